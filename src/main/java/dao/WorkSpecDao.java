package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.z_2;

public final class WorkSpecDao {
    public final SQLiteDatabase db;

    public WorkSpecDao(SQLiteDatabase db) {
        this.db = db;
    }

    /** null for work that is not stored. */
    public z_2 getState(String id) {
        try (Cursor cursor = db.rawQuery("SELECT state FROM WorkSpec WHERE id = ?", new String[] { id })) {
            return cursor.moveToFirst() ? z_2.valueOf(cursor.getString(0)) : null;
        }
    }

    public void setState(z_2 state, String id) {
        db.execSQL("INSERT OR REPLACE INTO WorkSpec (id, state) VALUES (?, ?)", new Object[] { id, state.name() });
    }
}
