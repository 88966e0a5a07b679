// Stand-in for an RPC library's task run when a channel goes idle.
package transport;

public final class ChannelIdleTask {
    public final ManagedChannelCore channel;

    public ChannelIdleTask(ManagedChannelCore channel) {
        this.channel = channel;
    }
}
