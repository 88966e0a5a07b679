// Stand-in for an RPC library's reconnect task: while its gate is open, an attempt reconnects the
// channel.
package transport;

import java.nio.channels.Channel;

public final class ReconnectTask {
    public Object pendingFuture;
    public final Channel gate;
    public final ManagedChannelCore channel;

    public ReconnectTask(Channel gate, ManagedChannelCore channel) {
        this.gate = gate;
        this.channel = channel;
    }

    public void attempt() {
        channel.reconnect();
    }
}
