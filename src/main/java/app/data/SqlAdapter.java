/*
 * Writes one row into the record table per insert call; passing the values as bound parameters
 * means quotes inside a name or value need no escaping.
 */
package app.data;

import app.storage.Database;
import app.storage.InsertionAdapter;

/** Inserts records; values go in as parameters. */
public class SqlAdapter implements InsertionAdapter {
    public final Database database;

    public SqlAdapter(Object owner, Database database, int kind) {
        this.database = database;
    }

    @Override
    public void insert(Record record) {
        database.db.execSQL("INSERT INTO record (name, value) VALUES (?, ?)", new Object[] { record.name, record.value });
    }
}
