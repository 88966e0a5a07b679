// Stand-in for an RPC library's task that tells a call listener the call completed.
package transport;

import rpc.CallListener;

public final class CompletionTask {
    public final CallListener listener;

    public CompletionTask(CallListener listener) {
        this.listener = listener;
    }
}
