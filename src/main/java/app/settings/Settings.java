/*
 * Lazily opens the named private database; open is synchronized so that two threads calling it
 * first still cause only one openOrCreateDatabase call.
 */
package app.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Names the database file; all that open it through one Settings share one connection. */
public final class Settings {
    public final String name;
    public SQLiteDatabase db;

    public Settings(String name) {
        this.name = name;
    }

    public synchronized SQLiteDatabase open(Context context) {
        if (db == null) {
            db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        }
        return db;
    }
}
