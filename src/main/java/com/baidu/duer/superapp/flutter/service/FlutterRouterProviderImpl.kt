/*
 * Sends page-open requests to the matching FlutterRouter.openUrl overload and turns event posts
 * into EventBus messages.
 */
package com.baidu.duer.superapp.flutter.service

import app.flutter.FlutterPageRouter
import android.content.Context
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.flutter.FlutterRouter
import holder.StringHolder
import org.greenrobot.eventbus.EventBus

@Service(declare = FlutterPageRouter::class)
class FlutterRouterProviderImpl : FlutterPageRouter {

    override fun openUrl(context: Context, url: String) {
        FlutterRouter.openUrl(context, url)
    }

    override fun openUrlForResult(
        context: Context,
        url: String,
        params: Map<String, Any?>?,
        requestCode: Int
    ) {
        // Uses the overload that also takes a request code; params may be null.
        FlutterRouter.openUrl(context, url, params, requestCode)
    }

    override fun openUrlWithParams(context: Context, url: String, params: Map<String, Any?>?) {
        FlutterRouter.openUrl(context, url, params)
    }

    override fun postEvent(from: String?) {
        // Wraps the possibly null string in a StringHolder and posts it on the default EventBus,
        // so only subscribers to StringHolder receive it.
        EventBus.getDefault().post(StringHolder(from))
    }

}
