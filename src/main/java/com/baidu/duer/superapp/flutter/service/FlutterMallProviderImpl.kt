/*
 * Forwards mall parameters and page-open requests to the mall channel plugin, skipping both when
 * the registry or channel is missing.
 */
package com.baidu.duer.superapp.flutter.service

import app.flutter.FlutterMallProvider
import app.flutter.channel.ChannelRegistry
import app.flutter.mall.MallChannelPlugin
import com.baidu.android.skeleton.annotation.service.Service

@Service(declare = FlutterMallProvider::class)
class FlutterMallProviderImpl : FlutterMallProvider {
    override fun sendMallParams(param: Map<String, Any>) {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<MallChannelPlugin>("com.baidu.FlutterMall")?.apply {
                // The parameter map goes unchanged to the plugin's sendCurrentTimeToFlutter.
                sendCurrentTimeToFlutter(param)
            }
        }
    }

    override fun openMallPage() {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<MallChannelPlugin>("com.baidu.FlutterMall")?.apply {
                // Calls showMallPage with a null argument, since this method has no parameters to
                // supply.
                showMallPage(null)
            }
        }
    }
}
