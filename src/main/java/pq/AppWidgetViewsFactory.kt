/*
 * Supplies the rows of a home-screen widget's device grid and also redraws the widget's header
 * from inside getCount. init must run first: it registers with EventBus and assigns the lateinit
 * companion fields that every other method reads. onCreate loads the cached device list, and a
 * Timer calls refreshData after one minute and then every ten minutes. refreshData rebuilds the
 * list by matching cached entries against WidgetUtils.getAllDevices(), pads it with blank
 * BaseDevice entries, saves it back to the cache and tells AppWidgetManager to rebind the grid.
 * UpdateEvent seeds an empty cache and refreshes, while LogoutEvent resets the list to three
 * blanks and stops the timer.
 */
package pq

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.WidgetUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.isGeneralDevice
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.widget.AppWidget
import com.bumptech.glide.Glide
import provider.AppProvider
import event.UpdateEvent
import app.util5.CacheStore
import logging.Logger2
import account.AccountService
import com.baidu.duer.superapp.service.user.LogoutEvent
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor's context and intent are used only by the init block at the end of the class,
 * which runs after the property initializers above it.
 */
class AppWidgetViewsFactory(context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    companion object {
        const val logTag = "AppWidgetViewsFactory"
        /**
         * Held in the companion object, so every instance of the factory shares one list. Each new
         * instance's init replaces it with an empty list, and the refresh and logout paths replace
         * it with a new list rather than editing it in place.
         */
        lateinit var devices: MutableList<BaseDevice>
        lateinit var appWidgetManager: AppWidgetManager
        lateinit var componentName: ComponentName
    }

    private var context: Context? = null
    private var widgetId: Int? = 0
    private var refreshTimer: Timer? = null
    /**
     * Number of real entries, excluding the blank padding. getCount uses it to choose between the
     * device header and the no-device message, while devices.size, which includes the blanks, sets
     * the row count.
     */
    private var deviceCount: Int = 0

    /**
     * An entry counts only when both its type and its name are non-null and non-empty. For
     * example, [speaker, entry with empty name, entry with null type] gives 1.
     */
    private fun getValidDeviceCount(): Int {
        var i = 0
        for (device in devices) {
            if (device != null && !(device.type == null || device.type!!.isEmpty() || device.name == null || device.name!!.isEmpty())) {
                i++
            }
        }
        return i
    }


    private fun loadCacheData() {
        val context = BaseApplication.appContext
        val cache = CacheStore.read(
            context,
            "jalvozo_superapp_widget",
            Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)?.getWidgetDataKey(),
            0
        )
        // The cached object is cast to the list without checking its element type, so whatever
        // CacheStore holds under this key is treated as device entries.
        devices = if (cache != null) {
            cache as MutableList<BaseDevice>
        } else {
            ArrayList<BaseDevice>()
        }
        // Counted before padding, so it reflects only the cached entries.
        deviceCount = getValidDeviceCount()
        if (devices.size < 3) {
            var i = 0
            // Appends blank entries after the cached ones until there are three, e.g. 1 cached
            // entry gets 2; with 3 or more cached, latestCount is negative and nothing is added.
            val latestCount = 2 - devices.size
            // The loop adds latestCount + 1 entries, because it appends before comparing i with
            // latestCount. For an empty cache, latestCount is 2, and i runs 0, 1, 2 to add three
            // blanks.
            if (i <= latestCount)
                while (true) {
                    val index = i + 1
                    devices.add(BaseDevice())
                    if (i == latestCount) {
                        // This return ends the whole method, which has nothing after the loop, so
                        // it acts as the loop exit.
                        return
                    }
                    i = index
                }
        }
    }

    /**
     * 在缓存中找到对应设备信息
     * 如果是云侧设备使用 applianceId 做比较，如果是小家设备使用 sn
     */
    private fun getDeviceFromCache(cacheDevice: BaseDevice, deviceList: List<BaseDevice>): BaseDevice? {
        // Returns the matching entry from deviceList, meaning the fresh object rather than the
        // cached one, or null when nothing matches. The first match wins. A cached
        // UnderControlDevice matches only another UnderControlDevice with a case-sensitively equal
        // applianceId, and any other cached entry matches only a non-UnderControlDevice with an
        // equal sn.
        for (baseDevice in deviceList) {
            Logger2.tag(logTag).log(cacheDevice.sn + "---" + baseDevice.sn + "333_cache_item+++::")
            if (cacheDevice is UnderControlDevice) {
                if (baseDevice is UnderControlDevice && cacheDevice.applianceId.equals(
                        baseDevice.applianceId,
                        ignoreCase = false
                    )
                ) {
                    Logger2.tag(logTag).log("111_cache_item+++::" + cacheDevice + "---" + baseDevice)
                    return baseDevice
                }
            } else if (baseDevice !is UnderControlDevice && cacheDevice.sn.equals(baseDevice.sn)) {
                Logger2.tag(logTag).log(cacheDevice.sn + "---" + baseDevice.sn + "222_cache_item+++::" + cacheDevice + "---" + baseDevice)
                return baseDevice
            }
        }
        return null
    }

    /**
     * 注销账号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearWidgetData(event: LogoutEvent) {
        Logger2.tag(logTag).log("clearWidgetData_when_logout")
        // Stops the periodic refreshData so it cannot rebuild the list from the cache after
        // logout.
        refreshTimer?.cancel()
        // 已取消的 Timer 不能再调度，置空以便刷新时重新创建
        refreshTimer = null
        // Exactly three blank entries are used, so the grid still gets three rows while
        // deviceCount reflects how many of them pass getValidDeviceCount.
        devices = ArrayList<BaseDevice>()
        for (i in 0..2) {
            devices.add(BaseDevice())
        }
        deviceCount = getValidDeviceCount()
        // Makes the host call onDataSetChanged and then rebind the rows through getCount and
        // getViewAt.
        appWidgetManager.notifyAppWidgetViewDataChanged(
            appWidgetManager.getAppWidgetIds(componentName),
            R.id.appwidget_gridview
        )
    }

    /**
     * 刷新小组件中的小家设备以及数据
     */
    private fun refreshData() {
        Logger2.tag(logTag).log("AppWidgetViewsFactory refreshData")
        // Row order follows the cache, not cloudData. A cached device is kept only if it still
        // appears in the current device list, and the current object is used in its place.
        val cloudData = WidgetUtils.getAllDevices()
        val context = BaseApplication.appContext
        val cacheData = CacheStore.read(
            context,
            "jalvozo_superapp_widget",
            Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)?.getWidgetDataKey(),
            0
        )
        val cacheDeviceList = if (cacheData is MutableList<*>) {
            cacheData as MutableList<BaseDevice>
        } else null
        Logger2.tag(logTag)
            .log(cloudData.size.toString() + "cloudData+++::" + cloudData + "------" + cacheDeviceList?.size + "cacheData+++::" + cacheDeviceList)
        val deviceList = ArrayList<BaseDevice>()
        if (cacheDeviceList != null) {
            for (i in cacheDeviceList) {
                // The null check on getDeviceFromCache skips a device when that lookup finds no
                // match, even if containsDevice accepted it.
                if (WidgetUtils.containsDevice(i, cloudData)) {
                    val element = getDeviceFromCache(i, cloudData) ?: continue
                    deviceList.add(element)
                }
            }
        }
        // Set before padding, so it counts only matched devices. With more than three matches, the
        // list keeps them all, but getViewAt fills only the first three rows.
        deviceCount = deviceList.size
        if (deviceCount < 3) {
            var i = 0
            // Same padding rule as in loadCacheData. One match gives i2 = 1, so two blanks are
            // added for a size of 3. Three or more matches make i2 negative, and nothing is added.
            val i2 = 2 - deviceCount
            if (i <= i2) while (true) {
                val i3 = i + 1
                deviceList.add(BaseDevice())
                if (i == i2) {
                    break
                } else {
                    i = i3
                }
            }
        }
        devices = deviceList
        Logger2.tag(logTag).log(devices.size.toString() + "mDeviceList+++::" + devices)
        // The padded list, blanks included, is written back under the same key, so the next
        // loadCacheData or refreshData reads these placeholders as cached entries.
        CacheStore.save(
            BaseApplication.appContext,
            devices,
            "jalvozo_superapp_widget",
            Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)
                ?.getWidgetDataKey()
        )
        appWidgetManager.notifyAppWidgetViewDataChanged(
            appWidgetManager.getAppWidgetIds(componentName),
            R.id.appwidget_gridview
        )
    }

    /**
     * Besides returning the row count, this rebuilds the whole app_widget layout and pushes it to
     * every widget instance of componentName. The header therefore changes each time the host asks
     * for the count.
     */
    override fun getCount(): Int {
        Logger2.tag(logTag).log("AppWidgetViewsFactory getCount " + devices.size + " " + deviceCount)
        val remoteViews: RemoteViews = RemoteViews(
            context?.packageName,
            R.layout.app_widget
        )
        if (deviceCount > 0) {
            remoteViews.setViewVisibility(R.id.appwidget_devices, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.appwidget_no_devices, View.GONE)
            remoteViews.setViewVisibility(R.id.appwidget_with_devices, View.VISIBLE)

            // The header number is the size of the full device list, not deviceCount. With five
            // devices the header shows 5 while at most three rows are filled.
            remoteViews.setTextViewText(
                R.id.appwidget_devices,
                WidgetUtils.getAllDevices().size.toString() + "台"
            )
        } else {
            remoteViews.setViewVisibility(R.id.appwidget_devices, View.GONE)
            remoteViews.setViewVisibility(R.id.appwidget_no_devices, View.VISIBLE)

            val accountService = Skeleton.getInstance().generateServiceInstance(
                AccountService::class.java
            )
            // The login prompt is set only when there is no account service or the user is logged
            // out. A logged-in user with no devices sees the layout's own text.
            if (accountService == null || !accountService.isLoggedIn()) {
                remoteViews.setTextViewText(R.id.appwidget_no_devices, "暂无设备信息，请点击进入App登录账号")
            }
            remoteViews.setViewVisibility(R.id.appwidget_with_devices, View.GONE)
        }
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews)
        // Includes the blank padding, so after loadCacheData, refreshData or a logout reset this
        // is at least 3.
        return devices.size
    }

    override fun getItemId(position: Int): Long {
        Logger2.tag(logTag).log("AppWidgetViewsFactory getItemId")
        // The position serves as the ID. With hasStableIds returning true, the host treats the
        // same position as the same item across rebinds.
        return position.toLong()
    }

    override fun getLoadingView(): RemoteViews? {
        Logger2.tag(logTag).log("AppWidgetViewsFactory getLoadingView")
        // Returning null makes the host use its default loading view.
        return null
    }

    override fun getViewAt(position: Int): RemoteViews {
        /**
         * 每一个Item的处理
         */
        val remoteViews: RemoteViews = RemoteViews(context?.packageName, R.layout.app_widget_item)

        // Rows past index 2 get the bare item layout, so at most three rows are ever filled.
        if (devices.isEmpty() || position >= 3) {
            return remoteViews
        }

        // A null entry also gets the bare layout. refreshWidgetData saves a list typed to allow
        // null entries.
        val device = devices[position] ?: return remoteViews

        Logger2.tag(logTag)
            .log("AppWidgetViewsFactory getViewAt：$position ${devices[position]}")

        remoteViews.setTextViewText(R.id.appwidget_item_name, device.name)

        // The status area starts visible and is hidden only by the specific branches below.
        remoteViews.setViewVisibility(R.id.appwidget_status_layout, View.VISIBLE)
        // 如果是云侧设备
        val isUnderControl = device is UnderControlDevice
        //即便是云侧设备的位置信息也要对应的去获取
        if (isUnderControl) {
            // Cloud-side devices take their location from groupName, and GeneralDevice falls back
            // to "" when it has none. Other types leave the location text untouched.
            remoteViews.setTextViewText(R.id.appwidget_item_location, (device as UnderControlDevice).groupName)
        }
        if (device is GeneralDevice) {
            if (device.getGroupName() != null) {
                remoteViews.setTextViewText(R.id.appwidget_item_location, device.getGroupName())
            } else {
                remoteViews.setTextViewText(R.id.appwidget_item_location, "")
            }
        }
        // Only the four status strings below are handled: 在线 and 已开启 share one icon, 已关闭 uses a
        // second and 离线 a third. A null status (for example, no AppProvider) or any other text
        // leaves the layout's default status. An empty string hides the status area.
        if (isUnderControl) {
            // 获取3rd设备状态
            val status = Skeleton.getInstance().generateServiceInstance(
                AppProvider::class.java
            )?.getDeviceStatus(device)
            if ("在线" == status || "已开启" == status) {
                remoteViews.setTextViewText(
                    R.id.appwidget_item_status,
                    status
                )
                remoteViews.setImageViewResource(
                    R.id.appwidget_item_status_image,
                    2131236389
                )
            } else if ("已关闭" == status) {
                remoteViews.setTextViewText(
                    R.id.appwidget_item_status,
                    status
                )
                remoteViews.setImageViewResource(
                    R.id.appwidget_item_status_image,
                    2131231903
                )
            } else if ("离线" == status) {
                remoteViews.setTextViewText(
                    R.id.appwidget_item_status,
                    status
                )
                remoteViews.setImageViewResource(
                    R.id.appwidget_item_status_image,
                    2131236388
                )
            } else if ("" == status) {
                remoteViews.setViewVisibility(R.id.appwidget_status_layout, View.GONE)
            }
        } else {
            // Entries without a name, such as the blank padding, get an empty location and no
            // status.
            if(device.name==null || device.name?.isEmpty()==true) {
                remoteViews.setTextViewText(R.id.appwidget_item_location, "")
                remoteViews.setViewVisibility(R.id.appwidget_status_layout, View.GONE)
            } //词典笔
            else if (device.containsType("general_dict_pen")) {
                remoteViews.setViewVisibility(R.id.appwidget_status_layout, View.GONE)
            } else if (device.connectionState == 2) {
                remoteViews.setImageViewResource(
                    R.id.appwidget_item_status_image,
                    2131236389
                )


                // 在线
                if (device.isGeneralDevice()) {
                    remoteViews.setTextViewText(R.id.appwidget_item_status, "在线")
                }
                // 蓝牙设备
                else if (device.containsType("bluetooth_dma")) {
                    val manager = Skeleton.getInstance().generateServiceInstance(
                        DeviceManager::class.java
                    )
                    val batteryPercent = manager.mode
                    val dmaBatteryPercent = manager.code
                    Logger2.tag(logTag)
                        .log("BatteryPercent:" + batteryPercent + " " + dmaBatteryPercent + " " + manager.isSupported + " " + manager.isBound)
                    // Battery is low unless a supported reading above 20 or a bound reading above
                    // 20 exists. For example, supported with mode 15 and bound with code 50 is not
                    // low, while supported with mode 15 and not bound is low.
                    val isLowBatteryValue =
                        if ((manager.isSupported && batteryPercent > 20 && manager.isBound && dmaBatteryPercent > 20) || (manager.isSupported && batteryPercent > 20) || (manager.isBound && dmaBatteryPercent > 20)) false else true
                    // Checked before the battery result, so a device that is neither supported nor
                    // bound shows 未连接 whatever the readings are. The 已连接 branch keeps the icon set
                    // earlier in this branch.
                    if (!manager.isSupported && !manager.isBound) {
                        // 未连接
                        remoteViews.setTextViewText(R.id.appwidget_item_status, "未连接")
                        remoteViews.setImageViewResource(
                            R.id.appwidget_item_status_image,
                            2131236388
                        )
                    } else if (!isLowBatteryValue) {
                        // 已连接
                        remoteViews.setTextViewText(R.id.appwidget_item_status, "已连接")
                    } else {
                        // 低电量
                        remoteViews.setTextViewText(R.id.appwidget_item_status, "低电量")
                        remoteViews.setImageViewResource(
                            R.id.appwidget_item_status_image,
                            2131231903
                        )
                    }
                }
            } else {
                remoteViews.setImageViewResource(
                    R.id.appwidget_item_status_image,
                    2131236388
                )
                // Device kinds other than general and bluetooth_dma get the icon but keep the
                // layout's status text.
                if (device.isGeneralDevice()) {
                    remoteViews.setTextViewText(R.id.appwidget_item_status, "离线")
                } else if (device.containsType("bluetooth_dma")) {
                    remoteViews.setTextViewText(R.id.appwidget_item_status, "未连接")
                }
            }
        }
        try {
            // 获取设备图片
            Logger2.tag(logTag).log(device.name + " " + device.image)
            val url: String?
            if (device is UnderControlDevice) {
                url = device.iconUrl
            } else {
                url = device.image
            }
            Logger2.tag(logTag).log("appwidget_item_image:$url")
            if (url != null) {
                // get() blocks the calling thread until Glide has produced the 150×150 bitmap. Any
                // failure throws into the catch below, which leaves the item image as the layout
                // sets it.
                remoteViews.setImageViewBitmap(
                    R.id.appwidget_item_image, context?.let {
                        Glide.with(
                            it
                        ).asBitmap().load(url).submit(150, 150).get()
                    }
                )
            } else {
                remoteViews.setImageViewResource(
                    R.id.appwidget_item_image, R.drawable.app_widget_empty
                )
            }
        } catch (e: Exception) {
            // 图片加载失败则忽略
        }
        // setOnClickFillInIntent supplies only extras, which are merged into the collection's
        // pending-intent template, so a row click carries the device name and the serialized
        // device.
        val fillInIntent = Intent()
        val bundle = Bundle()
        Logger2.tag(logTag).log("device:" + device)
        fillInIntent.putExtra("widget_subitem_click_name", device.name)
        bundle.putSerializable("com.baidu.duer.superapp.widget_subitem_click", device)
        fillInIntent.putExtras(bundle)
        Logger2.tag(logTag).log("widget_subitem_click:" + device.name)
        remoteViews.setOnClickFillInIntent(R.id.appwidget_item_layout, fillInIntent)
        return remoteViews
    }


    override fun getViewTypeCount(): Int {
        Logger2.tag(logTag).log("AppWidgetViewsFactory getViewTypeCount")
        // Every row is inflated from app_widget_item, so one view type suffices.
        return 1
    }

    override fun hasStableIds(): Boolean {
        Logger2.tag(logTag).log("AppWidgetViewsFactory hasStableIds")
        return true
    }

    override fun onCreate() {
        Logger2.tag(logTag).log("AppWidgetViewsFactory onCreate")
        // Loads the cache before the host first calls getCount, so the first layout can already
        // show cached rows.
        loadCacheData()
        // The null check prevents a second timer. The task runs on the Timer's own thread, first
        // after 60000 ms (one minute) and then every 600000 ms (ten minutes).
        if (refreshTimer == null) {
            refreshTimer = Timer()
            refreshTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    refreshData()
                    Logger2.tag(logTag).log("TimerTask execute")
                }
            }, 60000L, 600000L)
        }
    }

    override fun onDataSetChanged() {
        // Nothing is reloaded here. The list is replaced by refreshData or clearWidgetData before
        // they notify the manager.
        Logger2.tag(logTag).log("AppWidgetViewsFactory onDataSetChanged")
    }

    override fun onDestroy() {
        Logger2.tag(logTag).log("AppWidgetViewsFactory onDestroy")
        refreshTimer?.cancel()
        refreshTimer = null
        // Empties the shared list, which every instance reads.
        devices.clear()
        // Pairs with the registration in init, so a destroyed factory stops receiving LogoutEvent
        // and UpdateEvent.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 设备列表数据刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshWidgetData(event: UpdateEvent) {
        Logger2.tag(logTag).log("refreshWidgetData+++::")

        //无缓存数据时取设备列表，总数最多显示3个，少于3个的加占位设备
        val context = BaseApplication.appContext
        val widgetData = CacheStore.read(
            context,
            "jalvozo_superapp_widget",
            Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)
                ?.getWidgetDataKey(),
            0
        )
        Logger2.tag(logTag).log("widgetData::$widgetData")
        // Seeds only when nothing is cached. Two devices become [d1, d2, blank], and five become
        // their first three. This is needed because refreshData keeps only cached devices, so an
        // empty cache would otherwise yield three blanks.
        if (widgetData == null) {
            val allDevices: List<BaseDevice> = WidgetUtils.getAllDevices()
            // This local list shadows the companion field. It is only saved to the cache, and the
            // shared list is set later by refreshData.
            val devices: MutableList<BaseDevice?> = ArrayList<BaseDevice?>()
            if (allDevices.size >= 3) {
                var i = 0
                while (i <= 2) {
                    devices.add(allDevices[i])
                    i++
                }
            } else {
                for (i in allDevices.indices) {
                    devices.add(allDevices[i])
                }
                for (i in 0 until 3 - allDevices.size) {
                    devices.add(BaseDevice())
                }
            }
            CacheStore.save(
                BaseApplication.appContext,
                devices,
                "jalvozo_superapp_widget",
                Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)
                    ?.getWidgetDataKey()
            )
        }
        val intent = Intent(BaseApplication.appContext, AppWidget::class.java)
        // Sends the widget refresh action to the AppWidget receiver before the rows are rebuilt.
        intent.action = "com.baidu.duer.superapp.widget_data_refresh"
        BaseApplication.appContext.sendBroadcast(intent)
        refreshData()
        // Restarts the periodic refresh after a logout has cancelled the timer and cleared it to
        // null.
        if (refreshTimer == null) {
            refreshTimer = Timer()
            refreshTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    refreshData()
                    Logger2.tag(logTag).log("refreshWidgetData TimerTask execute")
                }
            }, 60000L, 600000L)
        }
    }

    init {
        Logger2.tag(logTag).log("AppWidgetViewsFactory init")
        // Registration happens at construction so that events are delivered even before onCreate
        // runs. onDestroy undoes it.
        EventBus.getDefault().register(this)
        this.context = context
        widgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        devices = ArrayList<BaseDevice>()
        appWidgetManager = AppWidgetManager.getInstance(this.context)
        // The non-null assertion holds because context was assigned from the non-null constructor
        // argument just above.
        componentName = this.context?.let { ComponentName(it, AppWidget::class.java) }!!
    }
}
