package androidx.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the threads of a work pool; the flag names them as task threads or work threads. */
public final class a_2 implements ThreadFactory {
    public final boolean a;
    public final AtomicInteger b = new AtomicInteger();

    public a_2(boolean taskThreads) {
        this.a = taskThreads;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, (a ? "work-task-" : "work-") + b.incrementAndGet());
    }
}
