/*
 * Holds a work id and a volatile flag that interrupt sets, visible across threads, never cleared.
 */
package runtime;

/** A unit of work that the processor runs; interrupting it stops it. */
public final class WorkerWrapper {
    public final String workSpecId;
    public volatile boolean interrupted;

    public WorkerWrapper(String workSpecId) {
        this.workSpecId = workSpecId;
    }

    public void interrupt() {
        interrupted = true;
    }
}
