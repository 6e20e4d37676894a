/*
 * Registers a router-settings shortcut provider that reports no device and no setting as
 * supported. Its openSettings does nothing.
 */
package com.baidu.duer.superapp.device.provider

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import app.shortcut.DuerRouterSettingShortcutProvider

@Service(declare = DuerRouterSettingShortcutProvider::class)
class DuerRouterSettingShortcutProviderImpl : DuerRouterSettingShortcutProvider {
    override fun isSupported(device: BaseDevice): Boolean {
        return false
    }

    override fun isSettingSupported(settingName: String, device: BaseDevice): Boolean {
        return false
    }

    override fun openSettings(device: BaseDevice) {

    }
}
