// Stand-in for an RPC library's call listener: told when a call completes.
package rpc;

public interface CallListener {

    void onComplete();
}
