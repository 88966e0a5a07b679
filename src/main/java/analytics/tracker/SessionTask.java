/*
 * Kinds 0, 1 and 2 each queue a DispatchRunnable on the owner's single executor, with codes 2, 3
 * and 4. Kind 3 reschedules polling on the owner's handler. Every step holds the owner's lock
 * while it touches started, delay or the handler.
 */
package analytics.tracker;

import app.task.DispatchRunnable;

// Step of a SensorTracker session; kind picks which step runs.
public final class SessionTask implements Runnable {

    public final SensorTracker owner;
    public final int kind;

    public SessionTask(
            SensorTracker tracker,
            int kind) {
        this.kind = kind;
        this.owner = tracker;
    }

    private void startSession() {
        synchronized (owner.lock) {
            owner.executor.execute(new DispatchRunnable(this, 2));
            // The timeout step runs 100 ms later and posts pollTask after delay * 500 ms, which is
            // 500 ms with the default delay of 1.
            this.owner.handler.postDelayed(owner.timeoutTask, 100);
            this.owner.started = true;
        }
    }

    private void stopSession() {
        synchronized(owner.lock) {
            owner.executor.execute(new DispatchRunnable(this, 3));
        }
    }

    private void cancelSession() {
        synchronized (this.owner.lock) {
            // If sensor polling is already terminated there's no need to stop execution
            if (this.owner.started) {
                // Removal works by instance identity, which is why SensorTracker keeps one shared
                // object per step.
                this.owner.handler.removeCallbacks(owner.startTask);
                this.owner.handler.removeCallbacks(owner.pollTask);
                this.owner.handler.removeCallbacks(owner.timeoutTask);
                this.owner.executor.execute(new DispatchRunnable(this, 4));
                this.owner.started = false;
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                startSession();
                break;
            case 1:
                stopSession();
                break;
            case 2:
                cancelSession();
                break;
            default: synchronized (owner.lock) {
                if (this.owner.delay == 0) {
                    this.owner.delay = 1;
                }
                this.owner.handler.postDelayed(owner.pollTask, this.owner.delay * 500L);
            }
        }
    }
}
