package androidx.work;

/** Holds the log tag of the worker factories. */
public final class e0_2 {
    public static final String a = Logger.tagWithPrefix("WorkerFactory");
}
