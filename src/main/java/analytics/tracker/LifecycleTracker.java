package analytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import battery.BatteryReceiverConfig;

// Detects the app going into the background and coming back to the foreground, and notifies the listener on a single executor.
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * These flags are written both on the executor and on the Timer thread, under this tracker's
     * lock.
     */
    public boolean sessionStarted;
    public boolean inBackground;

    public final ExecutorService executor;

    // Runs every pause's background check on one daemon thread.
    public final Timer timer = new Timer(true);

    public final BatteryReceiverConfig listener;

    public LifecycleTracker(BatteryReceiverConfig listener) {
        this.listener = listener;
        // Starts as background with no session, so the first resume calls onAppForeground.
        this.inBackground = true;
        // One thread handles resumes and pauses in callback order.
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void onActivityDestroyed(Activity arg1) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity arg1, Bundle arg2) {

    }

    @Override
    public final void onActivityStarted(Activity arg1) {

    }

    @Override
    public final void onActivityStopped(Activity arg1) {

    }

    @Override
    public final void onActivityCreated(Activity arg1, Bundle arg2) {
        // Queues a no-op, so creation adds only an empty step to the executor.
        this.executor.execute(new IdleTask(0));
    }

    @Override
    public final void onActivityPaused(Activity arg2) {
        this.executor.execute(new LifecycleTask(this, arg2, 1));
    }

    @Override
    public final void onActivityResumed(Activity arg2) {
        this.executor.execute(new LifecycleTask(this, arg2, 0));
    }
}
