/*
 * Plays the game with the directional pad: where the focus lands, what the centre key plays or
 * deals, and that keys are eaten while a move runs. Every key goes down then up; key then lets two
 * seconds pass, press does not.
 */
package net.garvavex.ixsato;

import android.view.KeyEvent;

import org.junit.Test;

import app.navigation.ListStage;
import app.navigation.Stage;
import app.navigation.ViewStage;
import columns.CardColumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class KeyTest extends GameTestBase {
    static final int UP = KeyEvent.KEYCODE_DPAD_UP;
    static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    static final int CENTER = KeyEvent.KEYCODE_DPAD_CENTER;

    void key(int code) {
        press(code);
        run(2000);
    }

    boolean press(int code) {
        // The single | calls onKeyUp even when onKeyDown already returned true, and reports
        // whether either handled the key.
        return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code))
                | activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    Stage focus() {
        return game().dragger.current;
    }

    Stage slot(int index) {
        return rows().get(3).entryAt(index).stage;
    }

    /** Only base-row slots 0 and 5 can be played, on a waste topped by a 7. */
    void twoPlayableCards(Object... settings) {
        start(settings);
        putOnWaste(0xc7);
        CardColumn base = rows().get(3);
        for (int i = 0; i < 10; i++) {
            // Written after putOnWaste so its swap cannot move them; the base row's dealt cards
            // are overwritten, not kept.
            base.cardIds[i] = i == 0 ? 0xd6 : i == 5 ? 0xd8 : 0xd2;
        }
    }

    @Test
    public void theFirstKeyShowsTheFocusOnAPlayableCard() {
        twoPlayableCards("animate_auto_moves", false);
        key(UP);
        assertSame(slot(0), focus());
        assertTrue(rows().get(3).entryAt(0).isSelected());
    }

    @Test
    public void arrowsMoveToTheNearestTargetThatWayOrStay() {
        twoPlayableCards("animate_auto_moves", false);
        key(UP);
        // A second UP finds nothing further up and keeps the focus.
        key(UP);
        assertSame(slot(0), focus());
        // RIGHT passes slots 1 to 4, which cannot be played, and lands on 5.
        key(RIGHT);
        assertSame(slot(5), focus());
        assertTrue(!rows().get(3).entryAt(0).isSelected() && rows().get(3).entryAt(5).isSelected());
        key(RIGHT);
        assertSame(slot(5), focus());
        key(DOWN);
        // DOWN leaves the row for the stock, now shown face up.
        assertTrue(focus() instanceof ListStage);
        assertTrue(game().tableauPile.faceUp);
        key(UP);
        assertSame(slot(5), focus());
        key(LEFT);
        assertSame(slot(0), focus());
    }

    @Test
    public void theCentreKeyPlaysTheFocusedCardOrDealsOneAndTheFocusMovesOn() {
        twoPlayableCards("animate_auto_moves", false);
        key(UP);
        key(CENTER);
        assertEquals(0xd6, wasteTop());
        // One card fewer than the 28 dealt.
        assertEquals(27, rowCards());
        assertTrue(focus().isDone());
        assertNotSame(slot(0), focus());
        key(DOWN);
        // a top card that could also be played must still be dealt alone
        game().tableauPile.cardIds.set(22, 0xc5);
        int top = game().tableauPile.getPainter().getCard();
        key(CENTER);
        assertEquals(top, wasteTop());
        // One card dealt out of 23.
        assertEquals(22, game().tableauPile.size());
        assertTrue(focus().isDone());
    }

    @Test
    public void keysAreSwallowedWhileMovesRun() {
        twoPlayableCards();
        key(UP);
        // Animation is on by default and no time passes, so the card is still moving when RIGHT
        // arrives.
        press(CENTER);
        assertTrue(press(RIGHT));
        assertSame(slot(0), focus());
    }
}
