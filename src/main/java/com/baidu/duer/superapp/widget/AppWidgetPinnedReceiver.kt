/*
 * Receives the broadcast sent after the app widget is pinned. It reads the new widget id and
 * refreshes that widget through AppWidget.updateWidget. It then either stores a preference flag,
 * or shows a toast, caches a flag and reports a statistic, depending on a brand check in
 * BrandUtil. getPendingIntent builds the broadcast PendingIntent that AppWidgetProviderImpl passes
 * to requestPinAppWidget, which is how the pin callback reaches this receiver.
 */
package com.baidu.duer.superapp.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.baidu.duer.superapp.WidgetUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.util.BrandUtil
import logging.Logger2
import app.util5.CacheStore
import app.util5.PrefsUtils
import app.util5.SystemUtils

class AppWidgetPinnedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.tag(TAG).info("AppWidgetPinnedReceiver onReceive " + intent?.action)
        if (context == null || intent == null) {
            return
        }
        // A broadcast without a widget id gets the -1 default and is ignored, so a bare intent
        // sent to this receiver changes nothing.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
        if (appWidgetId == -1) {
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val bundle: Bundle? = intent.extras
        // Reaching this line means the extra exists, so extras is non-null and id equals
        // appWidgetId; the 0 default is never taken.
        val id = bundle?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        if (id != null) {
            AppWidget.updateWidget(BaseApplication.Companion.getAppContext(), appWidgetManager, id)
        }
        if (BrandUtil.isHuaweiBrand()) {
            // Huawei: only remember that the widget was added from inside the app
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), "HUAWEI_ADD_WIDGET_INSIDE_APP", true)
        } else {
            SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), R.string.device_widget_add_successfully)
            // Stores true under these cache keys to record that the widget was added.
            CacheStore.put(BaseApplication.Companion.getAppContext(), true, "jalvozo_superapp_widget", "jalvozo_superapp_widget_added")
            WidgetUtils.reportStatistics("设备列表小组件添加", "evnonex://appserver/app_widget/device_list/add", "appGuide", "")
        }

    }

    companion object {
        const val TAG = "AppWidgetPinnedReceiver"

        /**
         * From Android 12 on, the PendingIntent must be mutable so the system can add
         * EXTRA_APPWIDGET_ID when it fires. FLAG_UPDATE_CURRENT reuses a matching PendingIntent
         * with request code 5 and replaces its extras.
         */
        fun getPendingIntent(context: Context): PendingIntent {
            Logger2.tag(TAG).info("AppWidgetPinnedReceiver getPendingIntent")
            return PendingIntent.getBroadcast(
                context,
                5,
                Intent(context, AppWidgetPinnedReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
            )
        }
    }
}
