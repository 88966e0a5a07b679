// Stand-in for an RPC library's transport listener: told when a transport is ready or closed.
package transport;

public interface TransportListener {

    void onReady();

    void onClosed();
}
