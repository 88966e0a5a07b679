// Stand-in for an RPC library's call status: a code and an optional message.
package rpc;

public final class CallStatus {
    public static final CallStatus NONE = new CallStatus("NONE", null);
    public static final CallStatus CLOSED = new CallStatus("CLOSED", null);

    public final String code;
    public final String message;

    private CallStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The same code with the given message. */
    public CallStatus withMessage(String message) {
        return new CallStatus(code, message);
    }
}
