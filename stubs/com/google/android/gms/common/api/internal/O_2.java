// Stand-in for play-services' sign-in result task (obfuscated O_2): the connection it reports to.
package com.google.android.gms.common.api.internal;

public class O_2 {
    public final E_2 i;

    public O_2(E_2 connection) {
        this.i = connection;
    }
}
