package config;

import android.os.Handler;
import android.os.HandlerThread;

public class DefaultThreadHolder {
    private static volatile HandlerThread thread;
    private static volatile Handler handler;

    /**
     * The handler is created inside getThread, so calling getThread here creates both on first
     * use.
     */
    public static Handler getHandler() {
        if (handler == null) {
            getThread();
        }
        return handler;
    }

    public static HandlerThread getThread() {
        if (thread == null) {
            synchronized (DefaultThreadHolder.class) {
                // Checked again under the lock so that only one thread is ever started.
                if (thread == null) {
                    // The handler is set before the thread, so a caller that sees the thread
                    // also sees the handler.
                    HandlerThread started = new HandlerThread("default_npth_thread");
                    started.start();
                    handler = new Handler(started.getLooper());
                    thread = started;
                }
            }
        }
        return thread;
    }
}
