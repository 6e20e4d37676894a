/*
 * Listener for the update check started by a quota delay. It only logs the outcome: the length of
 * the returned info on success, or the code and message on failure.
 */
package ota.task;

import com.baidu.commonlib.interfaces.ICheckUpdateListener;

import log.OtaLogger;

public class QuotaDelayListener implements ICheckUpdateListener {
    public QuotaDelayListener(QuotaDelayScheduler scheduleQuotaDelay) {
    }

    @Override
    public void onSuccess(String otaInfo) {
        OtaLogger.infoFormat("quotaDelayJob onSuccess=%d", otaInfo.length());
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        OtaLogger.infoFormat("quotaDelayJob onFail=%d(%s)", errorCode, errorMsg);
    }
}
