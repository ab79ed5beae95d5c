/*
 * Clears the game's paused flag whenever a dialog closes, whether by button or otherwise; every
 * kind acts the same.
 */
package dialogs;

import android.content.DialogInterface;

import net.garvavex.ixsato.IxsaToActivity;

/** Ends the pause that a dialog set when the dialog closes. */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final IxsaToActivity activity;
    public final int kind;

    public DismissListener(IxsaToActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.game.paused = false;
    }
}
