// Stand-in for play-services' API client (obfuscated g_2): connects and disconnects, keeping the
// reason given.
package com.google.android.gms.common.api;

public class g_2 {
    public boolean connected;
    public String disconnectReason;

    public void connect() {
        connected = true;
    }

    public void disconnect(String reason) {
        connected = false;
        disconnectReason = reason;
    }
}
