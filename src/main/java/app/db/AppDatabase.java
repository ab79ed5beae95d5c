/*
 * Keeps four untyped slots whose contents depend on which constructor ran, and each method casts
 * them back. Built from a Database, it runs writes inside transactions: bindName executes a pooled
 * statement with one bound string, clearAll runs the statement held in storage, and insertItem
 * passes a Record to the insertion adapter. Built from a Loader, the statementPool slot carries a
 * LoadState that show and close overwrite. Built from a KeyValueArray, it reads that array as a
 * two-column table. getInstance lazily creates one shared instance through the Context
 * constructor.
 */
package app.db;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.Set;

import app.collection.KeyValueArray;

import app.data.QueryAdapter;
import app.data.Record;
import app.data.SqlAdapter;

import app.loading.Callback;
import app.loading.LoadState;
import app.loading.Loader;
import app.loading.Visible;

import app.settings.Settings;

import app.storage.Database;
import app.storage.InsertionAdapter;
import app.storage.StatementPool;

import app.support.SqlStatement;

public final class AppDatabase implements Visible {

    public static AppDatabase instance;

    public Object database;
    public Object insertAdapter;
    public Object statementPool;
    public final Object storage;

    /**
     * The adapters are given the application context, not the Context the caller passed in.
     */
    public AppDatabase(Context context, Settings settings) {
        context = context.getApplicationContext();
        database = new CacheAdapter(context, settings);
        insertAdapter = new RecordInserter(context, settings);
        statementPool = new StatementCache(context, settings);
        storage = new StorageAdapter(context, settings);
    }

    public AppDatabase(Database database) {
        this.database = database;
        insertAdapter = new SqlAdapter(this, database, 4);
        statementPool = new QueryAdapter(this, database, 0);
        storage = new QueryAdapter(this, database, 1);
    }

    public AppDatabase(Loader interpreter, String cursorName, Callback callback) {
        this.storage = interpreter;
        this.database = cursorName;
        this.insertAdapter = callback;
        // Starts in the Loading state; getStatus reads this slot back as a LoadState.
        statementPool = LoadState.Loading;
    }

    public AppDatabase(KeyValueArray array) {
        storage = array;
    }

    /**
     * True for the same object, or for another Set of equal size that contains every element of c;
     * any other type of b gives false. Example: {1, 2} against {2, 1} is true, and {1, 2} against
     * {1, 2, 3} fails on size. An element check that throws NullPointerException or
     * ClassCastException also gives false.
     */
    public static boolean setsEqual(Set a, Object b) {
        if (a == b) {
            return true;
        }
        if ((b instanceof Set)) {
            Set c = (Set) b;
            try {
                return (a.size() == c.size()) && a.containsAll(c);
            } catch (NullPointerException | ClassCastException unused) {
                return false;
            }
        }
        return false;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their arguments and return that first instance.
     */
    public static synchronized AppDatabase getInstance(Context context, Settings settings) {
        if (instance == null) {
            instance = new AppDatabase(context, settings);
        }
        return instance;
    }

    @Override
    public final LoadState getStatus() {
        // The cast holds only while statementPool contains a LoadState, that is after the Loader
        // constructor or after close or show.
        return (LoadState) statementPool;
    }

    @Override
    public final void close() {
        statementPool = LoadState.Closed;
    }

    @Override
    public final boolean show() {
        statementPool = LoadState.Used;
        return true;
    }

    public Object getCell(int row, int column) {
        // Each row stores two slots side by side, so column is 0 or 1; row 3, column 1 reads index
        // 7.
        return ((KeyValueArray) storage).array[(row << 1) + column];
    }

    public int getCount() {
        return ((KeyValueArray) storage).size;
    }

    public void moveTo(int position) {
        (((KeyValueArray) storage)).moveTo(position);
    }

    public void bindName(String name) {
        ((Database) database).prepare();
        // The statement comes from statementPool and must go back to it; the finally block
        // releases it even when execute throws.
        SqlStatement acquire = ((StatementPool) statementPool).acquire();
        if (name == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, name);
        }
        ((Database) database).beginTransaction();
        // setTransactionSuccessful is reached only if execute returned normally, while
        // endTransaction runs in every case.
        try {
            acquire.execute();
            ((Database) database).setTransactionSuccessful();
        } finally {
            ((Database) database).endTransaction();
            ((StatementPool) statementPool).release(acquire);
        }
    }

    public void clearAll() {
        ((Database) database).prepare();
        // Unlike bindName, this statement is acquired from the pool held in storage and released
        // back there.
        SqlStatement mDeleteAllDataStatement = ((StatementPool) storage).acquire();
        ((Database) database).beginTransaction();
        try {
            mDeleteAllDataStatement.execute();
            ((Database) database).setTransactionSuccessful();
        } finally {
            ((Database) database).endTransaction();
            ((StatementPool) storage).release(mDeleteAllDataStatement);
        }
    }

    public void insertItem(Record dataItem) {
        ((Database) database).prepare();
        ((Database) database).beginTransaction();
        try {
            ((InsertionAdapter) insertAdapter).insert(dataItem);
            ((Database) database).setTransactionSuccessful();
        } finally {
            ((Database) database).endTransaction();
        }
    }

    /**
     * Follows the toArray convention: a is reused when it is large enough, otherwise a new array
     * of the same component type and exact length is made. Example with 3 rows and a of length 5:
     * slots 0 to 2 get the column values, slot 3 is set to null as a terminator, and slot 4 is
     * left as it was.
     */
    public Object[] copyColumn(Object[] a, int index) {
        int count = getCount();
        if (a.length < count) {
            a = (Object[]) Array.newInstance(a.getClass().getComponentType(), count);
        }
        for (int i = 0; i < count; i++) {
            a[i] = getCell(i, index);
        }
        if (a.length > count) {
            a[count] = null;
        }
        return a;
    }
}
