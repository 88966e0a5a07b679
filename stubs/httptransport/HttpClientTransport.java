// Stand-in for an HTTP client transport: its executor and reader task, the streams it starts up to
// a limit, and the exceptions reported to it.
package httptransport;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import transport.StreamAttempt;

public final class HttpClientTransport {
    public final Executor executor;
    public final Runnable readerTask;
    public final Object lock = new Object();
    public int streamLimit;
    public final Queue<StreamAttempt> pendingStreams = new ArrayDeque<>();
    public final List<StreamAttempt> activeStreams = new ArrayList<>();
    public final List<Throwable> exceptions = new CopyOnWriteArrayList<>();

    public HttpClientTransport(Executor executor, Runnable readerTask) {
        this.executor = executor;
        this.readerTask = readerTask;
    }

    /** Starts pending streams, in order, while fewer than streamLimit are active. */
    public void updateStreams() {
        while (!pendingStreams.isEmpty() && activeStreams.size() < streamLimit) {
            activeStreams.add(pendingStreams.poll());
        }
    }

    public void onException(Throwable failure) {
        exceptions.add(failure);
    }
}
