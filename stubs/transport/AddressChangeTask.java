// Stand-in for an RPC library's task run when a subchannel's address changes.
package transport;

public final class AddressChangeTask {
    public final Subchannel subchannel;

    public AddressChangeTask(Subchannel subchannel) {
        this.subchannel = subchannel;
    }
}
