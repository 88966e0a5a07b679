package analytics.tracker;

import android.net.TrafficStats;

// Wraps a runnable; type 0 tags the thread's network traffic before running it,
// type 1 reports the wrapped runnable's description from toString().
public final class TaggedRunnable implements Runnable {

    public final Runnable task;
    public final int type;

    public TaggedRunnable(Runnable task, int type) {
        this.type = type;
        this.task = task;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0: {
                // Only type 0 sets the tag, and it does so before running the task so the task's
                // traffic carries it.
                TrafficStats.setThreadStatsTag(-2020592398);
                this.task.run();
                return;
            }
            default:
                this.task.run();
        }
    }

    @Override
    public String toString() {
        switch(this.type) {
            case 1:
                // Only type 1 forwards to the task's text; other types use Object's default form.
                return task.toString();
            default: {
                return super.toString();
            }
        }
    }
}
