/*
 * Keeps calling the activity's refreshState on the handler's thread, reposting itself 50 ms after
 * each call.
 */
package tasks;

import android.os.Handler;

import net.garvavex.ixsato.IxsaToActivity;

/** Polls the activity's state every 50 ms; one poll is queued at a time. */
public final class RefreshTask implements Runnable {
    public final IxsaToActivity activity;
    public final Handler handler;

    public RefreshTask(IxsaToActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Clearing queued copies first means a direct call never starts a second chain.
        handler.removeCallbacks(this);
        activity.refreshState();
        handler.postDelayed(this, 50);
    }
}
