/*
 * A Database over the connection that the given Settings opens or already holds.
 */
package app.db;

import android.content.Context;

import app.settings.Settings;
import app.storage.Database;

public final class CacheAdapter extends Database {
    public CacheAdapter(Context context, Settings settings) {
        super(settings.open(context));
    }
}
