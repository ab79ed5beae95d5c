/*
 * Animates a group of card faces along a straight line between two points at a fixed speed. The
 * constructor fixes a unit direction vector, and the current position is placed at startPoint by
 * onStart and at endPoint by onUnload. Each advance call passes elapsed nanoseconds to step, which
 * moves toward endPoint going forward and toward startPoint going backward, and stops exactly on
 * the target. draw renders every face stacked at the rounded current position.
 */
package app.motion;

import android.graphics.Canvas;

import animation.Effect;

import app.cards.CardUtils;

import geometry.Point;
import geometry.Rect;

public final class LineMotion extends Effect {

    public final int[] drawIds;
    public final Point startPoint;
    public final Point endPoint;
    public final int speed;
    public final boolean withShadow;

    public double currentX;
    public double currentY;
    /**
     * dirX and dirY form a unit vector from start to end. When both points coincide, dist is 0 and
     * both are NaN, but step then finds zero distance left, clamps shift to 0 and never applies
     * them.
     */
    public final double dirX;
    public final double dirY;

    public LineMotion(int[] drawIds, Point startPoint, Point endPoint, int priority, boolean selected) {
        super(false);
        this.drawIds = drawIds;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.speed = priority;
        this.withShadow = selected;
        int dx = endPoint.x - startPoint.x;
        int dy = endPoint.y - startPoint.y;
        double dist = Math.sqrt(dx * dx + dy * dy);
        this.dirX = dx / dist;
        this.dirY = dy / dist;
    }

    @Override
    public boolean isActive() {
        return state == 2 || state == 5;
    }

    @Override
    public Rect draw(Canvas plot) {
        int index = 0;
        int x = (int) Math.round(currentX);
        int y = (int) Math.round(currentY);
        while (index < drawIds.length) {
            CardUtils.faces.drawCard(drawIds[index], plot, x, y);
            if (withShadow) {
                // With withShadow set, face 8449 is drawn over each card at the same point.
                CardUtils.faces.drawCard(8449, plot, x, y);
            }
            index++;
        }
        // The returned area is always empty, whatever was drawn.
        return Rect.EMPTY;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean advanceForward(long elapsed) {
        return step(elapsed, false);
    }

    @Override
    public boolean advanceBackward(long elapsed) {
        return step(elapsed, true);
    }

    public boolean step(long elapsed, boolean down) {
        double targetX = down ? this.startPoint.x : this.endPoint.x;
        double targetY = down ? this.startPoint.y : this.endPoint.y;
        // The remaining distance is measured to endPoint, or to startPoint when moving backward.
        double targetDistSq = (targetX - currentX) * (targetX - currentX) + (targetY - currentY) * (targetY - currentY);
        // elapsed is in nanoseconds; with speed 500 and 20,000,000 ns the step is 0.02 s × 500 =
        // 10 units.
        double shift = (elapsed / 1000000000.0) * speed;
        boolean arrived = false;
        // Comparing squares avoids a square root on most steps. If 6 units remain and shift is 10,
        // then 100 ≥ 36, so shift becomes 6 and the motion reports that it has reached the target.
        if (shift * shift >= targetDistSq) {
            shift = Math.sqrt(targetDistSq);
            arrived = true;
        }
        if (shift > 0.0) {
            if (!down) {
                this.currentX += dirX * shift;
                this.currentY += shift * dirY;
            } else {
                this.currentX -= dirX * shift;
                this.currentY -= dirY * shift;
            }
        }
        // Any step of at least one unit sets done, even one that has not arrived.
        if (shift >= 1.0) {
            this.done = true;
        }
        return arrived;
    }

    @Override
    public void onStart() {
        // onUnload instead places the position at endPoint, and backward steps lead from there to
        // startPoint.
        currentX = startPoint.x;
        currentY = startPoint.y;
    }

    @Override
    public void onUnload() {
        currentX = endPoint.x;
        currentY = endPoint.y;
    }

    /** Moves the cards on to now; true once they have arrived. */
    public boolean hasFinished() {
        return advance();
    }

    public Rect render(Canvas plot) {
        return draw(plot);
    }

    public void release() {
        finish();
    }
}
