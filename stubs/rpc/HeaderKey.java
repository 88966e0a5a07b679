// Stand-in for an RPC library's metadata key: identifies one call header.
package rpc;

public final class HeaderKey {
}
