/*
 * A Xiaoyu event that names a device by serial and client id together with a type code, and logs
 * itself at debug level when built.
 */
package com.baidu.duer.superapp.service.xiaoyu;

import android.util.Log;

public class XiaoyuUnbindEvent extends XiaoyuEvent {
    /**
     * Type codes 10 and 20 for comparison with the type field; the constructor does not check the
     * value it is given.
     */
    public static int TYPE_UNBIND = 10;
    public static int TYPE_DEVICE_IS_NULL = 20;

    public final String deviceSn;
    public final String clientId;
    public final int type;//TYPE_UNBIND是解绑，TYPE_DEVICE_IS_NULL是deviceConfig没有设备

    public XiaoyuUnbindEvent(int type, String deviceSn, String clientId) {
        this.deviceSn = deviceSn;
        this.clientId = clientId;
        this.type = type;
        // Runs after all three fields are set, so the logged string shows their final values.
        Log.d("XiaoyuUnbindEvent", toString());
    }

    @Override
    public String toString() {
        return "XiaoyuUnbindEvent{"
                + "deviceSn="
                + deviceSn
                + ", clientId='"
                + clientId
                + '\''
                + ", type='"
                + type
                + '\''
                + '}';
    }
}
