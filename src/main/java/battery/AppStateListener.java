/*
 * Implemented by AnalyticsTrackerCore. onAppForeground starts a session, and onAppBackground stops
 * sensors and saves properties.
 */
package battery;

import android.app.Activity;
import android.content.Context;

// Listener told by LifecycleTracker when the app comes to the foreground or goes to the background.
public interface AppStateListener {

    void onAppForeground(Activity activity);

    void onAppBackground(Context context);
}
