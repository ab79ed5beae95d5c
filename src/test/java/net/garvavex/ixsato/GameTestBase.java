/*
 * Gives game tests a running IxsaToActivity under Robolectric and helpers that touch it, advance
 * the paused main looper and rig the deal. Preferences are written before the activity is built;
 * rigging then edits the rows', stock's and waste's card arrays in place, swapping cards so none
 * is added.
 */
package net.garvavex.ixsato;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;


import java.time.Duration;
import java.util.ArrayList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import columns.CardColumn;
import columns.CardEntry;
import geometry.Rect;
import solitaire.board.GameBoard;

import static org.robolectric.Shadows.shadowOf;

/** Starts the real activity and plays it by touch, keys and time, as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    ActivityController<IxsaToActivity> controller;
    IxsaToActivity activity;

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the game with the given preferences, as pairs of key and value. */
    IxsaToActivity start(Object... settings) {
        SharedPreferences.Editor editor = prefs().edit();
        // Entries come in pairs; a Boolean is stored as a boolean and anything else is cast to
        // String, so an odd count or another type throws.
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1] instanceof Boolean) {
                editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
            } else {
                editor.putString((String) settings[i], (String) settings[i + 1]);
            }
        }
        editor.commit();
        controller = Robolectric.buildActivity(IxsaToActivity.class).setup();
        activity = controller.get();
        run(100);
        return activity;
    }

    GameBoard game() {
        return activity.game;
    }

    static void run(long millis) {
        // Runs the main-looper tasks that fall due within that much simulated time; nothing runs
        // between these calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Touches the middle of r and lets go, without letting time pass. */
    void press(Rect r) {
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        // Both events carry time 0 and no meta state, and the looper is not advanced, so a move
        // the touch starts is still in flight.
        activity.gameCanvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.gameCanvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    void tap(Rect r) {
        press(r);
        run(2000);
    }

    ArrayList<CardColumn> rows() {
        return (ArrayList<CardColumn>) game().mainLayer.layers;
    }

    int wasteTop() {
        return game().wastePile.getPainter().getCard();
    }

    int rowCards() {
        int count = 0;
        for (CardColumn row : rows()) {
            count += row.count;
        }
        return count;
    }

    /** An uncovered card whose rank is next to the waste's, or null. */
    CardEntry playable() {
        for (CardColumn row : rows()) {
            for (CardEntry entry : row.entries) {
                if (!entry.isEmpty() && entry.isLast() && game().isAdjacentRank(entry)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** Puts card on the waste's top, taking it from wherever it lies, so a test can set up a play. */
    void putOnWaste(int card) {
        for (CardColumn row : rows()) {
            for (int i = 0; i < row.cardIds.length; i++) {
                // Every copy in the rows takes the old waste top; wasteTop still reads it because
                // the waste changes last.
                if (row.cardIds[i] == card) {
                    row.cardIds[i] = wasteTop();
                }
            }
        }
        java.util.ArrayList<Integer> stock = game().tableauPile.cardIds;
        // indexOf swaps only the first copy in the stock; if card is in neither place the old top
        // is overwritten.
        int at = stock.indexOf(card);
        if (at >= 0) {
            stock.set(at, wasteTop());
        }
        game().wastePile.cardIds.set(game().wastePile.cardIds.size() - 1, card);
    }

    /** A base-row card with a card of the next rank put on the waste. */
    CardEntry setUpPlay(int slot) {
        CardEntry entry = rows().get(3).entryAt(slot);
        // Worked: for 0xd6, % 16 gives 6, % 13 keeps 6, + 1 gives 7, ORed with 0xd0 that is 0xd7,
        // and otherSuit turns it into 0xc7; a low nibble of 13 wraps to 1.
        putOnWaste(otherSuit(entry.getCard() % 16 % 13 + 1 | entry.getCard() & 0xf0));
        return entry;
    }

    static int otherSuit(int card) {
        // Low four bits kept; high bits become 0xd0 if they were 0xc0 and 0xc0 otherwise, so 0xc7
        // and 0xd7 swap.
        return card & 0xf | ((card & 0xf0) == 0xc0 ? 0xd0 : 0xc0);
    }
}
