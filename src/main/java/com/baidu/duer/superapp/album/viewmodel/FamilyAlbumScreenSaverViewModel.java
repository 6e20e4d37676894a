/*
 * Reads and sets the device's screen saver mode through the DlpClientManager singleton. The
 * constructor registers a parser for ScreenSaverMode payloads and adds a read listener.
 * getScreenSaverMode and setScreenSaverMode only send requests to the current device; replies
 * arrive later through onMessage, which publishes them in payloadLiveData. onCleared removes the
 * listener.
 */
package com.baidu.duer.superapp.album.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.duer.superapp.album.dlp.GetScreenSaverModePayload;
import com.baidu.duer.superapp.album.dlp.ScreenSaverModePayload;
import com.baidu.duer.superapp.album.dlp.SetScreenSaverModePayload;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import app.socket.client.ResultCallback2;

import logging.Logger2;

public class FamilyAlbumScreenSaverViewModel extends ViewModel {

    public static final String TAG = "FamilyAlbumScreenSaverViewModel";

    public MutableLiveData<ScreenSaverModePayload> payloadLiveData = new MutableLiveData<>();

    /**
     * Kept in a field so the same instance can be removed in onCleared.
     */
    public IOnReadListener readListener;
    /**
     * Set by setScreenSaverMode and consumed by the next ScreenSaverMode message, so each set
     * records one statistics event.
     */
    public boolean pendingSet;

    public FamilyAlbumScreenSaverViewModel() {
        // The manager is a process-wide singleton, so it holds this listener, and through it this
        // view model, until onCleared removes it.
        readListener = (msg) -> onMessage(msg);

        DlpClientManager.getInstance().registerPayloadParser("dlp.screen_saver",
                "ScreenSaverMode", ScreenSaverModePayload.class);
        DlpClientManager.getInstance().addOuterReadListener(readListener);
    }

    private void onMessage(DlpMessageModel msg) {
        // Messages whose payload is not a ScreenSaverModePayload are ignored.
        if (msg != null && msg.getEvent() != null && msg.getEvent().getPayload() instanceof ScreenSaverModePayload) {
            Logger2.tag(TAG).d("read:" + msg.toString());
            ScreenSaverModePayload payload = (ScreenSaverModePayload) msg.getEvent().getPayload();
            if (payload != null) {
                payloadLiveData.setValue(payload);
            }
            // The event is chosen by the mode the device reports: MODE_PHOTO_ALL logs the first
            // code, and any other mode logs the second.
            if (pendingSet) {
                pendingSet = false;
                if (isPhotoAllMode(payload.getMode())) {
                    StatisticsUtil.onEvent("c0000700011");
                } else {
                    StatisticsUtil.onEvent("c0000700012");
                }
            }
        }
    }

    public LiveData<ScreenSaverModePayload> getPayloadLiveData() {
        return payloadLiveData;
    }

    /**
     * The send callback only logs; the mode itself arrives later through onMessage.
     */
    public void getScreenSaverMode() {
        Header header = new Header("dlp.screen_saver",
                "GetScreenSaverMode");

        GetScreenSaverModePayload payload = new GetScreenSaverModePayload();
        ToServer toServer = new ToServer(header, payload);

        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, new ResultCallback2() {
            @Override
            public void onSuccess() {
                Logger2.tag(TAG).d("getScreenSaverMode writeToServer onSuccess");
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger2.tag(TAG).d("getScreenSaverMode writeToServer onFail");
            }
        });

    }

    /**
     * 设置屏保模式
     */
    public void setScreenSaverMode(String mode, String photoShowType) {
        Logger2.tag(TAG).d("setScreenSaverMode mode：" + mode + ", photoShowType: " + photoShowType);
        // pendingSet is raised before sending and stays raised even if the write fails. The next
        // incoming mode message then records the event.
        pendingSet = true;

        Header header = new Header("dlp.screen_saver",
                "SetScreenSaverMode");
        SetScreenSaverModePayload payload = new SetScreenSaverModePayload(mode, photoShowType);
        ToServer toServer = new ToServer(header, payload);

        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, new ResultCallback2() {
            @Override
            public void onSuccess() {
                Logger2.tag(TAG).d("setScreenSaverMode writeToServer onSuccess");
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Logger2.tag(TAG).d("setScreenSaverMode writeToServer onFail");
            }
        });


    }

    @Override
    public void onCleared() {
        super.onCleared();
        DlpClientManager.getInstance().removeOuterReadListener(readListener);
    }

    /**
     * An exact, case-sensitive match; a null mode gives false.
     */
    public boolean isPhotoAllMode(String mode){
        return TextUtils.equals("MODE_PHOTO_ALL", mode);
    }

}
