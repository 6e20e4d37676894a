/*
 * Tracks one staged flow at a time on a shared singleton and reports stage codes under one event
 * id through StatisticsUtil.onDlpEvent. startTracking stores clientId, source and messageId,
 * clears both step flags and arms a 10-second Timer. Calling setFirstStepDone or setSecondStepDone
 * with true before the timer fires suppresses the matching timeout report. When the timer fires,
 * it reports stageThreeCode for an unfinished first step and stageFiveCode for an unfinished
 * second step, then clears active. reportEvent and reportStatusEvent attach the stored ids and
 * send only while the current device's connection state is 2, whereas reportEventWithParams sends
 * the caller's map as given.
 */
package com.baidu.duer.superapp.core.statistics;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DlpStatisticsManager {

    public static final String TAG = "DlpStatisticsHelper";
    public static DlpStatisticsManager instance;
    public String source;
    public String clientId;
    public String messageId;
    public Timer timer;
    /**
     * The step flags and active are volatile because the timer task reads and writes them on the
     * Timer's own thread, while other callers set them through the setters.
     */
    public volatile boolean firstStepDone;
    public volatile boolean secondStepDone;
    public volatile boolean active;
    public static String eventId = "5099";

    public static String stageOneCode = "1000";
    public static String stageTwoCode = "1001";
    public static String stageThreeCode = "1002";
    public static String stageFourCode = "1003";
    public static String stageFiveCode = "1004";
    public static String stageSixCode = "1005";
    public static String stageSevenCode = "1006";

    public static final Object lock = new Object();

    /**
     * The second null check runs inside lock, so a thread that waited on the lock does not create
     * another instance after the first thread has already set it.
     */
    public static DlpStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DlpStatisticsManager();
                }
            }
        }
        return instance;
    }

    public void reportEvent(String code) {
        BaseDevice device = DeviceConnectionManager.getInstance().getCurrentDevice();
        // When there is no current device or its state is anything other than 2, the event is
        // dropped without any report.
        if (device != null && device.getConnectionState() == 2){
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("clientId", clientId);
            resultMap.put("messageId", messageId);
            StatisticsUtil.onDlpEvent(eventId, code, resultMap, true);
        }
    }

    public void reportEventWithParams(String code,HashMap<String,String> map){
        // Unlike reportEvent, this sends without the device check and without adding clientId or
        // messageId, so the caller's map is all that is sent.
        StatisticsUtil.onDlpEvent(eventId,code,map,true);
    }

    public void reportStatusEvent(String code, String status, String message) {

        BaseDevice device = DeviceConnectionManager.getInstance().getCurrentDevice();
        if (device != null && device.getConnectionState() == 2){
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("clientId", clientId);
            resultMap.put("messageId", messageId);
            // status and message sit beside the two ids. HashMap accepts null for any of these
            // values.
            resultMap.put("status", status);
            resultMap.put("message", message);
            StatisticsUtil.onDlpEvent(eventId, code, resultMap, true);
        }
    }

    /**
     * Each call overwrites the previous ids and flags and restarts the 10-second window, so only
     * the latest flow is tracked.
     */
    public void startTracking(boolean active,String clientId,String source,String messageId) {
        this.active = active;
        this.clientId = clientId;
        this.source = source;
        this.messageId = messageId;
        this.firstStepDone = false;
        this.secondStepDone = false;
        // Cancelling the previous timer keeps its pending task from reporting against the ids and
        // flags that this call just replaced.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // 10 秒后上报仍未完成的阶段
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!firstStepDone) {
                    reportEvent(stageThreeCode);
                }
                if (!secondStepDone) {
                    reportEvent(stageFiveCode);
                }
                setActive(false);
            }
        }, 10 * 1000);
    }

    public boolean getFirstStepDone() {
        return firstStepDone;
    }

    public void setFirstStepDone(boolean firstStepDone) {
        this.firstStepDone = firstStepDone;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Timer getTimer() {
        return timer;
    }

    public boolean getSecondStepDone() {
        return secondStepDone;
    }

    public void setSecondStepDone(boolean secondStepDone) {
        this.secondStepDone = secondStepDone;
    }

    public boolean getActive() {
        return active;
    }

    /**
     * The timer task also calls this method with false once the timeout reports are done.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
