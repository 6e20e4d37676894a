package com.baidu.duer.superapp.watch.provider

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import service.AudioRouter
import service.EarDetectionService

@Service(declare = EarDetectionService::class)
class WatchSettingShortcutProviderImpl : AudioRouter {

    /**
     * The shortcut is always shown whatever the name or device, yet isShortcutEnabled always
     * reports false.
     */
    override fun isShortcutVisible(name: String, device: BaseDevice): Boolean {
        return true
    }

    override fun onShortcutClick(device: BaseDevice) {
    }

    override fun isShortcutEnabled(device: BaseDevice): Boolean {
        return false
    }
}
