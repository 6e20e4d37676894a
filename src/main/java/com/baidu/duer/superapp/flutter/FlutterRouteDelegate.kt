/*
 * Handles FlutterBoost push requests. A Flutter route starts a SplashFlutterActivity on the cached
 * engine, or a SplashFlutterDialogActivity when the arguments carry present=true. A native route
 * first tries FlutterRouter's native page and, if that fails, opens a Flutter page instead.
 * startFlutterActivity turns the page name, unique id and arguments into an intent, copies the
 * animation and id extras onto it, and starts it from the application context.
 */
package com.baidu.duer.superapp.flutter

import android.content.Intent
import android.text.TextUtils
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.baidu.duer.superapp.core.BaseApplication
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import logging.Logger2

class FlutterRouteDelegate : FlutterBoostDelegate{
    fun startFlutterActivity(pageName: String, uniqueId: String?, arguments: HashMap<String, Any?>? = null) {
        val present = arguments?.get("present")
        // The value is compared through toString, so both Boolean true and the String "true"
        // select the dialog container. The check is case-sensitive, so "TRUE" does not.
        val isPresent = present != null && TextUtils.equals("true", present.toString())

        val builder =
        if (isPresent) {
            FlutterBoostActivity.CachedEngineIntentBuilder(SplashFlutterDialogActivity::class.java)
        } else {
            FlutterBoostActivity.CachedEngineIntentBuilder(SplashFlutterActivity::class.java)
        }

        // destroyEngineWithActivity(false) keeps the shared cached engine running after this
        // container finishes.
        builder.backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url(pageName)
        uniqueId?.let {
            builder.uniqueId(it)
        }
        arguments?.let {
            // The whole map is passed as url params, including the present and animation keys.
            builder.urlParams(arguments)

        }


        val context = BaseApplication.getAppContext()
        val intent = builder.build(context)
        // NEW_TASK is required because the start comes from the application context rather than
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var animation : ActivityOptionsCompat? = null
        arguments?.let {
            // Only a String under PAGE_ANIM is passed on; any other type arrives as null. When
            // there are no arguments, animation stays null and the activity starts with no options
            // bundle.
            animation = FlutterPageAnim.tryCreateActivityOptionsCompat(
                    context, it[FlutterPageAnim.PAGE_ANIM] as? String)

            // The exit animation, clientId and deviceId are each copied as intent extras only when
            // their string form is non-empty.
            it[FlutterPageAnim.EXIT_PAGE_ANIM]?.toString()?.let { pageAnim ->
                if (pageAnim.isNotEmpty()) {
                    intent.putExtra(FlutterPageAnim.EXIT_PAGE_ANIM, pageAnim)
                }
            }
            it["clientId"]?.toString()?.let { clientId ->
                if (clientId.isNotEmpty()) {
                    intent.putExtra("clientId", clientId)
                }
            }
            it["deviceId"]?.toString()?.let { deviceId ->
                if (deviceId.isNotEmpty()) {
                    intent.putExtra("deviceId", deviceId)
                }
            }
        }
        ContextCompat.startActivity(context, intent, animation?.toBundle())
    }
    override fun pushFlutterRoute(flutterBoostRouteOptions: FlutterBoostRouteOptions?) {
        val pageName = flutterBoostRouteOptions?.pageName()
        val arguments = flutterBoostRouteOptions?.arguments()
        val uniqueId = flutterBoostRouteOptions?.uniqueId()
        if (pageName != null) {
            // The safe cast turns arguments that are not a HashMap into null, so they are dropped.
            startFlutterActivity(pageName, uniqueId, arguments as? HashMap<String, Any?>?)
        } else {
            Logger2.e("pageName is null")
        }
    }

    override fun pushNativeRoute(flutterBoostRouteOptions: FlutterBoostRouteOptions?) {
        val pageName = flutterBoostRouteOptions?.pageName()
        val arguments = flutterBoostRouteOptions?.arguments()
        val activity = FlutterBoost.instance().currentActivity()
        if (pageName != null) {
            // openNativePage returning false counts as "not found", and the same name and
            // arguments are then retried as a Flutter page.
            if (!FlutterRouter.openNativePage(activity, pageName, arguments as? HashMap<String, Any?>?)) {
                Logger2.e("native page(${pageName}) not found")
                FlutterRouter.openFlutterPage(pageName, arguments as? HashMap<String, Any?>?)
            }
        } else {
            Logger2.e("pageName is null")
        }

    }
    override fun popRoute(options: FlutterBoostRouteOptions): Boolean {
        return super.popRoute(options)
    }
}
