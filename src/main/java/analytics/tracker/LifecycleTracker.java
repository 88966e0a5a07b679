package analytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import battery.AppStateListener;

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

    public final AppStateListener listener;

    public LifecycleTracker(AppStateListener listener) {
        this.listener = listener;
        // Starts as background with no session, so the first resume calls onAppForeground.
        this.inBackground = true;
        // One thread handles resumes and pauses in callback order.
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Queues a no-op, so creation adds only an empty step to the executor.
        this.executor.execute(new IdleTask(0));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.executor.execute(new LifecycleTask(this, activity, 1));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.executor.execute(new LifecycleTask(this, activity, 0));
    }
}
