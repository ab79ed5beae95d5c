/*
 * A transition whose only behaviour is printing IN_PROGRESS; it passes null to the Transition
 * constructor.
 */
package androidx.work;

import transitions.Transition;

public final class OperationInProgress extends Transition {
    /**
     * Carries no data; only its text identifies it.
     */
    public OperationInProgress() {
        super(null);
    }

    @Override
    public final String toString() {
        return "IN_PROGRESS";
    }
}
