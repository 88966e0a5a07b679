package analytics.tracker;

import android.app.Activity;
import android.content.Context;

// Kind 0 handles an activity resume, any other kind an activity pause.
public final class LifecycleTask implements Runnable {

    public final LifecycleTracker callbacks;
    public final Activity activity;
    public final int kind;

    public LifecycleTask(
            LifecycleTracker callbacks,
            Activity activity,
            int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                final LifecycleTracker manager = this.callbacks;
                // Only the first resume since the last confirmed background calls onAppForeground.
                // Locked like the background check, so the two cannot interleave.
                synchronized (manager) {
                    if (!manager.sessionStarted) {
                        try {
                            manager.listener.onAppForeground(this.activity);
                        }
                        catch (Exception e) {
                            AnalyticsLogger.logFailure("Listener thrown an exception: ");
                        }
                    }
                    manager.inBackground = false;
                    manager.sessionStarted = true;
                }
                return;
            }
            default:
                // Set before the check is scheduled; a resume within 500 ms clears it and the
                // background call is skipped.
                this.callbacks.inBackground = true;
                final Context context = this.activity.getApplicationContext();
                // The check runs on the tracker's one Timer thread, not on the executor.
                try {
                    // Confirm the app is still in the background after a short delay.
                    this.callbacks.timer.schedule(new DelayedCheckTask(this, context), 500);
                }
                catch (Throwable throwable) {
                    AnalyticsLogger.logException("Background task failed with a throwable: ");
                }
        }
    }
}
