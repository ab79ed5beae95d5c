/*
 * Wraps the five states that WorkSpecDao stores by name in its state column.
 */
package androidx.work;

public final class WorkInfo {
    /** The state of a unit of work. */
    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, CANCELLED
    }
}
