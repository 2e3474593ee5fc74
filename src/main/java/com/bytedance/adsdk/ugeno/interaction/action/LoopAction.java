/*
 * Fires the listener repeatedly on the main thread: start reads loop and duration from props, then
 * a handler message with code 1001 calls back after each delay and reschedules itself until the
 * count runs out.
 */
package com.bytedance.adsdk.ugeno.interaction.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import util.CallbackHandler;
import util.NumberParser;

public class LoopAction extends Action implements CallbackHandler.Callback {


    private int delay = 0;

    private Handler handler;

    private int loopCount;

    private int remainingLoops = 0;

    public LoopAction(Context context) {
        super(context);
        this.handler = new CallbackHandler(Looper.getMainLooper(), this);
    }

    /**
     * @param msg A {@link Message Message} object
     */
    @Override
    public void handleMessage(Message msg) {
        // Example: loop 3 with duration 500 fires at 500, 1000 and 1500 ms as remaining goes 2, 1,
        // 0; with no positive loop remaining starts at -1 and keeps falling, so it repeats with no
        // end, and a zero duration stops after one call.
        if (msg.what == 1001) {
            listener.onAction(component, actionId, config.getExtra());
            int remaining = --remainingLoops;
            if ((remaining < 0 && delay != 0)
                    || (remaining > 0 && delay != 0)) {
                handler.sendEmptyMessageDelayed(1001, delay);
                return;
            }

            handler.removeMessages(1001);
        }
    }

    @Override
    public boolean start(Object... params) {
        if (props != null) {
            loopCount = NumberParser.parseInt(props.get("loop"), 0);
            remainingLoops = loopCount > 0 ? loopCount : -1;
            delay = NumberParser.parseInt(props.get("duration"), 0);
        }
        handler.sendEmptyMessageDelayed(1001, delay);
        return true;
    }
}
