/*
 * Callbacks through which the child-mode settings logic reports fetched setting items, updated URI
 * sets, per-key update results keyed by name, and errors back to the page UI.
 */
package com.baidu.duer.superapp.childmode

import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem

/**
 * 青少年模式-页面UI回调
 */
interface ChildModeListener {
    /**
     * 已获取的设置项
     */
    fun onSettingItemsFetched(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem?>)

    /**
     * clientId and deviceId are nullable, so implementations must handle updates that do not name
     * a device.
     */
    fun onUriSetUpdated(
        clientId: String?,
        deviceId: String?,
        uriSet: Set<String>
    )

    fun onSettingsUpdated(
        clientId: String?,
        deviceId: String?,
        settings: Map<String, UpdateResult?>
    )

    fun onError(errorCode: ChildModeErrorCode)
}
