package androidx.work;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.filters.DropFilter;
import app.moves.MoveFinder;

public final class c_2 {
    /**
     * The two pools differ only in the flag given to a_2.
     */
    public final ExecutorService a = a(false);
    public final ExecutorService b = a(true);
    public final d0_2 c;
    public final DropFilter d;
    public final MoveFinder e;
    public final int f;
    public final int g;
    public final int h;

    public c_2(b_2 builder) {
        // touches e0_2 so that its class is initialized
        String tag = e0_2.a;
        this.c = new d0_2();
        this.d = new DropFilter();
        this.e = new MoveFinder(0);
        this.f = 4;
        this.g = Integer.MAX_VALUE;
        this.h = 20;
    }

    public static ExecutorService a(boolean z) {
        // Threads are available cores minus one, kept between 2 and 4. Eight cores give 4 threads,
        // two cores give 2.
        return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), new a_2(z));
    }
}
