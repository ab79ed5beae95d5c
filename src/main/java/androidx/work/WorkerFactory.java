/*
 * Holds only the log tag, which reads WM-WorkerFactory.
 */
package androidx.work;

/** Holds the log tag of the worker factories. */
public final class WorkerFactory {
    public static final String TAG = Logger.tagWithPrefix("WorkerFactory");
}
