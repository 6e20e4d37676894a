package sender;

import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.evnonex.libdlp.bean.ToServer;

/**
 * Sends a DLP message (or its JSON text) to a given device through the DLP client manager, addressed by the device's
 * cuid.
 */
public final class DeviceMessageSender {
    private DeviceMessageSender() {
    }

    public static void send(GeneralDevice device, ToServer message, Object callback) {
        DlpClientManager.getInstance().sendEventToRemoteDevice(message, device.getCuid(), callback);
    }

    /** message is a DLP message's JSON; one that doesn't parse is not sent. */
    public static void send(GeneralDevice device, String message, Object callback) {
        ToServer toServer = DlpClientManager.getInstance().parse(message);
        if (toServer != null) {
            send(device, toServer, callback);
        }
    }
}
