// Stand-in for play-services' client connection (obfuscated E_2): connects its client and keeps
// the connection status reported to it.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.g_2;

import results.ConnectionStatus;

public class E_2 {
    public final g_2 b;
    public ConnectionStatus status;

    public E_2(g_2 client) {
        this.b = client;
    }

    /** Connects the client. */
    public void g() {
        b.connect();
    }

    /** Takes a reported connection status. */
    public void f(ConnectionStatus status) {
        this.status = status;
    }
}
