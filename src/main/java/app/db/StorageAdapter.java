/*
 * Kind 1 QueryAdapter over the Settings connection, whose statement deletes every record.
 */
package app.db;

import android.content.Context;

import app.data.QueryAdapter;
import app.settings.Settings;
import app.storage.Database;

public final class StorageAdapter extends QueryAdapter {
    public StorageAdapter(Context context, Settings settings) {
        super(null, new Database(settings.open(context)), 1);
    }
}
