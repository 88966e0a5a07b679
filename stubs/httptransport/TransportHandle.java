// Stand-in for an HTTP transport library's handle: the object that owns it and the call it carries.
package httptransport;

import transport.CallStream;

public final class TransportHandle {
    public final Object owner;
    public final CallStream call;

    public TransportHandle(Object owner, CallStream call) {
        this.owner = owner;
        this.call = call;
    }
}
