package androidx.work;

import transitions.Transition;

public final class w_2 extends Transition {
    /**
     * Carries no data; only its text identifies it.
     */
    public w_2() {
        super(null);
    }

    @Override
    public final String toString() {
        return "SUCCESS";
    }
}
