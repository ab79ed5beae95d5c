/*
 * Shows the preference screen defined in R.xml.preferences; the preference framework stores
 * changes without further code here.
 */
package net.garvavex.solitaire;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import net.garvavex.ixsato_free.R;

/** The settings, kept in the default shared preferences that the game reads. */
public final class OptionsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
