// Stand-in for play-services' connection result: its status code.
package results;

public final class ConnectionStatus {
    public final int code;

    public ConnectionStatus(int code) {
        this.code = code;
    }
}
