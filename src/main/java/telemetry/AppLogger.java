/*
 * Collects timestamped log lines in memory under a size cap and forwards log calls with up to
 * three extra arguments to a RemoteReporter. The lazily created singleton uses the no-argument
 * constructor, which makes the buffer a list of strings and reads the proxy flag from the
 * "disableProxy" property. The four-argument constructor stores a reporter in that same field.
 * appendLog uses the field as a list, while the log methods use it as a reporter and pass along
 * the counter and both flags.
 */
package telemetry;

import android.text.TextUtils;

import java.util.ArrayList;

import reporting.RemoteReporter;
import analytics.tracker.PropertyStore;

public final class AppLogger {
    public static AppLogger instance;
    public final boolean debugEnabled;
    /**
     * Holds either the line list or the reporter, depending on which constructor was used.
     */
    public final Object buffer;
    public int bufferSize;
    public final boolean proxyEnabled;

    public AppLogger(RemoteReporter remoteReporter, int bufferSize, boolean debugEnabled, boolean proxyEnabled) {
        this.buffer = remoteReporter;
        this.bufferSize = bufferSize;
        this.debugEnabled = debugEnabled;
        this.proxyEnabled = proxyEnabled;
    }

    public AppLogger() {
        this.debugEnabled = true;
        this.buffer = new ArrayList();
        this.bufferSize = 0;
        String property = PropertyStore.instance.getProperty("disableProxy");
        // A missing property leaves proxying on; only a value that parses as true, in any letter
        // case, turns it off.
        this.proxyEnabled = !(property == null ? false : Boolean.parseBoolean(property));
    }

    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public synchronized void appendLog(String tag, String message, String... args) {
        // Stops buffering once the stored lines take about 96 KB (two bytes per char).
        if (this.proxyEnabled && this.debugEnabled && this.bufferSize < 98304) {
            // Any error during formatting or storing is swallowed, so appendLog never throws to
            // its caller.
            try {
                long currentTimeMillis = System.currentTimeMillis();
                String join = TextUtils.join(", ", args);
                // The capacity is an estimate: 32 covers the thread id, the fixed text and the
                // spaces, and the builder grows if the line turns out longer.
                StringBuilder builder = new StringBuilder(String.valueOf(currentTimeMillis).length() + 2 + 32 + String.valueOf(tag).length() + String.valueOf(message).length() + join.length());
                builder.append(currentTimeMillis);
                builder.append(" ");
                builder.append(Thread.currentThread().getId());
                builder.append(" _/AppsFlyer_6.2.0 [");
                builder.append(tag);
                builder.append("] ");
                builder.append(message);
                builder.append(" ");
                builder.append(join);
                String line = builder.toString();
                ((ArrayList) this.buffer).add(line);
                // The counter grows by two per char, so a 50-char line adds 100; buffering stops
                // once the total reaches 98304.
                this.bufferSize = (line.length() << 1) + this.bufferSize;
            } catch (Throwable unused) {
            }
        }
    }

    public void logMessage(String message) {
        ((RemoteReporter) this.buffer).log(this.bufferSize, this.debugEnabled, this.proxyEnabled, message, null, null, null);
    }

    public void logWithValue(Object value, String message) {
        ((RemoteReporter) this.buffer).log(this.bufferSize, this.debugEnabled, this.proxyEnabled, message, value, null, null);
    }

    public void logWithArgs(String message, Object first, Object second) {
        ((RemoteReporter) this.buffer).log(this.bufferSize, this.debugEnabled, this.proxyEnabled, message, first, second, null);
    }

    public void logWithParams(String message, Object first, Object second, Object third) {
        ((RemoteReporter) this.buffer).log(this.bufferSize, this.debugEnabled, this.proxyEnabled, message, first, second, third);
    }
}
