/*
 * Adds a LineMotion to the SoundEffect card move, so the taken cards are drawn travelling between
 * the two slots. onStart runs the motion from loader to unloader, and onUnload runs it back from
 * unloader to loader. onStop and onPause end and drop the motion before the parent hands the cards
 * over. Progress in both directions comes from the motion, not from the pos argument.
 */
package app.effects;

import android.graphics.Canvas;

import app.cards.CardSlot;

import geometry.Point;
import geometry.Rect;

import app.motion.LineMotion;

import app.ixsato.board.BoardController;

public final class TrailEffect extends SoundEffect {

    /**
     * Passed to LineMotion as its speed, in units per second of elapsed time.
     */
    public final int priority;

    public LineMotion motion;

    public TrailEffect(CardSlot slot, BoardController playLayout, int priority) {
        super(slot, playLayout);
        this.priority = priority;
    }

    @Override
    public boolean isActive() {
        return motion != null && motion.isActive();
    }

    @Override
    public Rect draw(Canvas plot) {
        return motion != null ? motion.render(plot) : Rect.EMPTY;
    }

    @Override
    public void onStart() {
        // Selection and both corner points are read before super.onStart takes the cards, and the
        // motion is built afterwards because it needs soundIds.
        boolean selected = loader.isSelected();
        Rect bounds = loader.getBounds();
        Point startPoint = new Point(bounds.x, bounds.y);
        bounds = unloader.getBounds();
        Point endPoint = new Point(bounds.x, bounds.y);
        super.onStart();
        motion = new LineMotion(soundIds, startPoint, endPoint, priority, selected);
        motion.state = 1;
    }

    @Override
    public void onStop() {
        motion.release();
        motion = null;
        super.onStop();
    }

    @Override
    public void onPause() {
        motion.release();
        motion = null;
        super.onPause();
    }

    @Override
    public boolean isDone() {
        // Done once the motion is active and has set its own done flag, or when this effect's done
        // flag is set.
        return motion != null && motion.isActive() && motion.done
                || done;
    }

    @Override
    public void onUnload() {
        super.onUnload();
        // Start and end are swapped relative to onStart, so this motion runs from unloader back to
        // loader.
        CardSlot slot = loader;
        boolean selected = slot.isSelected();
        Rect bounds = unloader.getBounds();
        Point startPoint = new Point(bounds.x, bounds.y);
        bounds = slot.getBounds();
        Point endPoint = new Point(bounds.x, bounds.y);
        motion = new LineMotion(soundIds, startPoint, endPoint, priority, selected);
        motion.state = 1;
    }

    @Override
    public boolean advanceForward(long pos) {
        return motion.hasFinished();
    }

    @Override
    public boolean advanceBackward(long pos) {
        return motion.hasFinished();
    }
}
