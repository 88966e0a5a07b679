// Stand-in for an RPC library's task that starts a call on an attempt.
package transport;

import httptransport.TransportHandle;

public final class StartTask {
    public final TransportHandle owner;
    public final StreamAttempt attempt;

    public StartTask(TransportHandle owner, StreamAttempt attempt) {
        this.owner = owner;
        this.attempt = attempt;
    }
}
