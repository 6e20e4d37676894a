/*
 * List info that names the home page's device; it is invalid when either deviceSn or clientId is
 * null or empty.
 */
package com.baidu.duer.superapp.xiaoyu.container;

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
