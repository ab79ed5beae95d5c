/*
 * One shared queue of the board's effects: enqueue records an effect in the move history, starts
 * it and queues it, and draw paints the current effect. top indexes the latest move kept; trim
 * drops every move past it before a new one is added, so a new move made after undo discards the
 * moves that undo stepped back over.
 */
package animation;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Effects waiting to run (pending), the one running (current), and the history of moves up to
 * top for undo.
 */
public final class MoveQueue {
    private static final MoveQueue INSTANCE = new MoveQueue();

    public final LinkedList pending = new LinkedList();
    public final ArrayList moves = new ArrayList();
    public Effect current;
    public boolean changed;
    /**
     * -1 means no move is kept; enqueue sets it to the last index.
     */
    public int top = -1;

    public static MoveQueue getInstance() {
        return INSTANCE;
    }

    public void reset() {
        pending.clear();
        moves.clear();
        current = null;
        changed = false;
        top = -1;
    }

    public void enqueue(Effect effect) {
        trim();
        moves.add(effect);
        top = moves.size() - 1;
        effect.start();
        pending.offer(effect);
    }

    /** Drops the moves above top, which undo has put back. */
    public void trim() {
        while (moves.size() > top + 1) {
            moves.remove(moves.size() - 1);
        }
    }

    public boolean isBusy() {
        return current != null || pending.size() != 0;
    }

    public boolean isActive() {
        return isBusy() || changed;
    }

    public void draw(Canvas canvas) {
        if (current != null && current.isDrawable()) {
            current.draw(canvas);
        }
        // Cleared on every draw, so isActive stays true from this flag only until the next frame
        // is painted.
        changed = false;
    }
}
