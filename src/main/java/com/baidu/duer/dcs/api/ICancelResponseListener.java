package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Answer of a cancelled recognition: the status, the request's serial number, whether the
 * request had gone out, the partial/retry/endless counters of the recognizer and whether the
 * cancel came from a wake-up.
 */
@KeepClassAll
public interface ICancelResponseListener extends IResponseListener {
    void onSucceed(int statusCode, String sn, boolean requestSent, int asrPartial, int asrRetry, int endless,
                   boolean interrupted);

    @KeepClassAll
    class SimpleCancelResponseListener implements ICancelResponseListener {
        @Override
        public void onSucceed(int statusCode, String sn, boolean requestSent, int asrPartial, int asrRetry,
                              int endless, boolean interrupted) {
        }

        @Override
        public void onSucceed(int statusCode) {
        }

        /** The cancel went through: status, serial number and whether the request had gone out. */
        public void onSucceed(int statusCode, String sn, boolean requestSent) {
        }

        @Override
        public void onFailed(DcsErrorCode errorCode) {
        }

        @Override
        public void onCancel(String cause) {
        }
    }
}
