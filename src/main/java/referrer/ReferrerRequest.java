/*
 * Tracker settings built with false for the given application, which is kept in the inherited
 * application field.
 */
package referrer;

import android.app.Application;

import analytics.tracker.TrackerSettings;

// The install referrer to send for an application.
public final class ReferrerRequest extends TrackerSettings {

    public ReferrerRequest(Application application) {
        super(false);
        this.application = application;
    }
}
