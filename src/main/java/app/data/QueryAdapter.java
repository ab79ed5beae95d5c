/*
 * Compiles its DELETE statement on the first acquire and hands out that same statement afterwards;
 * release clears the bindings so the next caller binds afresh.
 */
package app.data;

import app.storage.Database;
import app.storage.StatementPool;
import app.support.SqlStatement;

/** Kind 0 deletes the records of the name bound to parameter 1, kind 1 deletes them all. */
public class QueryAdapter implements StatementPool {
    public final Database database;
    public final int kind;
    public SqlStatement statement;

    public QueryAdapter(Object owner, Database database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    @Override
    public SqlStatement acquire() {
        if (statement == null) {
            // IS also matches null, so binding null to parameter 1 deletes the records whose name
            // is null.
            statement = new SqlStatement(database.db.compileStatement(
                    kind == 0 ? "DELETE FROM record WHERE name IS ?" : "DELETE FROM record"));
        }
        return statement;
    }

    @Override
    public void release(SqlStatement released) {
        released.statement.clearBindings();
    }
}
