package app.work.runner;

import androidx.work.Logger;
import androidx.work.z_2;
import androidx.work.impl.WorkDatabase;

import dao.WorkSpecDao;
import runtime.Processor;
import runtime.WorkContext;

/**
 * A runnable to stop a unit of work.
 */

public final class StopWorkRunnable implements Runnable {

	public static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");
	public final WorkContext processor;
	public final String workSpecId;
	public final boolean foreground;

	public StopWorkRunnable(WorkContext processor, String workSpecId, boolean foreground) {
		this.processor = processor;
		this.workSpecId = workSpecId;
		this.foreground = foreground;
	}

	/**
	 * Stops the work inside a database transaction, either as foreground work or as regular work.
	 */
	@Override
	public final void run() {
		final WorkContext processor = this.processor;
		final WorkDatabase workDatabase = processor.workDatabase;
		final Processor processor2 = processor.processor;
		final WorkSpecDao workSpecDao = workDatabase.n();
		workDatabase.c();
		try {
			final boolean isEnqueued;
			final String workSpecId = this.workSpecId;
			// Membership is read while holding processor2.lock; only the boolean result is used
			// after the lock is released.
			synchronized (processor2.lock) {
				isEnqueued = processor2.enqueued.containsKey(workSpecId);
			}
			final boolean isStopped;
			// Foreground work skips the RUNNING-to-ENQUEUED reset, so isEnqueued matters only in
			// the other branch.
			if (this.foreground) {
				isStopped = this.processor.processor.stopForegroundWork(this.workSpecId);
			} else {
				// Work that the processor does not track but that is still marked as running
				// is put back into the enqueued state.
				if (!isEnqueued && workSpecDao.getState(workSpecId) == z_2.RUNNING) {
					workSpecDao.setState(z_2.ENQUEUED, workSpecId);
				}
				isStopped = this.processor.processor.stopWork(this.workSpecId);
			}
			Logger.e().b(TAG,
					String.format("StopWorkRunnable for %s; Processor.stopWork = %s",
							this.workSpecId, isStopped));
			// Reached only if stopping and logging did not throw; f() in the finally block runs
			// either way.
			workDatabase.h();
		} finally {
			workDatabase.f();
		}
	}
}
