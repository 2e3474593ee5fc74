/*
 * Recognizes a swipe on a component from a stream of MotionEvents: a down event records the start
 * point, and an up or cancel event measures the travel in dp along the configured direction,
 * firing the listener when it reaches the distance threshold.
 */
package com.bytedance.adsdk.ugeno.interaction.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import util.DensityUtils;
import util.NumberParser;

public class SlideAction extends Action {

    public SlideAction(Context context) {
        super(context);
    }

    private int threshold = 0;

    /**
     * Stays up only when there are no props; with props an empty direction becomes all, and an
     * unknown direction is measured like all.
     */
    private String direction = "up";

    private float startX;

    private float startY;


    @Override
    public boolean start(Object... params) {
        // Expects a MotionEvent as the first argument; any other type fails the cast below.
        if (params == null || params.length <= 0) {
            return false;
        }

        if (props != null) {
            direction = TextUtils.isEmpty(props.get("direction")) ? "all" : props.get("direction");
            threshold = NumberParser.parseInt(props.get("distance"), 0);
        }

        MotionEvent event = (MotionEvent) params[0];

        return handleTouch(component, event);
    }


    private boolean handleTouch(BaseComponent c, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float endX = e.getX();
                float endY = e.getY();
                // A zero threshold fires on any release, without measuring, as long as a listener
                // is set.
                if (threshold == 0) {
                    if (listener != null) {
                        listener.onAction(c, actionId, config.getExtra());
                        return true;
                    }
                }
                int dx = DensityUtils.toDp(context, endX - startX),
                        dy = DensityUtils.toDp(context, endY - startY);
                int bound = 0;
                // Example: dx 30 and dy -40 dp give 40 for up, -30 for left and 50 for all, and
                // that value must be at least distance to fire.
                switch (direction) {
                    case "up":
                        bound = -dy;
                        break;
                    case "down":
                        bound = dy;
                        break;
                    case "left":
                        bound = -dx;
                        break;
                    case "right":
                        bound = dx;
                        break;
                    case "all":
                    default:
                        bound = (int) Math.abs(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
                }
                if (bound < threshold) {
                    // distance below threshold, no trigger
                    return false;
                }

                if (listener != null) {
                    // Only the start point is reset; the next gesture needs a fresh down event to
                    // set it.
                    startX = startY = 0;
                    listener.onAction(c, actionId, config.getExtra());
                    return true;
                }
                return true;
        }
        return true;
    }
}
