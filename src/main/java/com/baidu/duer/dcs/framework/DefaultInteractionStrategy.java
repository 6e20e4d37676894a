/*
 * Couples wake-up detection with voice requests for DcsSdkImpl. Wake-up listening stops when a
 * voice request starts and restarts when a request finishes or wake-up initialization completes. A
 * wake-up event first cancels any running voice request, with a reason that depends on whether it
 * came from a key press, and starts a new request only after the cancel reports success.
 */
package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.api.IDcsSdk;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.framework.internalapi.IInteractionStrategy;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

@KeepClassAll
public class DefaultInteractionStrategy implements IInteractionStrategy {
    private static final String TAG = "DefaultStrategy";
    private DcsSdkImpl mDcsSdk;

    /**
     * Casts to DcsSdkImpl, so any other IDcsSdk implementation throws ClassCastException here. A
     * null sdk is accepted, and every method then does nothing.
     */
    public DefaultInteractionStrategy(IDcsSdk dcsSdk) {
        mDcsSdk = (DcsSdkImpl) dcsSdk;
    }

    private void startWakeup() {
        if (mDcsSdk != null) {
            mDcsSdk.startWakeup();
        }
    }

    private void beginVoiceRequest(final StopVoiceRequestInfo stopVoiceRequestInfo,
                                   final WakeUpWord wakeUpWord, final boolean isWakeup) {
        if (mDcsSdk != null) {
            // The new request starts only inside onSucceed. If the cancel never reports success,
            // no request begins.
            mDcsSdk.getVoiceRequest().cancelVoiceRequest(stopVoiceRequestInfo,
                    false, new IVoiceRequestListener() {
                @Override
                public void onSucceed() {

                    VoiceRequest voiceRequest = (VoiceRequest) mDcsSdk.getVoiceRequest();
                    // wakeupType 3 (a key press) sends "TAP", matching Initiator.TYPE_TAP. A null
                    // word or any other type sends "WAKEWORD".
                    voiceRequest.beginVoiceRequest(wakeUpWord, isWakeup,
                            wakeUpWord != null && wakeUpWord.wakeupType == 3 ? "TAP" : "WAKEWORD", null);
                }
            });
        }
    }


    @Override
    public void onVoiceRequestStart() {
        if (mDcsSdk != null) {
            mDcsSdk.stopWakeup(null);
        }
    }

    @Override
    public void onVoiceRequestFinished() {
        startWakeup();
    }

    @Override
    public void onInitWakeUpFinished() {
        startWakeup();
    }

    @Override
    public void onWakeUpFinished(WakeUpWord wakeUpWord) {
        // Defaults to a re-wake-up reason and switches to a click reason only for wakeupType 3. It
        // is passed with the source tag "dcssdk".
        StopVoiceRequestReason reason = StopVoiceRequestReason.CLOSED_BY_REWAKE_UP;

        if (wakeUpWord != null) {
            if (wakeUpWord.wakeupType == 3) {//按键就是3
                reason = StopVoiceRequestReason.CLOSED_BY_CLICK;
            }
        }
        beginVoiceRequest(new StopVoiceRequestInfo(reason
                , "dcssdk"), wakeUpWord, true);
    }

}
