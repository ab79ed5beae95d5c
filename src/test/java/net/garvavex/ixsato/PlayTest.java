/*
 * Plays by touch and checks the game's rules as the board shows them: which taps move a card to
 * the waste, how the stock deals, how the streak feeds the score, how an animated move lands with
 * its sound, and the dialogs for a cleared board or no play left. Most tests turn animation off so
 * a tap takes effect at once; the animated one steps the looper to catch the move mid-flight.
 */
package net.garvavex.ixsato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import columns.CardColumn;
import columns.CardEntry;
import net.garvavex.ixsato_free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends GameTestBase {
    @Test
    public void tappingAnUncoveredCardOfANextRankPlaysItToTheWaste() {
        start("animate_auto_moves", false);
        // setUpPlay puts a card one rank from base slot 0 on the waste.
        CardEntry entry = setUpPlay(0);
        int card = entry.getCard();
        tap(entry.getBounds());
        assertEquals(card, wasteTop());
        assertTrue(entry.isEmpty());
        assertEquals(27, rowCards());
        assertEquals(1, game().pileState.position);
        assertEquals("Score: 1", activity.scoreView.getText().toString());
    }

    @Test
    public void coveredCardsAndOtherRanksStay() {
        start("animate_auto_moves", false);
        CardEntry covered = rows().get(0).entryAt(0);
        // A matching waste top is set, yet the covered entry stays put.
        putOnWaste(otherSuit(covered.getCard() % 16 % 13 + 1));
        tap(covered.getBounds());
        CardEntry same = rows().get(3).entryAt(5);
        // otherSuit keeps the rank, so the waste shows the tapped card's own rank, which is not
        // next to it.
        putOnWaste(otherSuit(same.getCard()));
        tap(same.getBounds());
        assertEquals(28, rowCards());
        // Nothing moved: 28 cards in the rows and the waste still holds its starting card alone.
        assertEquals(1, game().wastePile.size());
    }

    @Test
    public void theStockDealsOneCardATapAndTheStreakStartsAgain() {
        start("animate_auto_moves", false);
        tap(setUpPlay(0).getBounds());
        assertEquals(1, game().pileState.position);
        int top = game().tableauPile.getPainter().getCard();
        tap(game().tableauPile.getPainter().getBounds());
        assertEquals(22, game().tableauPile.size());
        assertEquals(top, wasteTop());
        // Dealing breaks the streak back to 0 but leaves the score of 1.
        assertEquals(0, game().pileState.position);
        assertEquals(1, game().pileState.score);
        while (game().tableauPile.size() > 0) {
            tap(game().tableauPile.getPainter().getBounds());
        }
        tap(game().tableauPile.layout);
        assertEquals(0, game().tableauPile.size());
        // The starting card, the one played card and the 23 dealt: 1 + 1 + 23 = 25.
        assertEquals(24 + 1, game().wastePile.size());
    }

    @Test
    public void theScoreGrowsWithTheStreak() {
        start("animate_auto_moves", false);
        tap(setUpPlay(0).getBounds());
        tap(setUpPlay(1).getBounds());
        assertEquals(2, game().pileState.position);
        // Each play adds the streak's length: 1 for the first, 2 for the second.
        assertEquals(1 + 2, game().pileState.score);
    }

    @Test
    public void animatedMovesTravelThenLandWithTheTock() {
        start();
        CardEntry entry = setUpPlay(0);
        int card = entry.getCard();
        int x = entry.getBounds().x;
        // press, not tap, so only the 100 ms below pass and the move is under way.
        press(entry.getBounds());
        run(100);
        // Reads the first TrailEffect from the action running on the shared MoveQueue to see where
        // the card is.
        app.effects.TrailEffect trail = (app.effects.TrailEffect) ((java.util.List) ((solitaire.board.CompositeAction)
                animation.MoveQueue.getInstance().current).target).get(0);
        assertNotEquals(x, (int) trail.motion.currentX);
        assertNotEquals(card, wasteTop());
        activity.gameCanvas.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.tock));
        run(2000);
        assertEquals(card, wasteTop());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.tock));
    }

    @Test
    public void aMotionRunBackwardTravelsFromItsEndToItsStart() {
        app.motion.LineMotion motion = new app.motion.LineMotion(new int[0],
                new geometry.Point(0, 0), new geometry.Point(30, 40), 500, false);
        // Reverted, the motion runs from (30, 40) back toward (0, 0).
        motion.revert();
        assertFalse(motion.advance());
        assertFalse(motion.advanceBackward(20000000L));
        // One backward step leaves the point at 0.8 of the line: 0.8 × 30 = 24 and 0.8 × 40 = 32.
        assertEquals(24.0, motion.currentX, 0.001);
        assertEquals(32.0, motion.currentY, 0.001);
        assertTrue(motion.advanceBackward(1000000000L));
        assertEquals(0.0, motion.currentX, 0.001);
    }

    @Test
    public void withoutAnimationOrSoundTheCardLandsAtOnceInSilence() {
        start("animate_auto_moves", false, "use_sound", false);
        CardEntry entry = setUpPlay(0);
        int card = entry.getCard();
        press(entry.getBounds());
        // With both off, press alone lands the card; no looper time is needed.
        assertEquals(card, wasteTop());
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.tock));
    }

    /** Empties the rows but for one playable card of the base row and plays it. */
    void completeBoard() {
        CardEntry last = setUpPlay(4);
        // Zeroes every slot but base slot 4 so the single tap clears the board.
        for (CardColumn row : rows()) {
            for (int i = 0; i < row.cardIds.length; i++) {
                if (row != rows().get(3) || i != 4) {
                    row.cardIds[i] = 0;
                }
            }
            // count must agree with the cards left: 1 in the base row, 0 elsewhere.
            row.count = row == rows().get(3) ? 1 : 0;
        }
        tap(last.getBounds());
    }

    @Test
    public void aClearedBoardShowsItsDialogAndContinueKeepsTheScore() {
        start("animate_auto_moves", false);
        completeBoard();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Board completed", shadowOf(dialog).getTitle().toString());
        String time = activity.timeView.getText().toString();
        run(3000);
        // The clock stands still while the dialog is open.
        assertEquals(time, activity.timeView.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        // Continue deals a full 28 again but keeps score and moves at 1.
        assertEquals(28, rowCards());
        assertEquals(1, game().pileState.score);
        assertEquals(1, game().pileState.moves);
        assertFalse(game().paused);
        run(2000);
        // Two seconds later the clock has moved, so timing resumed.
        assertNotEquals(time, activity.timeView.getText().toString());
    }

    @Test
    public void startOverAfterAClearedBoardStartsFromNothing() {
        start("animate_auto_moves", false);
        completeBoard();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(100);
        // Start over deals a full board with the score back to 0.
        assertEquals(28, rowCards());
        assertEquals(0, game().pileState.score);
        assertEquals("Score: 0", activity.scoreView.getText().toString());
    }

    @Test
    public void noPlayLeftEndsTheGameAndStartOverDealsAgain() {
        start("animate_auto_moves", false);
        for (CardColumn row : rows()) {
            for (int i = 0; i < row.cardIds.length; i++) {
                // One value in every row slot and a single stock card set up a deal after which no
                // play is left.
                row.cardIds[i] = 0xc9;
            }
        }
        // Pops cards from the top until one remains, so the tap deals the last one.
        while (game().tableauPile.size() > 1) {
            game().tableauPile.popCard(game().tableauPile.getPainter().getCard());
        }
        game().tableauPile.cardIds.set(0, 0xd5);
        tap(game().tableauPile.getPainter().getBounds());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game over", shadowOf(dialog).getTitle().toString());
        assertTrue(game().paused);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals(23, game().tableauPile.size());
        assertEquals(1, game().state);
    }
}
