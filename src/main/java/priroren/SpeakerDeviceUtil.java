/*
 * Checks whether a given client id, or the client id of the currently selected device, equals the
 * CLIENT_ID constant.
 */
package priroren;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import logging.Logger2;

public class SpeakerDeviceUtil {
    public static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";

    public static boolean isSelectedSpeaker() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // When no device is selected, this is logged and the result is false.
        if (selectedDevice != null) {
            return CLIENT_ID.equals(selectedDevice.getClientId());
        } else {
            Logger2.withTag("SpeakerDeviceUtil").log("SelectedDevice is null");
        }
        return false;
    }

    public static boolean isSpeakerClientId(String clientId) {
        return CLIENT_ID.equals(clientId);
    }

}
