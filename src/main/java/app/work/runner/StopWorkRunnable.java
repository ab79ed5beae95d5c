package app.work.runner;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;

import dao.WorkSpecDao;
import runtime.Processor;
import runtime.WorkContext;

/**
 * A runnable to stop a unit of work.
 */

public final class StopWorkRunnable implements Runnable {

	public static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");
	public final WorkContext workContext;
	public final String workSpecId;
	public final boolean foreground;

	public StopWorkRunnable(WorkContext workContext, String workSpecId, boolean foreground) {
		this.workContext = workContext;
		this.workSpecId = workSpecId;
		this.foreground = foreground;
	}

	/**
	 * Stops the work inside a database transaction, either as foreground work or as regular work.
	 */
	@Override
	public final void run() {
		final WorkDatabase workDatabase = workContext.workDatabase;
		final Processor processor = workContext.processor;
		final WorkSpecDao workSpecDao = workDatabase.workSpecDao();
		workDatabase.beginTransaction();
		try {
			final boolean isEnqueued;
			// Membership is read while holding processor.lock; only the boolean result is used
			// after the lock is released.
			synchronized (processor.lock) {
				isEnqueued = processor.enqueued.containsKey(workSpecId);
			}
			final boolean isStopped;
			// Foreground work skips the RUNNING-to-ENQUEUED reset, so isEnqueued matters only in
			// the other branch.
			if (this.foreground) {
				isStopped = processor.stopForegroundWork(this.workSpecId);
			} else {
				// Work that the processor does not track but that is still marked as running
				// is put back into the enqueued state.
				if (!isEnqueued && workSpecDao.getState(workSpecId) == WorkInfo.State.RUNNING) {
					workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId);
				}
				isStopped = processor.stopWork(this.workSpecId);
			}
			Logger.get().debug(TAG,
					String.format("StopWorkRunnable for %s; Processor.stopWork = %s",
							this.workSpecId, isStopped));
			// Reached only if stopping and logging did not throw; endTransaction() in the finally
			// block runs either way.
			workDatabase.setTransactionSuccessful();
		} finally {
			workDatabase.endTransaction();
		}
	}
}
