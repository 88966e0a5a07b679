// Stand-in for an RPC library's stream: one attempt of a call, started on it or queued on a
// transport.
package transport;

public final class StreamAttempt {
}
