/*
 * Base for runnables posted to an Android Handler. schedule posts the first run after the fixed
 * delay, and subclasses call scheduleAfter from run to repeat.
 */
package task;

import android.os.Handler;

public abstract class ScheduledTask implements Runnable{
    /**
     * Must be non-null before schedule or scheduleAfter is called, since both post through it
     * directly.
     */
    private Handler handler;
    private final long delay;
    private final long interval;

    ScheduledTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    long getDelay() {
        return delay;
    }

    void schedule() {
        // A delay of zero or less posts at once with post instead of postDelayed.
        if (getDelay() > 0) {
            handler.postDelayed(this, getDelay());
        } else {
            handler.post(this);
        }
    }

    void scheduleAfter(long delay) {
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    long getInterval() {
        return interval;
    }
}
