/*
 * Routes a dialog's button presses to the activity. The menu dialog's positive button acts as a
 * tap on the menu button and its neutral button undoes a move; every other press, of any kind,
 * calls applySettings(false).
 */
package dialogs;

import android.content.DialogInterface;

import net.garvavex.ixsato.IxsaToActivity;
import solitaire.board.PileState;

/** Buttons of the dialogs; kind 0 the menu dialog, 1 board completed, 2 game over. */
public final class ButtonListener implements DialogInterface.OnClickListener {
    public final IxsaToActivity activity;
    public final int kind;

    public ButtonListener(IxsaToActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0 && which == DialogInterface.BUTTON_POSITIVE) {
            activity.onClick(activity.menuButton);
        } else if (kind == 0 && which == DialogInterface.BUTTON_NEUTRAL) {
            activity.undoMove();
        } else {
            // Continue on a completed board deals a new one and keeps score and boards completed.
            PileState kept = activity.game.pileState;
            activity.applySettings(false);
            if (kind == 1 && which == DialogInterface.BUTTON_POSITIVE) {
                // kept was read before applySettings, so its score and moves are the values from
                // before the reset; saveState then stores them.
                activity.game.pileState.score = kept.score;
                activity.game.pileState.moves = kept.moves;
                activity.game.saveState();
            }
        }
    }
}
