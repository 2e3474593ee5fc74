/*
 * Detects a tap from raw screen coordinates: a down event records the point, any move of 15 px or
 * more on either axis marks the gesture as a drag, and an up event fires the listener only if no
 * drag was seen and it lands within 15 px of the down point.
 */
package com.bytedance.adsdk.ugeno.interaction.action;

import android.content.Context;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

public class TapAction extends Action {

    private float downX;

    private float downY;

    private boolean moved;


    public TapAction(Context context) {
        super(context);
    }

    public boolean handleTouch(BaseComponent c, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                if (Math.abs(moveX - this.downX) >= 15.0F || Math.abs(moveY - this.downY) >= 15.0F) {
                    this.moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag cancels the tap and resets the state; this and missing params are the
                // only paths that return false.
                if (this.moved) {
                    this.moved = false;
                    this.downX = 0;
                    this.downY = 0;
                    return false;
                }

                float upX = event.getRawX();
                float upY = event.getRawY();
                if (Math.abs(upX - this.downX) < 15.0F && Math.abs(upY - this.downY) < 15.0F) {
                    // Without a listener nothing fires and the down point is kept.
                    if (this.listener != null) {
                        this.listener.onAction(c, actionId, config.getExtra());
                        this.downX = 0;
                        this.downY = 0;
                        return true;
                    }
                } else {
                    this.moved = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.moved = false;
                break;

            case MotionEvent.ACTION_DOWN:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                break;
        }

        // Down, move, cancel and unfired up events all end here and return true.
        return true;
    }

    @Override
    public boolean start(Object... params) {
        if (params == null || params.length <= 0) {
            return false;
        }

        MotionEvent event = (MotionEvent) params[0];

        return handleTouch(component, event);
    }
}
