/*
 * Checks the roles one AppDatabase takes on through its constructors: a row view over a
 * KeyValueArray, a set-equality helper, a record table over SQLite that deletes by name or in
 * full, a load state, and a shared instance tied to a settings-named file.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.collection.KeyValueArray;
import app.data.Record;
import app.loading.LoadState;
import app.settings.Settings;
import app.storage.Database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * Reads names in rowid order, here the insertion order, so deletions show as what remains in
     * sequence; the try block closes the cursor.
     */
    static List<String> names(SQLiteDatabase db) {
        ArrayList<String> names = new ArrayList<String>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM record ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void aKeyValueArrayReadsAsRowsOfKeyAndValue() {
        AppDatabase rows = new AppDatabase(new KeyValueArray("a", 1, "b", 2, "c", 3));
        assertEquals(3, rows.getCount());
        // getCell takes row then column: row 1 column 0 is the key "b", row 2 column 1 the value
        // 3.
        assertEquals("b", rows.getCell(1, 0));
        assertEquals(3, rows.getCell(2, 1));
        rows.moveTo(2);
        assertEquals(2, ((KeyValueArray) rows.storage).position);
        // Given a zero-length array, copyColumn returns a new one holding the whole column.
        assertArrayEquals(new Object[] { 1, 2, 3 }, rows.copyColumn(new Integer[0], 1));
        Object[] larger = { "x", "x", "x", "x", "x" };
        // With room to spare the same array is filled, the slot after the last row set to null and
        // the rest left as they were.
        assertSame(larger, rows.copyColumn(larger, 0));
        assertArrayEquals(new Object[] { "a", "b", "c", null, "x" }, larger);
    }

    @Test
    public void setsAreEqualOnlyWithTheSameMembers() {
        HashSet<String> ab = new HashSet<String>(Arrays.asList("a", "b"));
        assertTrue(AppDatabase.setsEqual(ab, new HashSet<String>(Arrays.asList("b", "a"))));
        assertFalse(AppDatabase.setsEqual(ab, new HashSet<String>(Arrays.asList("a", "c"))));
        // A list with the same members still differs, as does null.
        assertFalse(AppDatabase.setsEqual(ab, Arrays.asList("a", "b")));
        assertFalse(AppDatabase.setsEqual(ab, null));
    }

    @Test
    public void overADatabaseRecordsAreInsertedAndRemovedByNameOrAll() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        AppDatabase records = new AppDatabase(new Database(db));
        records.insertItem(new Record("a", "1"));
        records.insertItem(new Record(null, "2"));
        records.insertItem(new Record("b", "3"));
        records.insertItem(new Record("a", "4"));
        // Removes both rows named "a", leaving the null-named row and "b" in order; binding null
        // next removes the null-named row alone.
        records.bindName("a");
        assertEquals(Arrays.asList(null, "b"), names(db));
        records.bindName(null);
        assertEquals(Arrays.asList("b"), names(db));
        records.clearAll();
        assertEquals(0, names(db).size());
        // None of the deletes leaves a transaction open.
        assertFalse(db.inTransaction());
        db.close();
    }

    @Test
    public void theLoadStateGoesFromLoadingToUsedOrClosed() {
        AppDatabase load = new AppDatabase(null, "cursor", null);
        assertEquals(LoadState.Loading, load.getStatus());
        assertTrue(load.show());
        assertEquals(LoadState.Used, load.getStatus());
        load.close();
        assertEquals(LoadState.Closed, load.getStatus());
    }

    @Test
    public void theSharedInstanceWorksOnTheDatabaseItsSettingsName() {
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = new Settings("records.db");
        AppDatabase shared = AppDatabase.getInstance(context, settings);
        // Later calls return the first instance whatever settings they pass, so writes keep going
        // to records.db.
        assertSame(shared, AppDatabase.getInstance(context, new Settings("other.db")));
        shared.insertItem(new Record("a", "1"));
        shared.insertItem(new Record("b", "2"));
        shared.bindName("a");
        // A second connection to the file shows the shared instance's deletes are written to disk.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath("records.db").getPath(), null, 0);
        assertEquals(Arrays.asList("b"), names(file));
        shared.clearAll();
        assertEquals(0, names(file).size());
        file.close();
        // Cleared so other tests build their own shared instance.
        AppDatabase.instance = null;
    }
}
