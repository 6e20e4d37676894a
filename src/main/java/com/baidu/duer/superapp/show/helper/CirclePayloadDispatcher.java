/*
 * Listens for DLP messages, keeps only those in the "dlp.circle" namespace, and refreshes the
 * bound-device list through ShowDeviceBindManager according to the event name. RemovedCircle and
 * BindCircle always trigger the same refresh. For ChangeCircleList, the refresh depends on whether
 * the selected device is a ShowDevice the user owns.
 */
package com.baidu.duer.superapp.show.helper;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.duer.superapp.show.dlp.RemovedCirclePayload;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;
import com.baidu.evnonex.libdlp.bean.Payload;

import log.Logger;

public class CirclePayloadDispatcher implements IOnReadListener {
    public static final String TAG = "ShowAppMsgPayloadDispatcher";

    /**
     * Event names are compared ignoring case, and unknown names do nothing. The payload must be
     * non-null because it is logged through toString.
     */
    public final void dispatchCirclePayload(String name, Payload payload) {
        Logger.tag(TAG)
                .d("doCirclePayload::" + "name::" + name + ":::payload::" + payload.toString());
        if ("RemovedCircle".equalsIgnoreCase(name)) {
            // The cast throws ClassCastException if the payload for this name is of another class.
            RemovedCirclePayload removedPayload = (RemovedCirclePayload) payload;
            ShowDeviceBindManager.getInstance().refreshDeviceListDefault();
        } else if ("BindCircle".equalsIgnoreCase(name)) {
            ShowDeviceBindManager.getInstance().refreshDeviceList(1);
        } else if ("ChangeCircleList".equalsIgnoreCase(name)) {
            // An owner gets the default refresh, while anyone else, including no selection or a
            // non-ShowDevice, gets refreshDeviceList(2).
            boolean isOwnerOfSelectedDevice = isOwnerOfSelectedDevice();
            Logger.tag(TAG)
                    .d("isOwnerOfSelectedDevice:" + isOwnerOfSelectedDevice);
            if (isOwnerOfSelectedDevice) {
                ShowDeviceBindManager.getInstance().refreshDeviceListDefault();
            } else {
                ShowDeviceBindManager.getInstance().refreshDeviceList(2);
            }
        }
    }

    /**
     * Returns true only for a selected ShowDevice whose isOwner is true. No selection or any other
     * device class yields false.
     */
    public final boolean isOwnerOfSelectedDevice() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice == null) {
            return false;
        } else if (!(selectedDevice instanceof ShowDevice)) {
            return false;
        } else if (((ShowDevice) selectedDevice).isOwner()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRead(DlpMessageModel dlpMessageModel) {
        // A message missing its event or header is dropped silently, as is any namespace other
        // than "dlp.circle" in any letter case.
        if (dlpMessageModel != null && dlpMessageModel.getEvent() != null &&
                dlpMessageModel.getEvent().getHeader() != null) {
            if ("dlp.circle".equalsIgnoreCase(
                    dlpMessageModel.getEvent().getHeader().getNamespace())) {
                dispatchCirclePayload(
                        dlpMessageModel.getEvent().getHeader().getName(),
                        dlpMessageModel.getEvent().getPayload());
            }
        }
    }
}
