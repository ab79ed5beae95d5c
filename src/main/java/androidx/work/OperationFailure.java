/*
 * Wraps the throwable behind a failed operation and prints it as FAILURE followed by the
 * throwable's message in parentheses.
 */
package androidx.work;

import transitions.Transition;

public final class OperationFailure extends Transition {
    public final Throwable a;

    public OperationFailure(Throwable th) {
        super(null);
        this.a = th;
    }

    @Override
    public final String toString() {
        // getMessage may return null, which prints "FAILURE (null)".
        return String.format("FAILURE (%s)", this.a.getMessage());
    }
}
