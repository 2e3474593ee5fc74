/*
 * Runs each message on the given Looper's thread and passes it to a callback set once at
 * construction.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands every message to its callback.
 */
public class CallbackHandler extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final Callback callback;

    public CallbackHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null callback is allowed, and messages are then dropped silently.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
