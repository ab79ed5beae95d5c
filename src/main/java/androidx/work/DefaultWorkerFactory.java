package androidx.work;

/** The default factory of workers that a Configuration holds. */
public final class DefaultWorkerFactory {
}
