/*
 * Handles clicks on the daemon service's foreground notification. It scans running tasks for the
 * first one belonging to this app and brings that task to the front only when its top activity is
 * CallActivity. In every other case it only logs.
 */
package com.valvirex.android.daemon;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;

import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.event.StatIncreaseEvent;

import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收前台服务通知的点击事件，当前页面为通话页时将其任务提到最前
 */
public class BringToFrontReceiver extends BroadcastReceiver{

    private Logger LOGGER = LoggerFactoryXY.getLogger("BringToFrontReceiver");

    public final static String ACTION_BRING_TO_FRONT = "com.valvirex.action.BringToFront";

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGGER.info("onReceive");

        // Posts a statistics event on EventBus before anything else, so the count is recorded even
        // when the task lookup fails.
        EventBus.getDefault().post(new StatIncreaseEvent("11833"));

        try{
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at no more than 100 tasks. On newer Android versions this call returns only
            // the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfos){
                // Only the first task of this package is examined. Both branches return, so later
                // tasks are never checked.
                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())){
                    LOGGER.info("topActivity: " + taskInfo.topActivity.getClassName());
                        //当前页面为通话页
                        if (taskInfo.topActivity.getClassName().equals(CallActivity.class.getName())){
                            LOGGER.info("返回" + taskInfo.topActivity.getClassName());
                            am.moveTaskToFront(taskInfo.id, 0);
                            return;
                        }

                    LOGGER.info("返回Main2Activity");
                    return;
                }
            }
        } catch (Exception e){

        }

        // Reached when no task of this package was found or the lookup threw. Nothing is started
        // here; the method only logs.
        LOGGER.info("重新启动Main2Activity");
    }
}
