/*
 * Lifecycle contract driven by StageNavigator, which opens a stage only while isDone returns true
 * and calls onStart and onStop around it.
 */
package app.navigation;

import geometry.Rect;

public interface Stage {

    public void onStart();

    public void onPause();

    public void onResume();

    public void onStop();

    public void onDestroy();

    public boolean scroll(boolean doublePress);

    public void reset();

    public boolean isDone();

    public Rect getBounds();
}
