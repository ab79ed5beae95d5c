/*
 * Tests that undo reverts moves newest first, whether it is triggered by the back key, the
 * on-screen back button or the menu dialog's neutral button, and that undo stops once the game is
 * over. playAndDeal() must run first: it records the played entry, its card and the dealt card in
 * fields. assertDealUndone() and assertPlayUndone() compare the state after each undo against
 * those fields.
 */
package net.garvavex.ixsato;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import columns.CardEntry;
import net.garvavex.ixsato_free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UndoTest extends GameTestBase {
    /**
     * Set by playAndDeal() and read by the assert helpers, so each test calls it before asserting.
     */
    CardEntry entry;
    int card;
    int dealt;

    /** Plays a card from the base row, then deals one. */
    void playAndDeal(Object... settings) {
        start(settings);
        entry = setUpPlay(2);
        card = entry.getCard();
        tap(entry.getBounds());
        // The stock's top card is read before the tap, because afterwards it sits on the waste.
        dealt = game().tableauPile.getPainter().getCard();
        tap(game().tableauPile.getPainter().getBounds());
        assertEquals(dealt, wasteTop());
    }

    void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the scheduler so the undo completes before the caller asserts.
        run(2000);
    }

    void assertDealUndone() {
        // Undoing the deal returns the dealt card to the stock top (size back to 23), leaves the
        // played card on the waste and keeps position at 1.
        assertEquals(23, game().tableauPile.size());
        assertEquals(dealt, game().tableauPile.getPainter().getCard());
        assertEquals(card, wasteTop());
        assertEquals(1, game().pileState.position);
    }

    void assertPlayUndone() {
        // Undoing the play puts the card back in its entry, restores 28 row cards, and resets
        // position and score to 0.
        assertEquals(card, entry.getCard());
        assertEquals(28, rowCards());
        assertEquals(0, game().pileState.position);
        assertEquals(0, game().pileState.score);
    }

    @Test
    public void theBackKeyUndoesMoveByMoveAndThenNothing() {
        playAndDeal();
        back();
        assertDealUndone();
        back();
        assertPlayUndone();
        // The stock is copied so that a third undo with nothing left can be shown to leave it
        // untouched.
        ArrayList<Integer> stock = new ArrayList<Integer>(game().tableauPile.cardIds);
        back();
        assertPlayUndone();
        assertEquals(stock, game().tableauPile.cardIds);
    }

    @Test
    public void theBackButtonUndoesWhenShown() {
        // back_type "1" is what makes the on-screen back button visible here; animations are off
        // so run(100) is enough time.
        playAndDeal("back_type", "1", "animate_auto_moves", false);
        View button = activity.findViewById(R.id.button_back);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        run(100);
        assertDealUndone();
    }

    @Test
    public void theMenuDialogUndoes() {
        playAndDeal("game_menu_type", "1", "animate_auto_moves", false);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The neutral button of the latest dialog is the one that triggers undo.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        run(100);
        assertDealUndone();
    }

    @Test
    public void theBackKeyDoesNothingOnceTheGameIsOver() {
        playAndDeal("animate_auto_moves", false);
        // The flag is set directly rather than by playing to the end; the dealt card must then
        // stay on the waste.
        game().pileState.gameOver = true;
        back();
        assertEquals(dealt, wasteTop());
    }
}
