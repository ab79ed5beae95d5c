/*
 * Wraps one SQLite connection for the record table; adapters reach the raw connection through db,
 * and the transaction methods pass straight through to it.
 */
package app.storage;

import android.database.sqlite.SQLiteDatabase;

/** Records by name in SQLite; prepare() makes the table before the first use. */
public class Database {
    public final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
    }

    public void prepare() {
        db.execSQL("CREATE TABLE IF NOT EXISTS record (name TEXT, value TEXT)");
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
