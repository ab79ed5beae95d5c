/*
 * Holds the work settings: two fixed thread pools sized from the core count, a worker factory, a
 * drop filter, a move finder and three fixed numbers. The constructor sets every field to the same
 * values whatever Builder it is given, so all instances look alike.
 */
package androidx.work;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.filters.DropFilter;
import app.moves.MoveFinder;

public final class Configuration {
    /**
     * The two pools differ only in the flag given to WorkThreadFactory.
     */
    public final ExecutorService a = a(false);
    public final ExecutorService b = a(true);
    public final DefaultWorkerFactory c;
    public final DropFilter d;
    public final MoveFinder e;
    public final int f;
    public final int g;
    public final int h;

    public Configuration(Builder builder) {
        // touches WorkerFactory so that its class is initialized
        String tag = WorkerFactory.TAG;
        this.c = new DefaultWorkerFactory();
        this.d = new DropFilter();
        // Capacity 0 only reserves no room up front; the stage list still grows as stages are
        // added.
        this.e = new MoveFinder(0);
        this.f = 4;
        this.g = Integer.MAX_VALUE;
        this.h = 20;
    }

    /** Builds a Configuration; the configuration takes its defaults. */
    public static final class Builder {
    }

    public static ExecutorService a(boolean z) {
        // Threads are available cores minus one, kept between 2 and 4. Eight cores give 4 threads,
        // two cores give 2.
        return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), new WorkThreadFactory(z));
    }
}
