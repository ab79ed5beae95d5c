package androidx.work;

/** The state of a unit of work. */
public enum z_2 {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, CANCELLED
}
