// Stand-in for the play-services measurement library's zzki, which no registry serves: the
// measurement step IdleTask triggers is not rebuilt.
package com.google.android.gms.internal.measurement;

public final class zzki {

    public static void zzc() {
    }
}
