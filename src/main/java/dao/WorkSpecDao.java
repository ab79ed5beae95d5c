/*
 * Reads and writes work states in the WorkSpec table, storing each state by its enum name so that
 * valueOf can read it back.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.WorkInfo;

public final class WorkSpecDao {
    public final SQLiteDatabase db;

    public WorkSpecDao(SQLiteDatabase db) {
        this.db = db;
    }

    /** null for work that is not stored. */
    public WorkInfo.State getState(String id) {
        try (Cursor cursor = db.rawQuery("SELECT state FROM WorkSpec WHERE id = ?", new String[] { id })) {
            return cursor.moveToFirst() ? WorkInfo.State.valueOf(cursor.getString(0)) : null;
        }
    }

    public void setState(WorkInfo.State state, String id) {
        // INSERT OR REPLACE on the id key both creates a row for new work and overwrites the state
        // of work already stored.
        db.execSQL("INSERT OR REPLACE INTO WorkSpec (id, state) VALUES (?, ?)", new Object[] { id, state.name() });
    }
}
