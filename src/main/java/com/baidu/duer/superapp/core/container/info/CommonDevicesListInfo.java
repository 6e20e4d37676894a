/*
 * Device tab data that counts as invalid when either the device serial or the client id is null or
 * empty.
 */
package com.baidu.duer.superapp.core.container.info;

import android.text.TextUtils;

public class CommonDevicesListInfo extends CommonListInfo {
    public String deviceSn;
    public String clientId;

    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(clientId);
    }

}
