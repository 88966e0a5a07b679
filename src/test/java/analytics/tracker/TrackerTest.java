/*
 * Robolectric tests for the analytics tracker. They cover the log-level gate, JSON property
 * saving, session reports and the one-time referrer send to a local TrackerServer, sensor
 * sessions, trust anchors and traffic tagging. setUp gives each test its own server, drops any
 * SensorTracker left by an earlier test and starts at log level 2. await drives the main looper
 * until a condition holds.
 */
package analytics.tracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Log;

import app.task.DispatchRunnable;
import com.own.sdk.analyticstracker.AnalyticsTrackerCore;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import trackerserver.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    /**
     * The assertions read ShadowLog under this tag, so it must equal the tag the logger writes
     * with.
     */
    private static final String TAG = "AnalyticsTracker_17.3.18";
    private Application app;
    private TrackerServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes each test build its own SensorTracker instead of inheriting
        // one started by an earlier test.
        SensorTracker.instance = null;
        server = new TrackerServer();
        // Pointing serverUrl at this test's server is what lets the tests read every report
        // through server.received.
        PropertyStore.instance.setProperty("serverUrl", server.url());
        // Level 2 admits only errors (rank 2), which is the starting point logGateFollowsLogLevel
        // checks.
        PropertyStore.instance.setProperty("logLevel", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Waits, running the main looper's due tasks, until the condition holds.
    static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after five seconds; each pass runs due main-looper tasks and then sleeps 10 ms
        // before checking again.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void logGateFollowsLogLevel() {
        ShadowLog.clear();
        AnalyticsLogger.logError("e");
        AnalyticsLogger.debug("d");
        // At level 2 only the error passes, since debug has rank 5.
        assertEquals(1, ShadowLog.getLogsForTag(TAG).size());
        assertEquals("e", ShadowLog.getLogsForTag(TAG).get(0).msg);
        // Raising the level to 5 admits debug but not verbose (rank 6), so only one entry is added
        // after the earlier error.
        PropertyStore.instance.setProperty("logLevel", "5");
        AnalyticsLogger.debug("d");
        AnalyticsLogger.verbose("v");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
        assertEquals(2, logs.size());
        assertEquals(Log.DEBUG, logs.get(1).type);
        // Debug lines are prefixed with a number in parentheses and the calling thread's name,
        // e.g. "(7) [main] d".
        assertTrue(logs.get(1).msg, logs.get(1).msg.matches("\\(\\d+\\) \\[" + Thread.currentThread().getName() + "\\] d"));
    }

    @Test
    public void propertiesAreSavedAsJson() throws Exception {
        PropertyStore.instance.setProperty("color", "blue");
        assertEquals("blue", PropertyStore.instance.getProperty("color"));
        SharedPreferences preferences = AnalyticsTrackerCore.getPreferences(app);
        PropertyStore.instance.saveProperties(preferences);
        assertEquals("blue", new JSONObject(preferences.getString("savedProperties", "{}")).getString("color"));
        // Settings built with true report themselves enabled.
        assertTrue(new TrackerSettings(true).isEnabled());
    }

    @Test
    public void sessionsReportForegroundAndBackgroundAndSendReferrerOnce() throws Exception {
        // An accelerometer is offered so that the session can start SensorTracker, which the first
        // await checks.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AnalyticsTrackerCore core = new AnalyticsTrackerCore(app);
        SharedPreferences preferences = AnalyticsTrackerCore.getPreferences(app);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Opening the activity starts session one: one report reaches the server and the sensor
        // tracker starts.
        await(() -> server.received.size() == 1 && SensorTracker.instance != null && SensorTracker.instance.started);
        assertEquals(1, preferences.getInt("sessionCount", 0));
        assertEquals(app.getPackageName(), new JSONObject(server.received.get(0)).getString("packageName"));
        // The referrer flag is set only after the send in session one succeeds.
        await(() -> preferences.getBoolean("newGPReferrerSent", false));
        activity.pause();
        // Pausing saves the properties and stops the sensor tracker.
        await(() -> preferences.contains("savedProperties") && !SensorTracker.instance.started);
        activity.resume();
        await(() -> preferences.getInt("sessionCount", 0) == 2);
        // Kind 5 on the core runs the referrer send. In session two, with the flag already set, it
        // sends nothing, so the server still holds one report.
        new DispatchRunnable(core, 5).run();
        assertEquals(1, server.received.size());
    }

    @Test
    public void referrerIsSentOnlyInTheFirstSessionAndOnlyMarkedOnSuccess() {
        AnalyticsTrackerCore core = new AnalyticsTrackerCore(app);
        SharedPreferences preferences = AnalyticsTrackerCore.getPreferences(app);
        // With sessionCount 2 the referrer is not sent at all.
        preferences.edit().putInt("sessionCount", 2).commit();
        new DispatchRunnable(core, 5).run();
        assertTrue(server.received.isEmpty());
        preferences.edit().putInt("sessionCount", 1).commit();
        // With the server stopped the send fails, so newGPReferrerSent stays false.
        server.stop();
        new DispatchRunnable(core, 5).run();
        assertFalse(preferences.getBoolean("newGPReferrerSent", false));
    }

    @Test
    public void sensorSessionRecordsFirstAndLatestValues() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Four sensors are offered, but only three get listeners, as the assertion below shows.
        for (Sensor sensor : new Sensor[] {accelerometer, ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE), ShadowSensor.newInstance(Sensor.TYPE_LIGHT)}) {
            sensors.addSensor(sensor);
        }
        SensorTracker tracker = SensorTracker.getInstance(app);
        // The start task runs on the tracker's handler; await drives the looper until ready is
        // set.
        tracker.handler.post(tracker.startTask);
        await(() -> tracker.ready);
        assertEquals(3, sensors.getListeners().size());
        // Two accelerometer readings, (0,0,0) at time 1 and (3,4,0) at time 2, give the first and
        // latest values checked below.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).setTimestamp(1).build(), accelerometer);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {3, 4, 0}).setTimestamp(2).build(), accelerometer);
        // Waiting on an empty task acts as a barrier, so the events' processing on the executor is
        // done before the snapshot is read.
        tracker.executor.submit(() -> null).get(5, TimeUnit.SECONDS);
        // sT 1 selects the accelerometer entry, since Sensor.TYPE_ACCELEROMETER is 1.
        Map<?, ?> values = (Map<?, ?>) tracker.snapshot().stream().filter(v -> ((Map<?, ?>) v).get("sT").equals(1)).findFirst().get();
        assertEquals(List.of(0f, 0f, 0f), values.get("sVS"));
        assertEquals(List.of(3f, 4f, 0f), values.get("sVE"));
        // The delta is the distance between the two readings: sqrt(3*3 + 4*4) = 5.
        assertEquals(5.0, tracker.listeners.values().stream().filter(s -> s.sensorType == 1).findFirst().get().accumulatedDelta, 1e-6);
        // The timeout reposts the poll, which ends the session and unregisters every sampler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        tracker.executor.submit(() -> null).get(5, TimeUnit.SECONDS);
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(tracker.ready);
        // After the session ends, the collected values still hold three entries, one for each
        // sampler.
        assertEquals(3, tracker.collectValues().size());
    }

    @Test
    public void trustManagerDefersToPlatformStore() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust anchors, which
        // DefaultTrustManager must match issuer for issuer.
        factory.init((java.security.KeyStore) null);
        X509TrustManager platform = (X509TrustManager) factory.getTrustManagers()[0];
        assertArrayEquals(platform.getAcceptedIssuers(), new DefaultTrustManager().getAcceptedIssuers());
    }

    @Test
    public void taggedRunnableTagsTrafficBeforeRunning() {
        int[] tag = new int[1];
        new TaggedRunnable(() -> tag[0] = android.net.TrafficStats.getThreadStatsTag(), 0).run();
        // The task reads the tag while running, which proves the fixed tag was applied before the
        // task began.
        assertEquals(-2020592398, tag[0]);
        Runnable task = () -> {};
        // toString delegates to the wrapped task.
        assertEquals(task.toString(), new TaggedRunnable(task, 1).toString());
    }
}
