/*
 * Exposes one CardSlot as a Stage in the same way as ListStage, but gated on transition. With no
 * transition, start, stop and scroll do nothing and the stage is never done. With one, the slot's
 * selection follows start and stop, scroll dispatches a press pair at the slot's centre, and the
 * stage is done when the transition accepts it.
 */
package app.navigation;

import app.cards.CardSlot;

import geometry.Point;
import geometry.Rect;

import transitions.Transition;

public final class ViewStage implements Stage {

    public final CardSlot camera;

    public Transition transition;

    public ViewStage(CardSlot conveyor) {
        camera = conveyor;
    }

    @Override
    public final void onStart() {
        if (transition != null) {
            camera.setSelected(true);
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
        if (transition != null) {
            camera.setSelected(false);
        }
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final boolean scroll(boolean doublePress) {
        if (transition != null) {
            Rect rect = camera.getBounds();
            Point a = new Point(rect.x + (rect.width / 2), rect.y + (rect.height / 2));
            camera.dispatch(true, false, doublePress, a);
            camera.dispatch(false, true, doublePress, a);
            return true;
        }
        return false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isDone() {
        // Unlike ListStage, a missing transition makes the stage not done, so StageNavigator will
        // not open it directly.
        return transition != null && transition.accepts(this);
    }

    @Override
    public final Rect getBounds() {
        return camera.getBounds();
    }
}
