/*
 * Static logging helpers that write to the Android log under one fixed tag. Each public log method
 * checks isLoggable with its own level and then builds the text with formatMessage. Both steps
 * read the shared PropertyStore's "logLevel" property separately.
 */
package analytics.tracker;

import android.util.Log;

import levels.LogLevels;

// Logs under a fixed tag, gated by the "logLevel" property; at level 5 or above messages get elapsed-time and thread annotations.
public abstract class AnalyticsLogger {

    /**
     * Set when the class is initialised; formatMessage subtracts it to print the milliseconds
     * elapsed since then.
     */
    public final static long startTimeMillis = System.currentTimeMillis();

    public static void debug (String message) {
        if (isLoggable(5))
            Log.d("AnalyticsTracker_17.3.18", formatMessage(message));
    }

    public static void logError(String message) {
        if (isLoggable(2))
            Log.e("AnalyticsTracker_17.3.18", formatMessage(message));
    }

    public static void logFailure(String message) {
        if (isLoggable(2))
            Log.e("AnalyticsTracker_17.3.18", formatMessage(message));
    }

    public static void logException(String message) {
        if (isLoggable(2))
            Log.e("AnalyticsTracker_17.3.18", formatMessage(message));
    }

    public static void info (String message) {
        if (isLoggable(4))
            Log.i("AnalyticsTracker_17.3.18", formatMessage(message));
    }

    public static void verbose(String message) {
        if(isLoggable(6))
            Log.v("AnalyticsTracker_17.3.18", formatMessage(message));
    }

    /**
     * A null message becomes the text "null". The prefix test compares the raw property value with
     * 5, without going through LogLevels.rank. At logLevel 5, 1200 ms after load on thread "main",
     * "hi" becomes "(1200) [main] hi".
     */
    public static String formatMessage (String message) {
        if (message == null)
            message = "null";
        String value = PropertyStore.instance.getProperty("logLevel");
        int printLevel = value == null ? 0 : Integer.parseInt(value);
        if (5 <= printLevel)
            message = "(" + (System.currentTimeMillis() - AnalyticsLogger.startTimeMillis) + ") [" + Thread.currentThread().getName() + "] " + message;
        return message;
    }

    /**
     * Passes when LogLevels.rank of the level is at most the configured value. A missing property
     * counts as 0, and a non-numeric one makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isLoggable(int logLevel) {
        int newLogLevel = LogLevels.rank(logLevel);
        String value = PropertyStore.instance.getProperty("logLevel");
        int printLevel = value == null ? 0 : Integer.parseInt(value);
        return newLogLevel <= printLevel;
    }

    public static void verboseTrace(String message) {
        if (isLoggable(3))
            Log.v("AnalyticsTracker_17.3.18", formatMessage(message));
    }
}
