/*
 * A base for a background task run as a Runnable, whose outcome is reported through a
 * ResultFuture, plus a helper that cancels work together with everything that depends on it.
 * cancelWorkRecursively first updates the states in the work database. Then, under the processor's
 * lock, it records and interrupts the given id. Finally it notifies each execution listener.
 */
package app.work.runner;

import java.util.Iterator;
import java.util.LinkedList;

import androidx.work.Logger;
import androidx.work.Operation;
import androidx.work.OperationFailure;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import dao.DependencyDao;
import dao.WorkSpecDao;
import futures.ResultFuture;
import runtime.ExecutionListener;
import runtime.Processor;
import runtime.WorkContext;
import runtime.WorkerWrapper;

/**
 * run always completes future: with Operation.SUCCESS on normal return, or with an OperationFailure
 * wrapping whatever was thrown.
 */
public abstract class WorkRunner implements Runnable {
    public final ResultFuture future = new ResultFuture();

    /**
     * Breadth-first walk over workSpecId and all its transitive dependents. Work already SUCCEEDED or
     * FAILED keeps its state, but its dependents are still visited. Work reachable through several
     * parents is visited once per path.
     */
    public static void cancelWorkRecursively(WorkContext workContext, String workSpecId) {
        WorkDatabase workDatabase = workContext.workDatabase;
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        LinkedList<String> linkedList = new LinkedList<String>();
        linkedList.add(workSpecId);
        while (!linkedList.isEmpty()) {
            String id = linkedList.remove();
            WorkInfo.State state = workSpecDao.getState(id);
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                workSpecDao.setState(WorkInfo.State.CANCELLED, id);
            }
            linkedList.addAll(dependencyDao.getDependentIds(id));
        }
        Processor processor = workContext.processor;
        synchronized (processor.lock) {
            Logger.get().debug(Processor.TAG, String.format("Processor cancelling %s", workSpecId));
            // Only the root id is recorded as cancelled and interrupted here. The dependents
            // visited above get no processor entry or interrupt.
            processor.cancelled.add(workSpecId);
            WorkerWrapper workerWrapper = processor.enqueued.remove(workSpecId);
            boolean wasEnqueued = workerWrapper != null;
            // When the id is not in enqueued it is looked up in failed. If neither holds it,
            // interrupt receives null.
            if (workerWrapper == null) {
                workerWrapper = processor.failed.remove(workSpecId);
            }
            Processor.interrupt(workSpecId, workerWrapper);
            // updateState runs only when the id was removed from enqueued.
            if (wasEnqueued) {
                processor.updateState();
            }
        }
        Iterator<ExecutionListener> it = workContext.listeners.iterator();
        while (it.hasNext()) {
            // Listeners hear only the root id, and only after the lock has been released.
            it.next().onExecuted(workSpecId);
        }
    }

    public abstract void doWork();

    @Override // java.lang.Runnable
    public final void run() {
        ResultFuture resultFuture = this.future;
        try {
            doWork();
            resultFuture.set(Operation.SUCCESS);
        } catch (Throwable th) {
            // Because Throwable is caught, run itself never throws, so the thread executing it
            // sees no exception.
            resultFuture.set(new OperationFailure(th));
        }
    }
}
