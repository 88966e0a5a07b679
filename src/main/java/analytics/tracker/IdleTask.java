/*
 * Runnable whose kind 0 does nothing, while any other kind calls zzki.zzc(). LifecycleTracker
 * queues kind 0 on each activity creation.
 */
package analytics.tracker;

import com.google.android.gms.internal.measurement.zzki;

public final class IdleTask implements Runnable {
    public final int kind;

    public IdleTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                break;
            default: {
                zzki.zzc();
            }
        }
    }
}
