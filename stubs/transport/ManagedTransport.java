// Stand-in for an RPC library's managed client transport: shut down with a status, which it keeps.
package transport;

import rpc.CallStatus;

public final class ManagedTransport {
    public CallStatus shutdownStatus;

    public void shutdown(CallStatus status) {
        shutdownStatus = status;
    }
}
