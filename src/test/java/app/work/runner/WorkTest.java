package app.work.runner;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.work.b_2;
import androidx.work.c_2;
import androidx.work.u_2;
import androidx.work.v_2;
import androidx.work.w_2;
import androidx.work.x_2;
import androidx.work.z_2;
import androidx.work.impl.WorkDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import runtime.Processor;
import runtime.WorkContext;
import runtime.WorkerWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    WorkDatabase database;
    Processor processor;
    WorkContext context;

    @Before
    public void setUp() {
        database = new WorkDatabase(SQLiteDatabase.create(null));
        processor = new Processor();
        context = new WorkContext(database, processor);
    }

    @After
    public void tearDown() {
        database.db.close();
    }

    WorkerWrapper track(String id, boolean foreground) {
        WorkerWrapper wrapper = new WorkerWrapper(id);
        (foreground ? processor.failed : processor.enqueued).put(id, wrapper);
        return wrapper;
    }

    void depends(String work, String prerequisite) {
        database.db.execSQL("INSERT INTO Dependency VALUES (?, ?)", new Object[] { work, prerequisite });
    }

    @Test
    public void theConfigurationRunsTasksOnTwoPoolsOfItsOwnThreads() throws Exception {
        c_2 configuration = new c_2(new b_2());
        int size = ((ThreadPoolExecutor) configuration.a).getCorePoolSize();
        assertTrue(size >= 2 && size <= 4);
        String[] names = new String[2];
        configuration.a.submit(() -> names[0] = Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        configuration.b.submit(() -> names[1] = Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        assertNotEquals(names[0].replaceAll("\\d", ""), names[1].replaceAll("\\d", ""));
        assertEquals(4, configuration.f);
        assertEquals(20, configuration.h);
    }

    @Test
    public void operationStatesReadAsTheirNames() {
        assertEquals("FAILURE (boom)", new u_2(new IllegalStateException("boom")).toString());
        assertEquals("IN_PROGRESS", new v_2().toString());
        assertEquals("SUCCESS", new w_2().toString());
    }

    @Test
    public void stoppingUntrackedRunningWorkEnqueuesItAgainAndLogsTheOutcome() {
        database.n().setState(z_2.RUNNING, "lost");
        new StopWorkRunnable(context, "lost", false).run();
        assertEquals(z_2.ENQUEUED, database.n().getState("lost"));
        assertTrue(ShadowLog.getLogsForTag("WM-StopWorkRunnable").get(0).msg.endsWith("stopWork = false"));
    }

    @Test
    public void stoppingTrackedWorkInterruptsItAndForegroundWorkKeepsItsState() {
        database.n().setState(z_2.RUNNING, "a");
        WorkerWrapper a = track("a", false);
        new StopWorkRunnable(context, "a", false).run();
        assertTrue(a.interrupted);
        assertEquals(z_2.RUNNING, database.n().getState("a"));
        database.n().setState(z_2.RUNNING, "f");
        WorkerWrapper f = track("f", true);
        new StopWorkRunnable(context, "f", true).run();
        assertTrue(f.interrupted);
        assertEquals(z_2.RUNNING, database.n().getState("f"));
        assertFalse(processor.failed.containsKey("f"));
    }

    @Test
    public void cancellingWalksAllDependentsButKeepsFinishedStatesAndTellsOfTheRootOnly() {
        for (String id : new String[] { "root", "done", "child", "grandchild" }) {
            database.n().setState(z_2.ENQUEUED, id);
        }
        database.n().setState(z_2.SUCCEEDED, "done");
        depends("done", "root");
        depends("child", "root");
        depends("grandchild", "done");
        WorkerWrapper root = track("root", false);
        ArrayList<String> told = new ArrayList<String>();
        context.listeners.add(told::add);
        WorkRunner.cancelWorkRecursively(context, "root");
        assertEquals(z_2.CANCELLED, database.n().getState("root"));
        assertEquals(z_2.SUCCEEDED, database.n().getState("done"));
        assertEquals(z_2.CANCELLED, database.n().getState("child"));
        assertEquals(z_2.CANCELLED, database.n().getState("grandchild"));
        assertTrue(processor.cancelled.contains("root") && root.interrupted && processor.enqueued.isEmpty());
        assertEquals(1, told.size());
        assertEquals("root", told.get(0));
    }

    @Test
    public void runCompletesWithSuccessOrWithWhatDoWorkThrew() throws Exception {
        WorkRunner fine = new WorkRunner() {
            public void doWork() {
            }
        };
        fine.run();
        assertSame(x_2.a, fine.future.get());
        WorkRunner failing = new WorkRunner() {
            public void doWork() {
                throw new IllegalStateException("no disk");
            }
        };
        failing.run();
        assertEquals("FAILURE (no disk)", failing.future.get().toString());
    }
}
