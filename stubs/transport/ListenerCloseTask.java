// Stand-in for an RPC library's task that tells a transport listener it closed.
package transport;

public final class ListenerCloseTask {
    public final TransportListener listener;

    public ListenerCloseTask(TransportListener listener) {
        this.listener = listener;
    }
}
