package androidx.work;

/** The default factory of workers that a c_2 configuration holds. */
public final class d0_2 {
}
