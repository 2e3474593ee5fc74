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
                    thread =  new HandlerThread("default_npth_thread");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return thread;
    }
}
