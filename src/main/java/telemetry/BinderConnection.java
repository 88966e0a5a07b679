/*
 * Service connection that passes the connected binder to a waiting thread through a queue that
 * holds one binder; disconnects are ignored.
 */
package telemetry;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
    public boolean connected = false;

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // put blocks while an earlier binder is still queued; if the thread is interrupted,
            // this binder is dropped.
            this.binderQueue.put(iBinder);
        } catch (InterruptedException unused) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
