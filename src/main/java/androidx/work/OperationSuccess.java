/*
 * A transition whose only behaviour is printing SUCCESS; Operation.SUCCESS holds one shared
 * instance of it.
 */
package androidx.work;

import transitions.Transition;

public final class OperationSuccess extends Transition {
    /**
     * Carries no data; only its text identifies it.
     */
    public OperationSuccess() {
        super(null);
    }

    @Override
    public final String toString() {
        return "SUCCESS";
    }
}
