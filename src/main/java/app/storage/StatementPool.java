/*
 * Callers acquire, bind and execute, then release before the next acquire.
 */
package app.storage;

import app.support.SqlStatement;

/** Hands out one compiled statement; release clears its bindings for the next use. */
public interface StatementPool {
    SqlStatement acquire();

    void release(SqlStatement statement);
}
