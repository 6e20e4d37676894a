/*
 * Contract for guide popups, which can be shown, dismissed and given a callback. It also defines
 * the result-extra key and the success and failure message strings that
 * CancelDefaultSettingsActivity writes and GuidCancelDefaultProxyActivity reads.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import com.baidu.duer.superapp.device.voicecmd.guid.GuidPopupCallback;

public interface GuidPopup {

    public interface ResultExtras {
        String appPackage = "com.baidu.duer.superapp";
        String resultMsgKey = "guid_result_msg";
    }

    public interface ResultMessages {
        String successMsg = "guid_success";
        String failedMsg = "guid_failed";
    }

    /**
     * 显示popup
     */
    void show();

    /**
     * 隐藏popup
     */
    void dismiss();


    /**
     * 设置popup回调
     */
    void setCallback(GuidPopupCallback callback);
}
