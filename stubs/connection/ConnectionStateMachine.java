// Stand-in for a connection library's state machine: its state and the status of the last
// transition; a closed connection should be reset.
package connection;

import rpc.CallStatus;

public final class ConnectionStateMachine {
    public ConnectionState state = ConnectionState.Initial;
    public CallStatus status;

    public boolean shouldReset() {
        return state == ConnectionState.Closed;
    }

    public void transition(ConnectionState state, CallStatus status) {
        this.state = state;
        this.status = status;
    }
}
