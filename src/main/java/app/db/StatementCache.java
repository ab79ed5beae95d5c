/*
 * Kind 0 QueryAdapter over the Settings connection, deleting the records of one bound name.
 */
package app.db;

import android.content.Context;

import app.data.QueryAdapter;
import app.settings.Settings;
import app.storage.Database;

public final class StatementCache extends QueryAdapter {
    public StatementCache(Context context, Settings settings) {
        super(null, new Database(settings.open(context)), 0);
    }
}
