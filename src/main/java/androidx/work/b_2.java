package androidx.work;

/** Builds a c_2 configuration; the configuration takes its defaults. */
public final class b_2 {
}
