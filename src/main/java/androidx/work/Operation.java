/*
 * Exposes one shared success outcome, whose text reads SUCCESS.
 */
package androidx.work;

/** The outcome of an operation. */
public interface Operation {
    OperationSuccess SUCCESS = new OperationSuccess();
}
