/*
 * A SqlAdapter that inserts records through the shared connection the given Settings opens.
 */
package app.db;

import android.content.Context;

import app.data.SqlAdapter;
import app.settings.Settings;
import app.storage.Database;

public final class RecordInserter extends SqlAdapter {
    public RecordInserter(Context context, Settings settings) {
        super(null, new Database(settings.open(context)), 4);
    }
}
