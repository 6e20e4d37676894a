/*
 * Forwards child-mode settings and values to the child-mode channel through one shared lookup
 * helper.
 */
package com.baidu.duer.superapp.flutter.service

import app.flutter.SettingsSyncService
import app.flutter.channel.ChannelRegistry
import com.baidu.android.skeleton.annotation.service.Service
import childmode.FlutterChildModeChannel

@Service(declare = SettingsSyncService::class)
class FlutterChildModeProviderImpl : SettingsSyncService {
    /**
     * A null map returns at once; otherwise the map goes to the channel unchanged.
     */
    override fun syncChildModeSettings(param: Map<String, String>?) {
        if (param == null) {
            return
        }
        targetChannel()?.let {
            it.updateChildModeSettings(param)
        }
    }

    override fun syncChildModeValues(param: Map<String, Any>?) {
        if (param == null) {
            return
        }
        targetChannel()?.let {
            it.updateChildModeValues(param)
        }
    }

    /**
     * Yields null when the registry or the named channel is missing, so both sync methods then do
     * nothing.
     */
    private fun targetChannel(): FlutterChildModeChannel? {
        return ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<FlutterChildModeChannel>("com.baidu.FlutterChildMode")
        }
    }


}
