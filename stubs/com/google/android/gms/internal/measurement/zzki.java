// Stand-in for the play-services measurement library's zzki, which no registry serves: the
// measurement step IdleTask triggers is not rebuilt; it only counts the calls.
package com.google.android.gms.internal.measurement;

public final class zzki {
    public static int calls;

    public static synchronized void zzc() {
        calls++;
    }
}
