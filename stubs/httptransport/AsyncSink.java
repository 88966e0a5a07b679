// Stand-in for an HTTP transport's asynchronous sink: the buffered bytes, the sink and socket they
// go to, and the transport told of failures.
package httptransport;

import java.net.Socket;

import bytes.ByteSink;
import bytes.SegmentBuffer;

public final class AsyncSink {
    public final SegmentBuffer buffer = new SegmentBuffer();
    public final ByteSink sink;
    public final Socket socket;
    public final HttpClientTransport transport;

    public AsyncSink(ByteSink sink, Socket socket, HttpClientTransport transport) {
        this.sink = sink;
        this.socket = socket;
        this.transport = transport;
    }
}
