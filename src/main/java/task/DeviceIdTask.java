/*
 * Polls on the handler's thread until a usable device id appears, then stores it. Each failed
 * attempt reposts this task after the interval.
 */
package task;

import android.os.Handler;
import android.text.TextUtils;

import device.DeviceIdManager;

import logging.DebugLogger;

public class DeviceIdTask extends ScheduledTask {
    DeviceIdTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        String did = DeviceIdManager.getInstance().getDeviceId();

        // Treats null, empty or "0" as not yet assigned and keeps polling. TextUtils.isEmpty also
        // covers null.
        if(!TextUtils.isEmpty(did) && !"0".equals(did)){
            DeviceIdManager.getDeviceIdStore().setDeviceId(did);
            DebugLogger.log("[DeviceIdTask] did is " + did);
        }else {
            scheduleAfter(getInterval());
            DebugLogger.log("[DeviceIdTask] did is null, continue check.");
        }
    }
}
