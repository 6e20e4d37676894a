/*
 * Creates a DlpClient for a scanned device, identifying the device by its cuid and client id and
 * this phone by its unique ID.
 */
package com.baidu.duer.superapp.dlp.client;

import android.content.Context;

import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.evnonex.libdlp.DlpClient;
import com.baidu.evnonex.libscan.DeviceInfo;

/**
 * <p>类似工厂，根据一些参数new一个实例出来</p>
 */

public class DlpClientFactory {

    public DlpClient createDlpClientByDevice(Context context, DlpDevice device) {
        DeviceInfo deviceInfo = new DeviceInfo(device.getCuid(), device.getClientId());

        // Passes the remote client type string and the two reconnect constants declared below.
        return new DlpClient(context, deviceInfo, null, null, CommonUtil.getDeviceUniqueID(), "TYPE_REMOTE_DLP_CLIENT", RECONNECT_TIMES, WAIT_SECONDS_FOR_RECONNECT);

    }

    private static final int RECONNECT_TIMES = 5;
    private static final int WAIT_SECONDS_FOR_RECONNECT = 10;
}
