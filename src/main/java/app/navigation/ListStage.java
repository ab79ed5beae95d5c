/*
 * Exposes a CardStack as a Stage whose behaviour depends on the item filter. Without a filter,
 * start and stop do nothing, scroll reports false and the stage counts as done. With one, start
 * and stop toggle selection on the stack's painter, scroll sends two dispatches at the painter's
 * centre, and the stage is done only while the stack is not empty.
 */
package app.navigation;

import app.cards.CardStack;

import geometry.Point;
import geometry.Rect;

import app.filters.DropFilter;

import app.ixsato.board.BoardController;

public final class ListStage implements Stage {

    public final CardStack mapView;

    public DropFilter item;

    public int currentIndex;

    public ListStage(CardStack wheel) {
        mapView = wheel;
        // currentIndex still holds its default 0 here, so this test always passes and every slot
        // starts unselected before the index becomes -1.
        if (currentIndex != -1) {
            for (int i = 0; i < mapView.size(); i++) {
                mapView.getSlot(i).selected = false;
            }
        }
        currentIndex = -1;
    }

    @Override
    public final void onStart() {
        if (item != null) {
            mapView.getPainter().setSelected(true);
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStop() {
        if (item != null) {
            mapView.getPainter().setSelected(false);
        }
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final boolean scroll(boolean doublePress) {
        if (item != null) {
            BoardController layout = mapView.getPainter();
            Rect rect = layout.getBounds();
            // Centre of the painter bounds, using integer halves: x 10 and width 101 give 60.
            Point a = new Point(rect.x + (rect.width / 2), rect.y + (rect.height / 2));
            // The same point is dispatched twice with the first two flags swapped, passing
            // doublePress both times.
            layout.dispatch(true, false, doublePress, a);
            layout.dispatch(false, true, doublePress, a);
            return true;
        }
        return false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isDone() {
        if (item != null) {
            return !mapView.isEmpty();
        }
        return true;
    }

    @Override
    public final Rect getBounds() {
        return mapView.layout;
    }
}
