/*
 * Runs the work runners against a fresh in-memory WorkDatabase and Processor per test, joined in
 * one WorkContext. Helpers place wrappers in the processor's maps and write dependency rows
 * through SQL, so each test fixes an exact state and then reads back stored states, interrupt
 * flags, listener calls and log lines after stopping, cancelling or running work.
 */
package app.work.runner;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.work.Configuration;
import androidx.work.Operation;
import androidx.work.OperationFailure;
import androidx.work.OperationInProgress;
import androidx.work.OperationSuccess;
import androidx.work.WorkInfo;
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

    /**
     * Foreground wrappers go into processor.failed, the rest into processor.enqueued, keyed by id.
     */
    WorkerWrapper track(String id, boolean foreground) {
        WorkerWrapper wrapper = new WorkerWrapper(id);
        (foreground ? processor.failed : processor.enqueued).put(id, wrapper);
        return wrapper;
    }

    void depends(String work, String prerequisite) {
        // Columns are the dependent work first, then the work it waits on; both values are bound,
        // not spliced into the SQL.
        database.db.execSQL("INSERT INTO Dependency VALUES (?, ?)", new Object[] { work, prerequisite });
    }

    @Test
    public void theConfigurationRunsTasksOnTwoPoolsOfItsOwnThreads() throws Exception {
        Configuration configuration = new Configuration(new Configuration.Builder());
        int size = ((ThreadPoolExecutor) configuration.a).getCorePoolSize();
        assertTrue(size >= 2 && size <= 4);
        String[] names = new String[2];
        // A five-second limit turns a stuck task into a timeout instead of a hung test.
        configuration.a.submit(() -> names[0] = Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        configuration.b.submit(() -> names[1] = Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        // Digits are stripped so the check compares naming patterns, requiring the two tasks to
        // run on differently named threads.
        assertNotEquals(names[0].replaceAll("\\d", ""), names[1].replaceAll("\\d", ""));
        assertEquals(4, configuration.f);
        assertEquals(20, configuration.h);
    }

    @Test
    public void operationStatesReadAsTheirNames() {
        // A failure prints its cause's message in parentheses after the state name.
        assertEquals("FAILURE (boom)", new OperationFailure(new IllegalStateException("boom")).toString());
        assertEquals("IN_PROGRESS", new OperationInProgress().toString());
        assertEquals("SUCCESS", new OperationSuccess().toString());
    }

    @Test
    public void stoppingUntrackedRunningWorkEnqueuesItAgainAndLogsTheOutcome() {
        // RUNNING in the database but with no wrapper in the processor, so the stop has nothing to
        // interrupt.
        database.workSpecDao().setState(WorkInfo.State.RUNNING, "lost");
        new StopWorkRunnable(context, "lost", false).run();
        assertEquals(WorkInfo.State.ENQUEUED, database.workSpecDao().getState("lost"));
        // The first line logged under that tag ends with the stop's outcome.
        assertTrue(ShadowLog.getLogsForTag("WM-StopWorkRunnable").get(0).msg.endsWith("stopWork = false"));
    }

    @Test
    public void stoppingTrackedWorkInterruptsItAndForegroundWorkKeepsItsState() {
        database.workSpecDao().setState(WorkInfo.State.RUNNING, "a");
        WorkerWrapper a = track("a", false);
        new StopWorkRunnable(context, "a", false).run();
        assertTrue(a.interrupted);
        // Interrupting a tracked wrapper leaves the stored state RUNNING, unlike the untracked
        // case that went back to ENQUEUED.
        assertEquals(WorkInfo.State.RUNNING, database.workSpecDao().getState("a"));
        database.workSpecDao().setState(WorkInfo.State.RUNNING, "f");
        WorkerWrapper f = track("f", true);
        new StopWorkRunnable(context, "f", true).run();
        assertTrue(f.interrupted);
        assertEquals(WorkInfo.State.RUNNING, database.workSpecDao().getState("f"));
        // Stopping with the flag set also removes the wrapper from processor.failed.
        assertFalse(processor.failed.containsKey("f"));
    }

    @Test
    public void cancellingWalksAllDependentsButKeepsFinishedStatesAndTellsOfTheRootOnly() {
        for (String id : new String[] { "root", "done", "child", "grandchild" }) {
            database.workSpecDao().setState(WorkInfo.State.ENQUEUED, id);
        }
        database.workSpecDao().setState(WorkInfo.State.SUCCEEDED, "done");
        // The graph: done and child depend on root, grandchild on done.
        depends("done", "root");
        depends("child", "root");
        depends("grandchild", "done");
        WorkerWrapper root = track("root", false);
        ArrayList<String> told = new ArrayList<String>();
        context.listeners.add(told::add);
        // The walk passes through done although it has SUCCEEDED, so grandchild is reached and
        // cancelled while done keeps its state.
        WorkRunner.cancelWorkRecursively(context, "root");
        assertEquals(WorkInfo.State.CANCELLED, database.workSpecDao().getState("root"));
        assertEquals(WorkInfo.State.SUCCEEDED, database.workSpecDao().getState("done"));
        assertEquals(WorkInfo.State.CANCELLED, database.workSpecDao().getState("child"));
        assertEquals(WorkInfo.State.CANCELLED, database.workSpecDao().getState("grandchild"));
        // Root was the one tracked wrapper; it is interrupted, recorded as cancelled, and gone
        // from processor.enqueued.
        assertTrue(processor.cancelled.contains("root") && root.interrupted && processor.enqueued.isEmpty());
        // Listeners hear once, about the root, not about each dependent.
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
        // assertSame: a clean run completes with the shared SUCCESS object itself.
        assertSame(Operation.SUCCESS, fine.future.get());
        WorkRunner failing = new WorkRunner() {
            public void doWork() {
                throw new IllegalStateException("no disk");
            }
        };
        // The exception from doWork does not escape run; it becomes the failure the future holds.
        failing.run();
        assertEquals("FAILURE (no disk)", failing.future.get().toString());
    }
}
