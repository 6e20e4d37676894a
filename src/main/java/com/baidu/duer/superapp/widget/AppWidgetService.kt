/*
 * Supplies the list factory for the widget: each bind creates a new AppWidgetViewsFactory from the
 * application context and the binding intent.
 */
package com.baidu.duer.superapp.widget

import android.content.Intent
import android.widget.RemoteViewsService
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import java.util.ArrayList
import pq.AppWidgetViewsFactory

class AppWidgetService :RemoteViewsService(){

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return AppWidgetViewsFactory(applicationContext, intent)
    }

    companion object {
        /**
         * A process-wide device list kept in the companion, so it outlives any single service
         * instance.
         */
        var devices: ArrayList<BaseDevice> = ArrayList()
    }

}
