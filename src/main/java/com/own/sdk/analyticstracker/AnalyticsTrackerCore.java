/*
 * Counts app sessions and drives the sensor tracker and referrer dispatch from lifecycle events.
 * The constructor registers a LifecycleTracker, which calls onAppForeground and onAppBackground. A
 * foreground bumps sessionCount, posts the sensor start task and starts a DispatchRunnable thread.
 * A background posts the stop task and saves PropertyStore. All persistent state lives in the
 * "analytics-tracker" preferences file.
 */
package com.own.sdk.analyticstracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import analytics.tracker.AnalyticsLogger;
import analytics.tracker.LifecycleTracker;
import analytics.tracker.PropertyStore;
import analytics.tracker.SensorTracker;
import app.task.DispatchRunnable;
import battery.AppStateListener;
import referrer.ReferrerRequest;

// The tracker's start: an app creates it from its Application; it then follows the app's sessions.
public final class AnalyticsTrackerCore implements AppStateListener {
    public final Context context;

    public AnalyticsTrackerCore(Application application) {
        this.context = application;
        application.registerActivityLifecycleCallbacks(new LifecycleTracker(this));
    }

    public static SharedPreferences getPreferences(Context context) {
        // Every caller gets the same private file, so the test and the core see one sessionCount
        // and one newGPReferrerSent.
        return context.getSharedPreferences("analytics-tracker", Context.MODE_PRIVATE);
    }

    // Posts the package name and session count to the "serverUrl" property; a 2xx answer marks
    // the referrer as sent.
    public static void sendReferrer(AnalyticsTrackerCore core, ReferrerRequest request) throws Exception {
        SharedPreferences preferences = getPreferences(core.context);
        JSONObject body = new JSONObject();
        body.put("packageName", request.application.getPackageName());
        // Read at send time, so it already includes the current session's increment; it is 1 on
        // the first launch.
        body.put("sessionCount", preferences.getInt("sessionCount", 0));
        // Throws if serverUrl is unset or malformed. The exception goes to the caller, and
        // newGPReferrerSent stays unset.
        HttpURLConnection connection = (HttpURLConnection) new URL(PropertyStore.instance.getProperty("serverUrl")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Integer division keeps only the hundreds digit. 204 gives 2 and counts as success;
            // 302 gives 3 and is logged as a failure without setting the flag.
            if (code / 100 != 2) {
                AnalyticsLogger.logFailure("Referrer not sent: HTTP " + code);
                return;
            }
            // apply() writes to disk asynchronously, but later reads through the same
            // SharedPreferences see the new value at once.
            preferences.edit().putBoolean("newGPReferrerSent", true).apply();
            AnalyticsLogger.debug("Install Referrer sent");
        } finally {
            // Runs on every path, including the non-2xx return and I/O exceptions.
            connection.disconnect();
        }
    }

    @Override
    public void onAppForeground(Activity activity) {
        SharedPreferences preferences = getPreferences(this.context);
        // A missing count reads as 0, so the first foreground stores 1.
        int sessionCount = preferences.getInt("sessionCount", 0) + 1;
        preferences.edit().putInt("sessionCount", sessionCount).apply();
        AnalyticsLogger.debug("onAppForeground: session " + sessionCount);
        SensorTracker tracker = SensorTracker.getInstance(this.context);
        // Posted rather than called, so the start runs on the handler's thread and not inside the
        // lifecycle callback.
        tracker.handler.post(tracker.startTask);
        // Each foreground starts a separate thread for dispatch, so network work stays off the
        // callback's thread.
        new Thread(new DispatchRunnable(this, 5)).start();
    }

    @Override
    public void onAppBackground(Context context) {
        AnalyticsLogger.debug("onAppBackground");
        SensorTracker tracker = SensorTracker.getInstance(context);
        tracker.handler.post(tracker.stopTask);
        PropertyStore.instance.saveProperties(getPreferences(context));
    }
}
