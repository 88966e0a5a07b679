// Stand-in for an RPC library's subchannel work item; kind 0 shuts the subchannel's transport
// down with the status.
package transport;

import rpc.CallStatus;

public final class SubchannelTask implements Runnable {
    private final Subchannel subchannel;
    private final CallStatus status;
    private final int kind;

    public SubchannelTask(Subchannel subchannel, CallStatus status, int kind) {
        this.subchannel = subchannel;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            subchannel.transport.shutdown(status);
        }
    }
}
