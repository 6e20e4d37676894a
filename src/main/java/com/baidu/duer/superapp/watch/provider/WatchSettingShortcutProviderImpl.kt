/*
 * Registered through the @Service declaration as the WatchSettingShortcutProvider, it shows the
 * shortcut for every name and device but always reports it as disabled, and does nothing when it
 * is clicked.
 */
package com.baidu.duer.superapp.watch.provider

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import app.shortcut.WatchSettingShortcutProvider

@Service(declare = WatchSettingShortcutProvider::class)
class WatchSettingShortcutProviderImpl : WatchSettingShortcutProvider {

    override fun isShortcutVisible(name: String, device: BaseDevice): Boolean {
        return true
    }

    override fun onShortcutClick(device: BaseDevice) {
    }

    override fun isShortcutEnabled(device: BaseDevice): Boolean {
        return false
    }
}
