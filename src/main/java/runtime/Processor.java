/*
 * Tracks running work in two maps keyed by id, all guarded by one lock. Stopping removes the
 * wrapper from its map and interrupts it, logging whether one was found; stopping foreground work
 * also recomputes idle.
 */
package runtime;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import androidx.work.Logger;

/**
 * The work being run by id: enqueued holds regular work, failed the foreground work. Guarded by
 * lock.
 */
public final class Processor {
    public static final String TAG = Logger.tagWithPrefix("Processor");

    public final Object lock = new Object();
    public final Set<String> cancelled = new HashSet<String>();
    public final Map<String, WorkerWrapper> enqueued = new HashMap<String, WorkerWrapper>();
    public final Map<String, WorkerWrapper> failed = new HashMap<String, WorkerWrapper>();
    /**
     * Starts true for an empty processor; stopWork leaves it as it is, and only updateState and
     * stopForegroundWork refresh it.
     */
    public boolean idle = true;

    /** Interrupts the wrapper; false when there is none. */
    public static boolean interrupt(String id, WorkerWrapper wrapper) {
        if (wrapper == null) {
            Logger.get().debug(TAG, String.format("WorkerWrapper could not be found for %s", id));
            return false;
        }
        wrapper.interrupt();
        Logger.get().debug(TAG, String.format("WorkerWrapper interrupted for %s", id));
        return true;
    }

    public boolean stopWork(String id) {
        synchronized (lock) {
            // Removing before interrupting means a second stop for the same id finds nothing and
            // returns false.
            return interrupt(id, enqueued.remove(id));
        }
    }

    public boolean stopForegroundWork(String id) {
        synchronized (lock) {
            // updateState takes lock again, which works because Java monitors are reentrant.
            boolean stopped = interrupt(id, failed.remove(id));
            updateState();
            return stopped;
        }
    }

    /** Records whether any work is left to run. */
    public void updateState() {
        synchronized (lock) {
            idle = enqueued.isEmpty() && failed.isEmpty();
        }
    }
}
