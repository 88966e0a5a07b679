// Stand-in for a connection library's connection states.
package connection;

public enum ConnectionState {
    Initial,
    Closed
}
