/*
 * Implements PinWidgetProvider and registers it for that interface through the @Service
 * annotation. requestPinWidget asks the launcher to pin AppWidget, sending a preview built from
 * the app_widget layout and the receiver's PendingIntent as the success callback.
 */
package com.baidu.duer.superapp.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.BaseApplication
import service.PinWidgetProvider

@Service(declare = PinWidgetProvider::class)
class AppWidgetProviderImpl : PinWidgetProvider {
    override fun requestPinWidget() {

        val appWidgetManager = AppWidgetManager.getInstance(BaseApplication.Companion.getAppContext())
        // Below API 26, or when the launcher cannot pin widgets, the call returns and does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported) {
            val myWidget = ComponentName(
                BaseApplication.Companion.getAppContext(),
                AppWidget::class.java
            )
            val bundle = Bundle()
            val views = RemoteViews(
                BaseApplication.Companion.getAppContext().packageName,
                R.layout.app_widget
            )
            val pendingIntent = AppWidgetPinnedReceiver.getPendingIntent(BaseApplication.Companion.getAppContext())
            bundle.putParcelable(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW, views)
            // If the user confirms, the system sends pendingIntent, and
            // AppWidgetPinnedReceiver.onReceive refreshes the new widget.
            appWidgetManager.requestPinAppWidget(myWidget, bundle, pendingIntent)
        }
    }
}
