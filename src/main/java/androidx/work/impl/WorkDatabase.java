/*
 * The constructor creates the WorkSpec and Dependency tables if they are absent, so a fresh
 * database can be used at once; each DAO method returns a new DAO over the same connection. The
 * transaction methods pass straight to SQLite: begin, mark successful, then end, and an end
 * without the successful mark rolls the changes back.
 */
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;

import dao.DependencyDao;
import dao.WorkSpecDao;

/**
 * Work states and dependencies in SQLite.
 */
public final class WorkDatabase {
    public final SQLiteDatabase db;

    public WorkDatabase(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS WorkSpec (id TEXT PRIMARY KEY, state TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Dependency (work_spec_id TEXT NOT NULL,"
                + " prerequisite_id TEXT NOT NULL, PRIMARY KEY (work_spec_id, prerequisite_id))");
    }

    public WorkSpecDao workSpecDao() {
        return new WorkSpecDao(db);
    }

    public DependencyDao dependencyDao() {
        return new DependencyDao(db);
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
