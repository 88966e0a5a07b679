// Stand-in for an RPC library's internal subchannel: its transport, a scheduled shutdown and the
// executor its work is serialized on.
package transport;

import java.util.concurrent.Executor;

public final class Subchannel {
    public ManagedTransport transport;
    public Object scheduledShutdown;
    public final Executor syncContext;

    public Subchannel(ManagedTransport transport, Executor syncContext) {
        this.transport = transport;
        this.syncContext = syncContext;
    }
}
