package com.baidu.duer.superapp.show;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.show.dlp.RemoteControlPayload;
import com.baidu.duer.superapp.show.dlp.UploadLogAckPayload;
import com.baidu.duer.superapp.show.dlp.VolumePayload;
import com.baidu.evnonex.libdlp.bean.Payload;

import app.util5.SystemUtils;
import message2.RemoteControlController;
import message2.VolumeController;

/**
 * The show module's reader of the devices' DLP messages outside any screen: the remote-control
 * session's replies go to RemoteControlController, volume answers to VolumeController, and a
 * failed debug-log upload is told with a toast.
 */
public class DlpPayloadDispatcher implements IOnReadListener {

    @Override
    public void onRead(DlpMessageModel dlpMessageModel) {
        if (dlpMessageModel == null || dlpMessageModel.getEvent() == null
                || dlpMessageModel.getEvent().getHeader() == null) {
            return;
        }
        String namespace = dlpMessageModel.getEvent().getHeader().getNamespace();
        String name = dlpMessageModel.getEvent().getHeader().getName();
        Payload payload = dlpMessageModel.getEvent().getPayload();
        if ("dlp.remote_control".equalsIgnoreCase(namespace)) {
            if ("remote".equalsIgnoreCase(name) && payload instanceof RemoteControlPayload) {
                RemoteControlController.instance.dispatchPayload((RemoteControlPayload) payload);
            } else if ("volume".equalsIgnoreCase(name) && payload instanceof VolumePayload) {
                VolumeController.instance.handleVolumeAck((VolumePayload) payload);
            }
        } else if ("dlp.crabsdk".equalsIgnoreCase(namespace) && "UploadDebugLogAck".equalsIgnoreCase(name)
                && payload instanceof UploadLogAckPayload
                && "FAILED".equals(((UploadLogAckPayload) payload).getStatus())) {
            SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(),
                    R.string.show_settings_upload_log_failed);
        }
    }
}
