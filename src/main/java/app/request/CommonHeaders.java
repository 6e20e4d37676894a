package app.request;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * The device headers the app's server requests carry: the device's client id, serial and product
 * id (each only when the device has it), the same ones CommonRequest sends.
 */
public final class CommonHeaders {
    private CommonHeaders() {
    }

    /** Headers of the selected device; empty when none is selected. */
    public static Map<String, String> get() {
        return of(DeviceConnectionManager.getInstance().getSelectedDevice());
    }

    public static Map<String, String> of(BaseDevice device) {
        Map<String, String> headers = new HashMap<>();
        if (device != null) {
            if (device.getClientId() != null) {
                headers.put("client-id", device.getClientId());
            }
            if (device.getSn() != null) {
                headers.put("device-id", device.getSn());
            }
            if (device.getProductId() != null) {
                headers.put("dma-product-id", device.getProductId());
            }
        }
        return headers;
    }

    public static Map<String, String> getCommonHeaders(BaseDevice device) {
        return of(device);
    }
}
