/*
 * Timer task that, when a pause's delay has elapsed, checks under the tracker's lock that a
 * session is still started and the app is still marked as in the background. Only then does it
 * clear sessionStarted and call the listener's onAppBackground with the stored application
 * context. A listener that throws is only logged.
 */
package analytics.tracker;

import android.content.Context;

import java.util.TimerTask;

public final class DelayedCheckTask extends TimerTask {
    public final Context context;
    public final LifecycleTask parent;

    public DelayedCheckTask(LifecycleTask task, Context context) {
        this.parent = task;
        this.context = context;
    }

    @Override
    public final void run() {
        LifecycleTracker manager = this.parent.callbacks;
        // Fires only when no resume arrived during the delay; a resume waits for the lock.
        synchronized (manager) {
            if (manager.sessionStarted && manager.inBackground) {
                manager.sessionStarted = false;
                try {
                    manager.listener.onAppBackground(this.context);
                }
                catch (Exception e) {
                    AnalyticsLogger.logFailure("Listener threw exception! ");
                    return;
                }
            }
        }
    }
}
