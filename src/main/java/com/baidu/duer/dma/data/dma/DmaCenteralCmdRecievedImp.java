/*
 * Routes central commands parsed from the device to an OnDmaRecievedCmdCallback, turning every
 * non-success error code into one onDmaError call. Successful start and stop speech events are
 * passed to the listener and then update the shared DmaSpeechSessionManager singleton, which
 * creates or invalidates the active speech dialog id. Synchronized state is forwarded only on
 * success, and device configuration is only checked for errors. A null callback is allowed, so the
 * session manager is still updated when nobody listens.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.DmaSpeechSessionManager;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;
import com.baidu.duer.dma.utils.Logger;

public class DmaCenteralCmdRecievedImp implements IDmaCenteralCmdRecieved {

    private static final String TAG = "DmaCenteralCmdRecievedImp";
    /**
     * May be null; every use is guarded, so with no listener events are only logged or dropped.
     */
    private OnDmaRecievedCmdCallback mCallback;

    public DmaCenteralCmdRecievedImp(OnDmaRecievedCmdCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Single path for error reporting; dialogId may be null, as with state acks.
     */
    private void parseErrorCode(String dialogId, Dma.ErrorCode errorCode) {
        if (mCallback != null) {
            mCallback.onDmaError(dialogId, errorCode);
        }
    }

    @Override
    public void onNotifyDeviceConfiguration(String dialogId, Dma.NotifyDeviceConfiguration
            deviceConfiguration, Dma.ErrorCode errorCode) {
        Logger.d(TAG, "onNotifyDeviceConfiguration" + "::" + errorCode);
        // A null payload returns before the error check, so its error code is never reported.
        if (deviceConfiguration == null) {
            Logger.e(TAG, "onNotifyDeviceConfiguration notifyDeviceConfigration is null");
            return;
        }

        // Success forwards nothing here; only failures reach the callback.
        if (!Dma.ErrorCode.SUCCESS.equals(errorCode)) {
            parseErrorCode(dialogId, errorCode);
        }

    }

    @Override
    public void onStartSpeech(String dialogId, Dma.StartSpeech startSpeech,
                              Dma.ErrorCode errorCode) {
        Logger.d(TAG, "onStartSpeech" + "::" + errorCode);
        if (startSpeech == null) {
            Logger.e(TAG, "onStartSpeech startSpeech is null");
            return;
        }

        // The listener is told first, then the session manager opens a new active dialog id; the
        // manager call runs even when the callback is null.
        if (Dma.ErrorCode.SUCCESS.equals(errorCode)) {
            if (mCallback != null) {
                mCallback.onStartSpeechReceived(startSpeech);
            }
            DmaSpeechSessionManager.getInstance().createActiveSpeechDialogId();
        } else {
            parseErrorCode(dialogId, errorCode);
        }
    }

    @Override
    public void onStopSpeech(String dialogId, Dma.ErrorCode errorCode) {
        Logger.d(TAG, "onStopSpeech" + "::" + errorCode);
        // There is no payload to check; on success the active dialog id is invalidated after the
        // listener is notified.
        if (Dma.ErrorCode.SUCCESS.equals(errorCode)) {
            if (mCallback != null) {
                mCallback.onStopSpeechReceived();
            }
            DmaSpeechSessionManager.getInstance().invalidActiveSpeechDialogId();
        } else {
            parseErrorCode(dialogId, errorCode);
        }
    }

    @Override
    public void onSynchronizeState(String dialogId, Dma.State state, Dma.ErrorCode errorCode) {

        if (state == null) {
            Logger.e(TAG, "onSynchronizeState state is null");
            return;
        }

        if (Dma.ErrorCode.SUCCESS.equals(errorCode)) {
            if (mCallback != null) {
                mCallback.onSynchronizeState(state);
            }
        } else {
            parseErrorCode(dialogId, errorCode);
        }
    }

    @Override
    public void onSynchronizeStateAcked(Dma.ErrorCode errorCode) {
        if (!Dma.ErrorCode.SUCCESS.equals(errorCode)) {
            // A state ack carries no dialog id, so null is reported in its place.
            parseErrorCode(null, errorCode);
        }
    }

    @Override
    public void onVersionVerify(boolean isVersionMatch) {
        Logger.d(TAG, "onVersionVerify" + "::" + isVersionMatch);
        if (mCallback != null) {
            mCallback.onVersionVerify(isVersionMatch);
        }
    }

    @Override
    public void onDmaErrorCode(String dialogId, Dma.ErrorCode errorCode) {
        // Forwarded with no success check, so the listener gets whatever code arrives, SUCCESS
        // included.
        parseErrorCode(dialogId, errorCode);
    }

}
