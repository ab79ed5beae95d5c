/*
 * Queries WorkDatabase's Dependency table through the shared connection; rows come back in
 * whatever order SQLite returns them, and no match gives an empty list.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class DependencyDao {
    public final SQLiteDatabase db;

    public DependencyDao(SQLiteDatabase db) {
        this.db = db;
    }

    /** The ids of the work that waits for id to finish. */
    public List<String> getDependentIds(String id) {
        List<String> ids = new ArrayList<String>();
        // try-with-resources closes the cursor even when reading throws.
        try (Cursor cursor = db.rawQuery("SELECT work_spec_id FROM Dependency WHERE prerequisite_id = ?",
                new String[] { id })) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }
}
