package app.loading;

/** Loads what an AppDatabase shows. */
public interface Loader {
}
