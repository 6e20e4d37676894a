/*
 * Treats a list entry as invalid when the device serial or the client id is null or empty.
 */
package com.baidu.duer.superapp.show.fragment.data;

import android.text.TextUtils;

import com.baidu.android.skeleton.container.container.ListInfo;

public class XiaoyuHomeInfo extends ListInfo {
    public String deviceSn;
    public String clientId;

    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(clientId);
    }
}
