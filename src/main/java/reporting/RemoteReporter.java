/*
 * Single-method sink taking a buffer size, two flags, the message and three extra values.
 */
package reporting;

// Receives AppLogger's messages; the caller of new AppLogger(reporter, ...) hands it in.
public interface RemoteReporter {

    void log(int bufferSize, boolean debugEnabled, boolean proxyEnabled, String message, Object first, Object second, Object third);
}
