// Stand-in for an RPC library's client call: its output stream, whether it was cancelled and the
// attempt it was started on.
package transport;

import java.io.PrintStream;

public final class CallStream {
    public boolean cancelled;
    public final PrintStream stream;
    public StreamAttempt attempt;

    public CallStream(PrintStream stream) {
        this.stream = stream;
    }

    public void start(StreamAttempt attempt) {
        this.attempt = attempt;
    }
}
