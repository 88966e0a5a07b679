// Stand-in for an RPC library's task that shuts a subchannel down.
package transport;

public final class SubchannelShutdownTask {
    public final Subchannel subchannel;

    public SubchannelShutdownTask(Subchannel subchannel) {
        this.subchannel = subchannel;
    }
}
