package com.baidu.duer.superapp.device.statistics;

import com.baidu.duer.dma.protocol.Dma;

import app.statistics2.StatisticsEvents;
import http.ResponseCallback2;

/**
 * The earphone's statistics as the device's firmware-log work names them: the firmware's log
 * information goes up as the wake-up info event, and the callback gets the server's answer.
 */
public final class TransStatistics {

    private TransStatistics() {
    }

    public static void uploadLogInformation(Dma.LogInformation information, ResponseCallback2<String> callback) {
        StatisticsEvents.reportWakeupInfo(information, callback);
    }
}
