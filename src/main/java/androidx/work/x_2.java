package androidx.work;

/** The outcome of an operation; a is success. */
public interface x_2 {
    w_2 a = new w_2();
}
