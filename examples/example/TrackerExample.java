/*
 * Drives the tracker through two app sessions under Robolectric and prints its stored state and
 * what the server received. Robolectric creates ExampleApp before the test. Its onCreate points
 * the tracker at a TrackerServer and registers the lifecycle listener. The test then adds sensors,
 * starts an activity, feeds readings, and pauses and resumes the activity. The tracker works on
 * other threads and through the main looper, so each step polls with await until a log line or
 * flag shows the work is done. The static server field carries the server from the Application to
 * the test.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import analytics.tracker.PropertyStore;
import analytics.tracker.SensorTracker;
import com.own.sdk.analyticstracker.AnalyticsTrackerCore;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import trackerserver.TrackerServer;

// Starts the tracker the way an app does, with Robolectric as Android, and prints what happened.
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerExample.ExampleApp.class)
public class TrackerExample {

    // The app's part: start the tracker from the Application, pointed at the stand-in server.
    public static class ExampleApp extends Application {
        /**
         * Static because the test gets the Application from Robolectric rather than constructing
         * it, and still needs this same server.
         */
        static TrackerServer server;

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                // The constructor throws IOException, which onCreate cannot declare, so it is
                // rethrown unchecked and app creation fails.
                server = new TrackerServer();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            // Set before the core is created, so the first session's referrer post already goes to
            // this server.
            PropertyStore.instance.setProperty("serverUrl", server.url());
            PropertyStore.instance.setProperty("logLevel", "5");
            new AnalyticsTrackerCore(this);
        }
    }

    /**
     * Polls condition until it is true or ten seconds pass, idling the main looper between polls
     * so work posted there runs. On timeout it returns without failing, so a later print shows
     * whatever state was reached.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Counts captured log lines under the tracker's tag whose message contains text. The waits
     * compare against exact totals, for example 2 once the second onAppBackground has been logged.
     */
    static long logged(String text) {
        return ShadowLog.getLogsForTag("AnalyticsTracker_17.3.18").stream().filter(item -> item.msg.contains(text)).count();
    }

    @Test
    public void run() throws Exception {
        // Echoes captured logs to standard output while ShadowLog still keeps them for logged().
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        TrackerServer server = ExampleApp.server;
        SharedPreferences preferences = AnalyticsTrackerCore.getPreferences(app);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // Both sensors are added before setup() starts the first session, so they already exist
        // when that session starts the sensor tracker.
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The first foreground, from setup(), bumps sessionCount and posts the referrer on a new
        // thread. Waiting for newGPReferrerSent means the server has answered 2xx.
        await(() -> SensorTracker.instance != null && SensorTracker.instance.ready && preferences.getBoolean("newGPReferrerSent", false));
        System.out.println("sessionCount: " + preferences.getInt("sessionCount", 0));
        System.out.println("server received: " + server.received);
        // Three accelerometer samples stamped 0, 1 and 2. The gyroscope values scale with i, so
        // the first gyroscope event is all zeros.
        float[][] readings = {{0.1f, 9.8f, 0.2f}, {0.4f, 9.6f, 0.1f}, {1.2f, 9.1f, 0.5f}};
        for (int i = 0; i < readings.length; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, readings[i]).setTimestamp(i).build(), accelerometer);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {0.01f * i, 0, -0.02f * i}).setTimestamp(i).build(), gyroscope);
        }
        // An empty task that is submitted and waited on acts as a barrier. If the executor runs
        // tasks in order, every queued sensor event is recorded before the snapshot.
        SensorTracker.instance.executor.submit(() -> null).get();
        activity.pause();
        // Pausing the only activity sends the app to the background. The wait also needs started
        // to be false, which holds once the posted stop task has run.
        await(() -> logged("onAppBackground") == 1 && !SensorTracker.instance.started);
        System.out.println("sensor snapshot: " + SensorTracker.instance.snapshot());
        System.out.println("saved properties: " + preferences.getString("savedProperties", null));

        activity.resume();
        // The second session adds a second "Install Referrer collected locally" line, so a total
        // of 2 means the second dispatch reached that point.
        await(() -> logged("Install Referrer collected locally") == 2);
        activity.pause();
        await(() -> logged("onAppBackground") == 2);
        System.out.println("sessionCount: " + preferences.getInt("sessionCount", 0));
        // received is expected to still hold the single first post, because newGPReferrerSent was
        // already stored.
        System.out.println("referrer posts received after the second session: " + server.received.size() + " (no second send)");
        server.stop();
    }
}
