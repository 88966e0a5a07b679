// Stand-in for an RPC library's managed channel: its task queue, idle timer and transport.
package transport;

import java.util.Timer;

import rpc.CallStatus;

public final class ManagedChannelCore {
    public static final CallStatus SHUTDOWN_STATUS = CallStatus.CLOSED.withMessage("channel shut down");

    public final SerializingTask taskQueue = new SerializingTask();
    public boolean timerActive;
    public Timer timer;
    public ManagedTransport transport;

    /** Connects again on a new transport. */
    public void reconnect() {
        transport = new ManagedTransport();
    }
}
