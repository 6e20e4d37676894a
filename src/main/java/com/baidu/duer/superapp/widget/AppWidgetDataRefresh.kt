/*
 * Runs as a WorkManager job that rebuilds the device list shown in the widget grid. It keeps the
 * cached devices that still appear in WidgetUtils.getAllDevices and pads the result with blank
 * devices to at least three. It then saves the list back under the same cache key and asks every
 * widget instance to reload its grid.
 */
package com.baidu.duer.superapp.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util5.CacheStore
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.WidgetUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import provider.AppProvider
import pq.AppWidgetViewsFactory
import logging.Logger

class AppWidgetDataRefresh(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    companion object {
        const val TAG = "AppWidgetDataRefresh"
    }

    override fun doWork(): Result {
        Logger.tag("AppWidgetDataRefresh").log("AppWidgetDataRefresh doWork")
        refreshWidgetData()
        // Returns success once the refresh returns, so the job never asks for a retry.
        return Result.success()
    }

    fun refreshWidgetData() {
        Logger.tag("AppWidgetDataRefresh").log("widgetDataRefresh")
        val cloudData = WidgetUtils.getAllDevices()
        // A missing or non-list cache entry casts to null, and then no devices are kept.
        val cacheData = CacheStore.readObject(BaseApplication.getAppContext(), "jalvozo_superapp_widget", Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)?.getWidgetDataKey(), 0L) as? MutableList<BaseDevice>
        Logger.tag("AppWidgetDataRefresh").log("${cloudData.size}cloudData+++::${cloudData}------${cacheData?.size}cacheData+++::${cacheData}")
        // 过滤存在的 deviceId
        val tDeviceList: MutableList<BaseDevice> = mutableListOf<BaseDevice>()
        if (cacheData != null) {
            for (device in cacheData) {
                if (WidgetUtils.containsDevice(device, cloudData)) {
                    tDeviceList.add(device)
                }
            }
        }
        // The list is stored on AppWidgetViewsFactory before padding, so the blanks below are
        // added to that same list.
        AppWidgetViewsFactory.devices = tDeviceList

        // 不足的项 空白
        if (AppWidgetViewsFactory.devices.size < 3) {
            // The range is inclusive: 1 kept device gives 0..1, which adds 2 blanks for 3 in
            // total. An empty list gets 3 blanks.
            for (i in 0..2 - AppWidgetViewsFactory.devices.size) {
                AppWidgetViewsFactory.devices.add(BaseDevice())
            }
        }
        Logger.tag("AppWidgetDataRefresh").log("${AppWidgetViewsFactory.devices.size}mDeviceList+++::${AppWidgetViewsFactory.devices}")
        // Blank placeholders are saved to the cache along with the real devices.
        CacheStore.saveObject(BaseApplication.getAppContext(), AppWidgetViewsFactory.devices, "jalvozo_superapp_widget", Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)?.getWidgetDataKey())

        //刷新抽象类视窗视图
        val appWidgetManager = AppWidgetManager.getInstance(BaseApplication.getAppContext())
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(AppWidgetViewsFactory.componentName), R.id.appwidget_gridview)
    }
}
