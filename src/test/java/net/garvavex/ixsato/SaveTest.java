/*
 * Robolectric tests that a game in progress survives the activity stopping and starting again, and
 * survives a configuration change. They also check that a fresh deal replaces it when the stored
 * waste entry is overwritten, when "save_session" is off, or when refresh is clicked. board()
 * turns the whole game state into a list of strings, so two states compare with a single
 * assertEquals. playAndStop() builds the saved state the resume tests compare against.
 */
package net.garvavex.ixsato;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import columns.CardColumn;
import net.garvavex.ixsato_free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class SaveTest extends GameTestBase {
    /**
     * Each row contributes its card ids plus flags, so a face turned up without a card moving
     * still changes the snapshot; list equality then compares row by row.
     */
    ArrayList<String> board() {
        ArrayList<String> board = new ArrayList<String>();
        for (CardColumn row : rows()) {
            board.add(Arrays.toString(row.cardIds) + Arrays.toString(row.flags));
        }
        // The "/" keeps the two serializations apart, so cards moved between stock and waste still
        // change the string.
        board.add(game().tableauPile.serialize() + "/" + game().wastePile.serialize());
        // Score, position and move count are included so that counters restored wrongly also fail
        // the comparison.
        board.add(game().pileState.score + "," + game().pileState.position + "," + game().pileState.moves);
        return board;
    }

    /** Plays the base row's first two cards, which uncovers one above, and leaves the activity. */
    ArrayList<String> playAndStop(Object... settings) {
        start(settings);
        tap(setUpPlay(0).getBounds());
        tap(setUpPlay(1).getBounds());
        // After the two plays, the first card of row 2 must have flag 1, which proves a card above
        // the base row was uncovered before saving.
        assertEquals(1, rows().get(2).flags[0]);
        // A nonzero move count is set by hand so the resumed game has to bring back that counter
        // too.
        game().pileState.moves = 2;
        // Pausing before stopping follows the lifecycle order, so the save runs the same way it
        // would on a device.
        controller.pause().stop();
        return board();
    }

    @Test
    public void stoppingSavesTheGameAndStartingAgainResumesIt() {
        ArrayList<String> saved = playAndStop("animate_auto_moves", false);
        start();
        assertEquals(saved, board());
    }

    @Test
    public void aRotationKeepsTheGame() {
        start("animate_auto_moves", false);
        ArrayList<String> before = board();
        // A copy of the current configuration is delivered directly, so only the
        // configuration-change path runs, not a restart.
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(before, board());
    }

    @Test
    public void aSavedGameWithoutFiftyTwoCardsGivesANewDeal() {
        ArrayList<String> saved = playAndStop("animate_auto_moves", false);
        // The waste entry is overwritten after the save, so the resumed board must differ from the
        // saved one and show a full deal of 28 row cards (3+6+9+10).
        prefs().edit().putString("IxsaTo_waste", "0").commit();
        start();
        assertNotEquals(saved, board());
        assertEquals(28, rowCards());
    }

    @Test
    public void withoutSaveSessionANewGameStarts() {
        ArrayList<String> saved = playAndStop("animate_auto_moves", false);
        // With session saving off, the game saved just before must be ignored even though it is
        // still stored.
        start("save_session", false);
        assertNotEquals(saved, board());
        assertEquals(28, rowCards());
    }

    @Test
    public void theRefreshButtonStartsANewGame() {
        start("animate_auto_moves", false);
        ArrayList<String> before = board();
        activity.findViewById(R.id.button_refresh).performClick();
        assertNotEquals(before, board());
        assertEquals(28, rowCards());
        // A new deal must also clear the game-over flag, not only reshuffle.
        assertFalse(game().pileState.gameOver);
    }
}
