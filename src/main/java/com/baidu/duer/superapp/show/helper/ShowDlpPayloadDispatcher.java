/*
 * Routes DLP events to handlers by namespace and name. Status events from the speaker, display and
 * system-information controllers update the view model's repository. Remote-control events go to
 * RemoteControlController or VolumeController, but only when the selected device matches the
 * repository's client id and device id. A failed debug-log upload ack shows a toast. Payloads of
 * unexpected classes are logged and ignored.
 */
package com.baidu.duer.superapp.show.helper;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.dlp.message.states.toclient.DisplayControllerStatusPayload;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.dlp.RemoteControlPayload;
import com.baidu.duer.superapp.show.dlp.UploadLogAckPayload;
import com.baidu.duer.superapp.show.dlp.VolumePayload;
import com.baidu.duer.superapp.show.remotecontrol.viewmodel.SoundSettingRemoteControlViewModel;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerStatusPayload;
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationStatusPayload;

import app.util5.SystemUtils;

import log.Logger;

import message2.RemoteControlController;
import message2.VolumeController;

public class ShowDlpPayloadDispatcher {
    public static final String TAG = "ShowDlpPayloadDispatcher";
    /**
     * Every status update is written through this view model's repository, so it must be non-null
     * before any dispatch.
     */
    public SoundSettingRemoteControlViewModel viewModel;

    public ShowDlpPayloadDispatcher(SoundSettingRemoteControlViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The instanceof check filters the payload, so other payload classes are only logged.
     */
    public final void dispatchDisplayControllerPayload(Payload payload) {
        if (payload != null) {
            Logger.log("dispatchDisplayControllerPayload::::payload::" + payload.toString());
            if (payload instanceof DisplayControllerStatusPayload) {
                DisplayControllerStatusPayload displayControllerStatusPayload = (DisplayControllerStatusPayload) payload;
                viewModel.getRepository().updateBrightness(displayControllerStatusPayload.brightness);
            }
        }
    }

    /**
     * "remote" is matched ignoring case but "volume" is matched exactly, so a name of "Volume" is
     * dropped. The forwarded payload must be of the class each cast expects.
     */
    public final void dispatchRemotePayload(String name, Payload payload) {
        if (payload == null) {
            return;
        }
        Logger.log("dispatchRemotePayload::::payload::" + payload.toString());
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();

        // Forwards only when both the client id and the serial match the repository.
        // TextUtils.equals counts two nulls as equal, so a repository and device that both lack an
        // id still match.
        if (selectedDevice != null) {
            if (TextUtils.equals(viewModel.getRepository().getClientId(), selectedDevice.getClientId()) &&
                    TextUtils.equals(viewModel.getRepository().getDeviceId(), selectedDevice.getSn())) {
                if ("remote".equalsIgnoreCase(name)) {
                    RemoteControlController.instance.dispatchPayload((RemoteControlPayload) payload);
                } else if ("volume".equals(name)) {
                    VolumeController.instance.handleVolumeAck((VolumePayload) payload);
                }
            }
        }
    }

    public final void dispatchSpeakerControllerPayload(Payload payload) {
        if (payload != null) {
            Logger.log("dispatchSpeakerControllerPayload::::payload::" + payload.toString());
            if (payload instanceof SpeakerControllerStatusPayload) {
                SpeakerControllerStatusPayload speakerControllerStatusPayload =
                        (SpeakerControllerStatusPayload) payload;
                viewModel.getRepository().updateVolume(speakerControllerStatusPayload.getVolume());
                viewModel.getRepository().updateMute(speakerControllerStatusPayload.isMuted());
            }
        }
    }

    public final void dispatchSystemInformationPayload(Payload payload) {
        if (payload != null) {
            Logger.log("dispatchSystemInfomationPayload::::payload::" + payload.toString());
            if (payload instanceof SystemInformationStatusPayload) {
                SystemInformationStatusPayload systemInformationStatusPayload =
                        (SystemInformationStatusPayload) payload;
                viewModel.getRepository().updateAlarmVolume(systemInformationStatusPayload.getAlarmVolume());
            }
        }
    }

    public final void dispatchUploadLogAckPayload(Payload payload) {
        // instanceof is false for null, so no separate null check is needed. Only the exact status
        // "FAILED" shows the toast, and any other status is silent.
        if (payload instanceof UploadLogAckPayload) {
            if ("FAILED".equals(((UploadLogAckPayload) payload).getStatus())) {
                SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), R.string.show_settings_upload_log_failed);
            }
        }
    }

    /**
     * Each level is null-checked before use, but the header namespace itself must be non-null
     * because equalsIgnoreCase is called on it.
     */
    public void dispatch(DlpMessageModel dlpMessageModel) {
        if (dlpMessageModel != null) {
            if (dlpMessageModel.getEvent() != null) {
                if (dlpMessageModel.getEvent().getHeader() != null) {
                    Payload payload = dlpMessageModel.getEvent().getPayload();
                    String namespace = dlpMessageModel.getEvent().getHeader().getNamespace();
                    String name = dlpMessageModel.getEvent().getHeader().getName();
                    // The remote-control namespace forwards every event name, while the other
                    // namespaces need a specific name. For example, namespace
                    // "DLP.Speaker_Controller" with name "status" reaches the speaker handler.
                    if (dlpMessageModel.getEvent().getHeader().getNamespace().equalsIgnoreCase(
                            "dlp.remote_control")) {
                        dispatchRemotePayload(
                                dlpMessageModel.getEvent().getHeader().getName(),
                                dlpMessageModel.getEvent().getPayload());
                    } else if (namespace.equalsIgnoreCase("dlp.speaker_controller") &&
                            name.equalsIgnoreCase("Status")) {
                        dispatchSpeakerControllerPayload(payload);
                    } else if (namespace.equalsIgnoreCase("dlp.display_controller") &&
                            name.equalsIgnoreCase("Status")) {
                        dispatchDisplayControllerPayload(payload);
                    } else if (namespace.equalsIgnoreCase("dlp.system_information") &&
                            name.equalsIgnoreCase("Status")) {
                        dispatchSystemInformationPayload(payload);
                    } else if (namespace.equalsIgnoreCase("dlp.crabsdk") &&
                            name.equalsIgnoreCase("UploadDebugLogAck")) {
                        dispatchUploadLogAckPayload(payload);
                    }
                }
            }
        }
    }
}
