/*
 * Tracks the open Stage in previous and the last requested one in current. selectInitial prefers
 * current when it is done, otherwise the first done stage in the provider's list, or null if there
 * is none. switchTo stops the open stage and starts the requested one if it is done. If it is not
 * done, switchTo asks the provider for the next stage and retries with that.
 */
package app.navigation;

import java.util.List;

import app.moves.MoveFinder;

public final class StageNavigator {

    public final MoveFinder provider;

    public Stage previous;
    public Stage current;

    public int currentIndex;

    public long changedAt;

    public boolean enabled = true;

    public int lastKey = -1;

    public long lastKeyTime;

    public StageNavigator(MoveFinder provider) {
        this.provider = provider;
        currentIndex = -1;
    }

    /*
    ################################################################
    Public methods
    ################################################################
     */
    public void selectInitial() {
        if (current != null && current.isDone()) {
            switchTo(current, false);
        } else {
            Stage found = null;
            for (Object obj : (List) provider.stages) {
                Stage stage = (Stage) obj;
                if (stage.isDone()) {
                    found = stage;
                    break;
                }
            }
            switchTo(found, false);
        }
    }

    public void switchTo(Stage stage, boolean force) {
        // While disabled, the request is only recorded; no stage is stopped or started.
        if (!enabled) {
            current = stage;
            return;
        }
        // Requesting the stage that is already open does nothing unless force is set; with force
        // it is stopped and, if still done, started again.
        if (stage == previous) {
            if (!force)
                return;
        } else {
            current = stage;
        }
        /*
        Close the current Stage.
         */
        if (previous != null) {
            previous.onStop();
        }
        /*
        Open the new Stage.
         */
        if (stage == null || stage.isDone()) {
            previous = stage;
            if (stage != null) {
                stage.onStart();
            }
        } else {
            if (provider != null) {
                // If findNext gives null, the old stage has been stopped but stays in previous,
                // and nothing new starts.
                stage = provider.findNext(stage);
            } else {
                stage = null;
            }
            if (stage != null) {
                switchTo(stage, false);
            }
        }

        // This line also runs after any recursive switch, so the index always ends at -1.
        currentIndex = -1;
    }
}
