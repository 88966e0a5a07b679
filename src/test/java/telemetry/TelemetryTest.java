/*
 * Robolectric tests for AppLogger's line buffer and reporter callback, BatteryState's filter,
 * BinderConnection's binder hand-off and TaggedValue's text. The disableProxy setting decides
 * whether appendLog records anything, so each buffer test sets it before making the logger.
 */
package telemetry;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import analytics.tracker.PropertyStore;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {

    @Test
    public void appendLogBuffersLinesUntilTheCap() {
        PropertyStore.instance.setProperty("disableProxy", "false");
        // Clearing the singleton makes getInstance build a fresh logger instead of reusing one
        // left by another test.
        AppLogger.instance = null;
        AppLogger logger = AppLogger.getInstance();
        logger.appendLog("net", "sent", "a", "b");
        List<?> lines = (List<?>) logger.buffer;
        // The tag goes in brackets after the line's prefix, and the extra arguments follow the
        // message, joined by ", ".
        assertTrue(lines.get(0).toString(), lines.get(0).toString().endsWith(" [net] sent a, b"));
        // bufferSize counts two per character, so a 30-character line adds 60.
        assertEquals(lines.get(0).toString().length() * 2, logger.bufferSize);
        logger.bufferSize = 98304;
        // At a bufferSize of 98304 the buffer counts as full, so this line is dropped.
        logger.appendLog("net", "dropped");
        assertEquals(1, lines.size());
    }

    @Test
    public void appendLogIsOffWhenProxyDisabled() {
        PropertyStore.instance.setProperty("disableProxy", "true");
        AppLogger logger = new AppLogger();
        logger.appendLog("net", "sent");
        assertTrue(((List<?>) logger.buffer).isEmpty());
    }

    @Test
    public void remoteLogHandsEachMessageToTheReporter() {
        List<List<Object>> calls = new ArrayList<>();
        AppLogger logger = new AppLogger((size, debug, proxy, message, first, second, third) ->
                calls.add(java.util.Arrays.asList(size, debug, proxy, message, first, second, third)), 7, true, false);
        logger.logMessage("m");
        // The value comes before the message in this call, yet the reporter still gets the message
        // first; unused slots are null.
        logger.logWithValue(1, "v");
        logger.logWithArgs("a", 1, 2);
        logger.logWithParams("p", 1, 2, 3);
        assertEquals(java.util.Arrays.asList(7, true, false, "m", null, null, null), calls.get(0));
        assertEquals(java.util.Arrays.asList(7, true, false, "v", 1, null, null), calls.get(1));
        assertEquals(java.util.Arrays.asList(7, true, false, "a", 1, 2, null), calls.get(2));
        assertEquals(java.util.Arrays.asList(7, true, false, "p", 1, 2, 3), calls.get(3));
    }

    @Test
    public void batteryFilterMatchesStickyBatteryBroadcast() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        // With no receiver, registerReceiver returns the sticky intent that the filter matches, so
        // level 42 shows the filter accepts ACTION_BATTERY_CHANGED.
        Intent battery = RuntimeEnvironment.getApplication().registerReceiver(null, BatteryState.batteryInfo.intentFilter);
        assertEquals(42, battery.getIntExtra("level", -1));
    }

    @Test
    public void binderIsHandedToTheWaitingTaker() throws Exception {
        BinderConnection connection = new BinderConnection();
        IBinder binder = new Binder();
        connection.onServiceConnected(null, binder);
        // take blocks until a binder is queued, so onServiceConnected must already have put it
        // there.
        assertSame(binder, connection.binderQueue.take());
    }

    @Test
    public void taggedValueText() {
        assertEquals("{abc}true", new TaggedValue(1, "abc", true).toString());
        // With 0 as the first argument, TaggedValue falls back to Object's default text.
        assertTrue(new TaggedValue(0, "abc", true).toString().startsWith("telemetry.TaggedValue@"));
    }
}
