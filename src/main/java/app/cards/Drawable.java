/*
 * Something that can paint itself onto an Android canvas, returning a rectangle, and report
 * whether it should be drawn.
 */
package app.cards;

import android.graphics.Canvas;

import geometry.Rect;

public interface Drawable {
    Rect drawTo(Canvas canvas);

    boolean isVisible();
}
