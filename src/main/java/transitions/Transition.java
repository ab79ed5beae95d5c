/*
 * Accepts a stage only when its camera is non-empty and last; the constructor keeps nothing.
 */
package transitions;

import app.navigation.ViewStage;

/** Decides whether a stage may be opened; the base accepts a card that shows its face. */
public class Transition {
    public Transition(Object parent) {
    }

    public boolean accepts(ViewStage stage) {
        return !stage.camera.isEmpty() && stage.camera.isLast();
    }
}
