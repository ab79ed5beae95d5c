/*
 * Runs after the menu's slide animation, setting the menu container's visibility and then
 * recomputing the status bar padding so that the padding matches the new visibility.
 */
package actions;

import net.garvavex.ixsato.IxsaToActivity;

/** Sets the menu's visibility once its slide animation has run. */
public final class DelayedAction implements Runnable {
    public final int visibility;
    public final IxsaToActivity activity;

    public DelayedAction(int visibility, IxsaToActivity activity) {
        this.visibility = visibility;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuContainer.setVisibility(visibility);
        activity.updateStatusBarPadding();
    }
}
