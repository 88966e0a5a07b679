// Stand-in for an RPC library's task that tells a transport listener it is ready.
package transport;

public final class ListenerReadyTask {
    public final TransportListener listener;

    public ListenerReadyTask(TransportListener listener) {
        this.listener = listener;
    }
}
