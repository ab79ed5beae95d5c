/*
 * Creates the threads for Configuration's pools, numbering them from 1 within each factory, so
 * names read work-1, work-2 or work-task-1.
 */
package androidx.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the threads of a work pool; the flag names them as task threads or work threads. */
public final class WorkThreadFactory implements ThreadFactory {
    public final boolean taskThreads;
    /**
     * Atomic because a pool may ask for threads from several threads at once; each factory keeps
     * its own count.
     */
    public final AtomicInteger threadCount = new AtomicInteger();

    public WorkThreadFactory(boolean taskThreads) {
        this.taskThreads = taskThreads;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, (taskThreads ? "work-task-" : "work-") + threadCount.incrementAndGet());
    }
}
