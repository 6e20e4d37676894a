/*
 * Ends a near-field switch after the voice request is cancelled. It switches input to the stored
 * recorder, clears the released agent and tells the caller's listener, if any.
 */
package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.api.IVoiceRequestListener;

class SwitchAsrNearVoiceRequestListener implements IVoiceRequestListener {
    public final SwitchAsrNearStopListener stopListener;

    public SwitchAsrNearVoiceRequestListener(SwitchAsrNearStopListener stopListener) {
        this.stopListener = stopListener;
    }

    @Override
    public void onSucceed() {
        stopListener.dcsSdk.switchAsrToNear(stopListener.recorder);
        stopListener.dcsSdk.wakeupAgent = null;
        if (stopListener.listener != null) {
            stopListener.listener.onEnd();
        }
    }
}
