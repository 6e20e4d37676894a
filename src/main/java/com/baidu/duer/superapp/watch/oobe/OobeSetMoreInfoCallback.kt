/*
 * On a successful phone-number update, asks the watch to refresh its contacts settings and stores
 * the number as the device phone. It then marks the number saved and lets the activity advance if
 * the name is saved too.
 */
package com.baidu.duer.superapp.watch.oobe

import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import app.watch.dlp.DlpWatchDemandManager
import http.HttpCallback2

class OobeSetMoreInfoCallback(
    private val number: String,
    private val activity: WatchOOBESetMoreInfoActivity
) : HttpCallback2<String?>() {
    override fun onSuccess(response: String?) {
        DlpWatchDemandManager.getInstance().sendRefreshSettings(true, "duerwatch://settings/device/contacts", null)
        WatchSettingManager.getInstance().devicePhone = number
        activity.numberSaved = true
        activity.finishIfReady()
    }

    override fun onFail(code: Int, errorMsg: String?) {

    }

}
