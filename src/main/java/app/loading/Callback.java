package app.loading;

/** Told about an AppDatabase that loads. */
public interface Callback {
}
