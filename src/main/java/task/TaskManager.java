/*
 * Builds the scheduled tasks for one handler and starts them. The constructor first initialises
 * DeviceIdManager with the context, then registers a device id task. runAll posts each registered
 * task.
 */
package task;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import device.DeviceIdManager;

import logging.DebugLogger;

public final class TaskManager {

    private List<ScheduledTask> tasks = new ArrayList<>(3);

    private TaskManager(Handler handler, Context context){
        DeviceIdManager.getInstance().init(context);
        // Delay 0 means the first runAll posts this task immediately. 15 * 1000 ms sets the
        // 15-second retry that DeviceIdTask uses while no id exists.
        tasks.add(new DeviceIdTask(handler, 0, 15 * 1000L));
    }

    public static TaskManager create(Handler handler, Context context){
        return new TaskManager(handler, context);
    }

    public void runAll(){
        DebugLogger.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for(ScheduledTask task : tasks){
            try{
                // Any failure while scheduling one task is swallowed, so the remaining tasks are
                // still posted.
                task.schedule();
            }catch (Throwable e){
                // ignored
            }

        }
    }

}
