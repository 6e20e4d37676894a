package com.baidu.duer.superapp.show.helper

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import login.LoginService

/**
 * The "new" badge of a show device's setting items: an item is new when this version's new-settings list (the "SHOW"
 * items of the settings service's new_setting.json) names it, and stays badged until marked read, a switch kept under
 * the same "SHOW" key by [ShowSettingHelper].
 */
class NewSettingBadgeHelper {

    fun isRead(item: String): Boolean = ShowSettingHelper().getSettingValue(item)

    fun setRead(item: String, read: Boolean) = ShowSettingHelper().setSettingValue(item, read)

    companion object {
        @JvmStatic
        fun isNewSetting(item: String, device: BaseDevice?): Boolean {
            if (device !is GeneralDevice) return false
            val items = Skeleton.getInstance().generateServiceInstance(LoginService::class.java)?.getSettingItems("SHOW")
            return items?.contains(item) == true
        }
    }
}
