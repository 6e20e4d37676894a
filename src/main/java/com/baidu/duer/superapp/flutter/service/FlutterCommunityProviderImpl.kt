/*
 * Passes a community resource object to the Flutter data channel.
 */
package com.baidu.duer.superapp.flutter.service

import app.flutter.FlutterCommunityProvider
import app.flutter.channel.ChannelRegistry
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.flutter.channel.app.AppChannelHandler
import org.json.JSONObject

@Service(declare = FlutterCommunityProvider::class)
class FlutterCommunityProviderImpl : FlutterCommunityProvider {
    override fun postCommunityResource(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }
        // Converts the org.json object to a fastjson object by serializing it to text and parsing
        // it back, because the channel call is given the fastjson result. A null input has already
        // returned.
        val subJson = JSON.parseObject(jsonObject.toString())
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<AppChannelHandler>("com.baidu.FlutterDataChannel")?.apply {
                sendCommunityResource(subJson)
            }
        }
    }


}
