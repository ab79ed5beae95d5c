/*
 * Bundles the database, processor and listeners that runners share; the two references are set
 * once and the list starts empty.
 */
package runtime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.work.impl.WorkDatabase;

/** What the runners work on: the database, the processor and the listeners to tell. */
public final class WorkContext {
    public final WorkDatabase workDatabase;
    public final Processor processor;
    /**
     * Copy-on-write, so adding a listener while others are being told never throws.
     */
    public final List<ExecutionListener> listeners = new CopyOnWriteArrayList<ExecutionListener>();

    public WorkContext(WorkDatabase workDatabase, Processor processor) {
        this.workDatabase = workDatabase;
        this.processor = processor;
    }
}
