/*
 * Drives the home-screen widget, where each instance shows a tap-to-open layout, a show-more
 * button and a grid fed by AppWidgetService. updateWidget builds these views for one instance when
 * the system calls onUpdate. onReceive rebuilds the same views for every instance when the refresh
 * broadcast arrives, then tells the grid to reload its data. Every tap opens SplashActivity, and
 * extras tell it which part was tapped. onDeleted clears a cached added flag once the last
 * instance is removed.
 */
package com.baidu.duer.superapp.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import app.util5.CacheStore
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.splash.SplashActivity
import logging.Logger

/**
 * Implementation of App Widget functionality.
 */
class AppWidget : AppWidgetProvider() {

    companion object {
        const val TAG = "AppWidget"

        /**
         * Click targets, the grid adapter and the item template are all set on one RemoteViews
         * before a single updateAppWidget call, because that call replaces the instance's views as
         * a whole.
         */
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            var views = RemoteViews(context.packageName, R.layout.app_widget)

            val deviceIds = arrayOf(R.id.appwidget_layout, R.id.appwidget_show_more)
            val list = deviceIds.toList()
            // One Intent is reused for both targets. The layout's PendingIntent is created before
            // the show-more extras are added, so only the show-more tap carries widget_click_type
            // "more".
            var intent = Intent(context, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            var bundle = Bundle()
            var more = deviceIds.get(1)
            list.forEachIndexed { index, id ->
                intent.putExtra("appwidget_click", 1)
                if (id == more) {
                    bundle.putString("appwidget_click_device", null)
                    intent.putExtra("widget_click_type", "more")
                    intent.putExtras(bundle)
                }
                // The loop index serves as the request code (0 and 1). PendingIntents that differ
                // only in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite
                // one with the other.
                views.setOnClickPendingIntent(id, PendingIntent.getActivity(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            }

            // 设置GridView的Adapter
            val intent0 = Intent(context, AppWidgetService::class.java)
            // The grid's rows come from AppWidgetService, and android.R.id.empty is shown while it
            // has no items.
            views.setRemoteAdapter(R.id.appwidget_gridview, intent0)
            views.setEmptyView(R.id.appwidget_gridview, android.R.id.empty)
            // 设置响应 GridView 的 intent 模板
            val intentMain = Intent(context, SplashActivity::class.java)
            intentMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Request code 22 keeps the template apart from the two click intents. The template
            // must be mutable on Android 12 and later so that each grid item's fill-in intent can
            // add its extras.
            val clickPendingIntentTemplate = PendingIntent.getActivity(context, 22, intentMain, PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0))
            views.setPendingIntentTemplate(R.id.appwidget_gridview, clickPendingIntentTemplate)

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Logger.tag("AppWidget").log("onUpdate AppWidgetService.mDeviceList:")
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Logger.tag("AppWidget").log("onEnabled")
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Logger.tag("AppWidget").log("onDisabled")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        Logger.tag("AppWidget").log("onDeleted")
        // Cleared only when no other widget of this app stays placed.
        val placed = if (context != null) AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, javaClass)) else null
        // Example: with instances 5 and 7 placed, deleting 7 keeps the flag. Deleting both clears
        // it, and so does a null context.
        if (placed == null || placed.all { appWidgetIds?.contains(it) == true }) {
            CacheStore.remove(BaseApplication.getAppContext(), "jalvozo_superapp_widget", "jalvozo_superapp_widget_added")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        Logger.tag("AppWidget").log("onReceive: " + intent?.action)
        // Only this custom action is handled here; standard widget broadcasts are dispatched by
        // super.onReceive above.
        if ("com.baidu.duer.superapp.widget_data_refresh" == intent?.action) {
            val remoteViews = RemoteViews(context?.packageName, R.layout.app_widget)
            if (context != null) {
                populateClickIntents(context, remoteViews)
            }
            remoteViews.setRemoteAdapter(R.id.appwidget_gridview, Intent(context, AppWidgetService::class.java))
            remoteViews.setEmptyView(R.id.appwidget_gridview, android.R.id.empty)

            val intentMain = Intent(context, SplashActivity::class.java)
            intentMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            val clickPendingIntentTemplate = PendingIntent.getActivity(context, 22, intentMain, PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0))
            remoteViews.setPendingIntentTemplate(R.id.appwidget_gridview, clickPendingIntentTemplate)
            // The views are addressed by ComponentName, so the rebuilt views replace those of
            // every instance at once.
            AppWidgetManager.getInstance(context).updateAppWidget(if (context != null) ComponentName(context, javaClass) else null, remoteViews)
            if (context != null) {
                val manager = AppWidgetManager.getInstance(context)
                // Makes the grid reload its rows in every instance. Setting the adapter again
                // above does not by itself bring in new data.
                manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(ComponentName(context, javaClass)), R.id.appwidget_gridview)
            }
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        Logger.tag("AppWidget").log("onAppWidgetOptionsChanged")
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger.tag("AppWidget").log("onRestored")
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    /**
     * Sets the same two click targets as updateWidget, with the same request codes, so a refresh
     * broadcast leaves tap behaviour unchanged.
     */
    fun populateClickIntents(context: Context, views: RemoteViews) {
        var deviceIds = arrayOf(R.id.appwidget_layout, R.id.appwidget_show_more)
        var list = deviceIds.toList()
        var intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        var bundle = Bundle()
        var more = deviceIds.get(1)
        list.forEachIndexed { index, id ->
            intent.putExtra("appwidget_click", 1)
            if (id == more) {
                bundle.putString("appwidget_click_device", null)
                intent.putExtra("widget_click_type", "more")
                intent.putExtras(bundle)
            }
            views.setOnClickPendingIntent(id, PendingIntent.getActivity(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
    }
}
