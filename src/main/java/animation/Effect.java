/*
 * Base of the board's animated moves: a state machine that subclasses drive by overriding the
 * hooks. start or revert arms it, advance runs the entry hook once and then feeds elapsed
 * nanoseconds to the forward or backward step until that step reports done, and finish forces it
 * to its end state. MoveQueue holds these effects and draws the current one.
 */
package animation;

import android.graphics.Canvas;

import geometry.Rect;

/**
 * A move that runs forward after start() and backward after revert(). States: 1 started,
 * 2 running forward, 3 finished forward, 4 reverted, 5 running backward, 6 finished backward.
 * Time is measured in nanoseconds.
 */
public abstract class Effect {
    public int state;
    public boolean done;
    public final boolean animated;
    public int type;
    public long time;

    public Effect(boolean animated) {
        this.animated = animated;
    }

    public void start() {
        state = 1;
        done = false;
    }

    public void revert() {
        state = 4;
        done = false;
    }

    /** Runs the effect on to now and returns true once it has reached its end. */
    public boolean advance() {
        long now = System.nanoTime();
        if (state == 1 || state == 4) {
            if (state == 1) {
                onStart();
            } else {
                onUnload();
            }
            // Moves 1 to 2 or 4 to 5; time is set to now, so the step that follows in this same
            // call gets a delta of 0.
            state++;
            time = now;
            done = false;
        }
        if (!done && (state == 2 || state == 5)) {
            long delta = now - time;
            time = now;
            done = state == 2 ? advanceForward(delta) : advanceBackward(delta);
        }
        return done;
    }

    public void finish() {
        // An armed effect is entered first, so its onStart or onUnload hook runs before onStop or
        // onPause.
        if (state == 1 || state == 4) {
            advance();
        }
        if (state == 2) {
            onStop();
            state = 3;
        } else if (state == 5) {
            onPause();
            state = 6;
        }
        done = true;
    }

    public boolean isActive() {
        return state == 2 || state == 5;
    }

    /**
     * Not a pure query: it steps the effect exactly as advance does.
     */
    public boolean isDone() {
        return advance();
    }

    public boolean isDrawable() {
        return true;
    }

    public boolean isAnimated() {
        return animated;
    }

    public Rect draw(Canvas canvas) {
        return Rect.EMPTY;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onUnload() {
    }

    public void onPause() {
    }

    public boolean advanceForward(long delta) {
        return true;
    }

    public boolean advanceBackward(long delta) {
        return true;
    }
}
