package app.work.runner;

import java.util.Iterator;
import java.util.LinkedList;

import androidx.work.Logger;
import androidx.work.u_2;
import androidx.work.x_2;
import androidx.work.z_2;
import androidx.work.impl.WorkDatabase;
import dao.DependencyDao;
import dao.WorkSpecDao;
import futures.ResultFuture;
import runtime.ExecutionListener;
import runtime.Processor;
import runtime.WorkContext;
import runtime.WorkerWrapper;

/**
 * run always completes future: with x_2.a on normal return, or with a u_2 wrapping whatever was
 * thrown.
 */
public abstract class WorkRunner implements Runnable {
    public final ResultFuture future = new ResultFuture();

    /**
     * Breadth-first walk over str and all its transitive dependents. Work already SUCCEEDED or
     * FAILED keeps its state, but its dependents are still visited. Work reachable through several
     * parents is visited once per path.
     */
    public static void cancelWorkRecursively(WorkContext workContext, String str) {
        WorkDatabase workDatabase = workContext.workDatabase;
        WorkSpecDao workSpecDao = workDatabase.n();
        DependencyDao dependencyDao = workDatabase.i();
        LinkedList linkedList = new LinkedList();
        linkedList.add(str);
        while (true) {
            boolean isEmpty = linkedList.isEmpty();
            if (isEmpty) {
                break;
            }
            String str2 = (String) linkedList.remove();
            z_2 state = workSpecDao.getState(str2);
            z_2 workState = z_2.SUCCEEDED;
            if (state != workState && state != z_2.FAILED) {
                workSpecDao.setState(z_2.CANCELLED, str2);
            }
            linkedList.addAll(dependencyDao.getDependentIds(str2));
        }
        Processor processor = workContext.processor;
        // Only the root id is passed to the processor. It is marked cancelled, removed from
        // enqueued or else from failed, and interrupted.
        synchronized (processor.lock) {
            Logger.e().b(Processor.TAG, String.format("Processor cancelling %s", str));
            processor.cancelled.add(str);
            WorkerWrapper workerWrapper = (WorkerWrapper) processor.enqueued.remove(str);
            boolean z2 = workerWrapper != null;
            if (workerWrapper == null) {
                workerWrapper = (WorkerWrapper) processor.failed.remove(str);
            }
            Processor.interrupt(str, workerWrapper);
            // updateState runs only when the work was in enqueued.
            if (z2) {
                processor.updateState();
            }
        }
        // Listeners are told about the root id only, after the lock is released.
        Iterator it = workContext.listeners.iterator();
        while (it.hasNext()) {
            ((ExecutionListener) it.next()).onExecuted(str);
        }
    }

    public abstract void doWork();

    @Override // java.lang.Runnable
    public final void run() {
        ResultFuture resultFuture = this.future;
        try {
            doWork();
            resultFuture.set(x_2.a);
        } catch (Throwable th) {
            resultFuture.set(new u_2(th));
        }
    }
}
