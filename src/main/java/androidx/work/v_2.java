package androidx.work;

import transitions.Transition;

public final class v_2 extends Transition {
    /**
     * Carries no data; only its text identifies it.
     */
    public v_2() {
        super(null);
    }

    @Override
    public final String toString() {
        return "IN_PROGRESS";
    }
}
