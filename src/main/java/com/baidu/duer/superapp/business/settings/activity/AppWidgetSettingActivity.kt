/*
 * Builds a widget settings screen: a cached flag picks between an empty layout and an added
 * layout, and every resume fills three fixed slots and a device count from cached widget data and
 * stored device lists. onCreate inflates the layout, wires the edit entry and binds views through
 * initView. onResume then reads those lateinit views, so the usual lifecycle order of onCreate
 * before onResume keeps them initialised. Each slot takes the same path: name and image, group
 * name as location, then a status icon and label chosen by device kind. A slot whose item lacks a
 * type or name shows a placeholder instead.
 */
package com.baidu.duer.superapp.business.settings.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.isGeneralDevice
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.bumptech.glide.Glide
import provider.AppProvider
import app.util5.CacheStore
import router.Router
import log.Logger

/**
 * Route path for this screen. Any caller that navigates by this string has to change with it.
 */
@Route(path = "/settings/AppWidgetSettingActivity")
class AppWidgetSettingActivity : CommonTitleActivity() {

    companion object {
        /**
         * Log tag for the debug output of the cached flag, the widget data and the two
         * DeviceManager values read for bluetooth_dma slots.
         */
        const val TAG = "AppWidgetSettingActivity"
    }

    /**
     * Binds the views of all three slots and the two count texts. It must run after
     * setContentView, and every field it sets is lateinit, so onResume would throw
     * UninitializedPropertyAccessException if this had not run first.
     */
    fun initView() {
        itemOneLayout = findViewById(R.id.appwidget_item1)
        itemOneImage = findViewById(R.id.appwidget_item1_image)
        itemOneStatusLayout = findViewById(R.id.appwidget_item1_status)
        itemOneStatusImage = findViewById(R.id.appwidget_item1_status_image)
        itemOneStatusText = findViewById(R.id.appwidget_item1_status_text)
        itemOneName = findViewById(R.id.appwidget_item1_name)
        itemOneLocation = findViewById(R.id.appwidget_item1_location)

        itemTwoLayout = findViewById(R.id.appwidget_item2)
        itemTwoImage = findViewById(R.id.appwidget_item2_image)
        itemTwoStatusLayout = findViewById(R.id.appwidget_item2_status)
        itemTwoStatusImage = findViewById(R.id.appwidget_item2_status_image)
        itemTwoStatusText = findViewById(R.id.appwidget_item2_status_text)
        itemTwoName = findViewById(R.id.appwidget_item2_name)
        itemTwoLocation = findViewById(R.id.appwidget_item2_location)

        itemThreeLayout = findViewById(R.id.appwidget_item3)
        itemThreeImage = findViewById(R.id.appwidget_item3_image)
        itemThreeStatusLayout = findViewById(R.id.appwidget_item3_status)
        itemThreeStatusImage = findViewById(R.id.appwidget_item3_status_image)
        itemThreeStatusText = findViewById(R.id.appwidget_item3_status_text)
        itemThreeName = findViewById(R.id.appwidget_item3_name)
        itemThreeLocation = findViewById(R.id.appwidget_item3_location)

        deviceNumber = findViewById(R.id.app_widget_number)
        deviceView = findViewById(R.id.app_widget_all)
    }

    /**
     * Root views for the edit entry, the empty state and the added state. They are set in
     * onCreate, not in initView.
     */
    lateinit var mLayoutView : View
    lateinit var mEmptyLayout : View
    lateinit var mEditLayout : View

    /**
     * Views of the first slot. Slots two and three repeat this set with their own ids, and
     * onResume fills each slot from the item at the same list index.
     */
    lateinit var itemOneLayout : View
    lateinit var itemOneImage : ImageView
    lateinit var itemOneStatusLayout : View
    lateinit var itemOneStatusImage : ImageView
    lateinit var itemOneStatusText : TextView
    lateinit var itemOneName : TextView
    lateinit var itemOneLocation : TextView

    lateinit var itemTwoLayout : View
    lateinit var itemTwoImage : ImageView
    lateinit var itemTwoStatusLayout : View
    lateinit var itemTwoStatusImage : ImageView
    lateinit var itemTwoStatusText : TextView
    lateinit var itemTwoName : TextView
    lateinit var itemTwoLocation : TextView

    lateinit var itemThreeLayout : View
    lateinit var itemThreeImage : ImageView
    lateinit var itemThreeStatusLayout : View
    lateinit var itemThreeStatusImage : ImageView
    lateinit var itemThreeStatusText : TextView
    lateinit var itemThreeName : TextView
    lateinit var itemThreeLocation : TextView

    /**
     * deviceNumber shows the summed device count and deviceView shows the label beside it. Only
     * onResume writes either of them.
     */
    lateinit var deviceNumber : TextView
    lateinit var deviceView : TextView

    /**
     * Title text that CommonTitleActivity shows, read from string resources.
     */
    override fun getTitleName(): String {
        return resources.getString(R.string.settings_small_widget)
    }
    /**
     * The order here matters: content view, then edit entry and state layouts, then the cached
     * flag, then initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before every findViewById here and in initView. Without it the lookups find
        // nothing and the non-null lateinit assignments fail.
        setContentView(R.layout.settings_app_widget_layout)

        mLayoutView = findViewById(R.id.app_widget_edit)
        // Tapping the edit entry opens the widget management route with the extra from=setting.
        mLayoutView.setOnClickListener {
            Router.getInstance().build("/app/SmallWidgetManagement")
                .withString("from", "setting").navigation()
        }
        mEmptyLayout = findViewById(R.id.app_widget_empty)
        mEditLayout = findViewById(R.id.app_widget_added)

        // The as? cast turns a missing or non-Boolean cached value into null, and null counts the
        // same as false. Only one layout is hidden; the other keeps its visibility from the XML.
        // So true hides the empty layout, and false or null hides the added layout.
        val widgetAdded = CacheStore.readObject(BaseApplication.getAppContext(), "jalvozo_superapp_widget", "jalvozo_superapp_widget_added", 0L) as? Boolean
        Logger.tag(TAG).debug("widgetAdded:" + widgetAdded)
        if (widgetAdded == true) {
            mEmptyLayout.visibility = View.GONE
        } else {
            mEditLayout.visibility = View.GONE
        }

        // Runs last, after setContentView, so the slot views exist before onResume reads them.
        initView()
    }

    /**
     * Runs on every return to the foreground, so the count and slots follow the cache as it stands
     * at that moment.
     */
    override fun onResume() {
        super.onResume()
        // The provider supplies the cache key for widget data. If generateServiceInstance returns
        // null, the key passed to readObject below is null as well.
        val cacheKey = Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)
        // The cast does not check element types. List order defines the slots: indexes 0, 1 and 2
        // feed slots one, two and three.
        val data = CacheStore.readObject(BaseApplication.getAppContext(), "jalvozo_superapp_widget", cacheKey?.getWidgetDataKey(), 0L) as? MutableList<BaseDevice>
        // Counts only entries with both a non-empty type and a non-empty name, the same test each
        // slot uses before it shows real data. For example, three entries where one has an empty
        // name give 2.
        var widgetCount = 0
        if (data != null) {
           for(i in data) {
               if (!i.type.isNullOrEmpty() && !i.name.isNullOrEmpty()) {
                   widgetCount += 1
               }
           }
        }
        Logger.tag(TAG).debug("data:" + data)
        // The total adds the size of the stored device list and the size of the under-control
        // devices of the IoT appliance list, counting either one as 0 when null. For example, 3
        // stored and 2 under control show 5台.
        var onlineDevices = DeviceConnectionHelper.getInstance().loadDeviceListFromStorage()

        var iotDevices = DeviceConnectionHelper.getInstance().loadIotApplianceList()
        var allDevices = iotDevices?.underControlDevices
        var devices = 0
        if (onlineDevices != null) {
            devices += onlineDevices.size
        }
        if (allDevices != null) {
            devices += allDevices.size
        }
        // The count text is written only when at least one widget entry is valid. With none,
        // deviceView gets the no-devices label and deviceNumber keeps whatever text it already
        // had.
        if (widgetCount > 0) {
            deviceNumber.text =  devices.toString() + "台"
            deviceView.text = resources.getString(R.string.settings_widget_all_devices)
        } else {
            deviceView.text = resources.getString(R.string.settings_widget_no_devices)
        }
        // 检查第一行数据，如果有名称，展示真实数据
        val itemOne = data?.get(0)
        // A slot shows real data only when its item has both a type and a name. With a null list
        // or null item the ?. calls yield null, isNullOrEmpty is true, and control falls to the
        // placeholder branch.
        if (!itemOne?.type.isNullOrEmpty() && !itemOne?.name.isNullOrEmpty()) {
            // Glide is given the application context, so the load follows the application
            // lifecycle rather than this activity's.
            Glide.with(BaseApplication.getAppContext())
                .load(itemOne?.image)
                .into(itemOneImage)
            itemOneName.visibility = View.VISIBLE
            itemOneName.text = itemOne?.name

            // Location shows the group name for both UnderControlDevice and GeneralDevice. For any
            // other type the location view keeps its previous visibility and text.
            if (itemOne is UnderControlDevice) {
                var groupName = itemOne.getGroupName()
                if (!groupName.isNullOrEmpty()) {
                    itemOneLocation.visibility = View.VISIBLE
                    itemOneLocation.text = groupName
                } else {
                    itemOneLocation.visibility = View.GONE
                }
            }
            if (itemOne is GeneralDevice) {
                var groupName = itemOne.getGroupName()
                if (!groupName.isNullOrEmpty()) {
                    itemOneLocation.visibility = View.VISIBLE
                    itemOneLocation.text = groupName
                } else {
                    itemOneLocation.visibility = View.GONE
                }
            }
            // For UnderControlDevice the provider returns a status text. Each of the four known
            // texts sets its own icon. Any other value, including null when the provider is
            // missing, hides the status row.
            if (itemOne is UnderControlDevice) {
                val iflytekProvider =
                    Skeleton.getInstance().generateServiceInstance(
                        AppProvider::class.java
                    )
                var state = iflytekProvider?.getDeviceStatus(itemOne)
                itemOneStatusLayout.visibility = View.VISIBLE
                when (state) {
                    "在线" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_online, null)
                        itemOneStatusText.text = state
                        itemOneStatusImage.setImageDrawable(drawable)
                    }
                    "离线" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_offline, null)
                        itemOneStatusText.text = state
                        itemOneStatusImage.setImageDrawable(drawable)
                    }
                    "已开启" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_online, null)
                        itemOneStatusText.text = state
                        itemOneStatusImage.setImageDrawable(drawable)
                    }
                    "已关闭" -> {
                        // 已关闭 uses the commonui low-state drawable rather than the offline one, so
                        // it looks the same as the 低电量 case further down.
                        var drawable =
                            resources.getDrawable(
                                com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_low_state,
                                null
                            )
                        itemOneStatusText.text = state
                        itemOneStatusImage.setImageDrawable(drawable)

                    }
                    else -> {
                        itemOneStatusLayout.visibility = View.GONE
                        itemOneStatusImage.setImageDrawable(null)
                    }
                }
            } else if (itemOne != null && !itemOne.name.isNullOrEmpty() && !itemOne.containsType("general_dict_pen")) {
                // Reached by every non-UnderControlDevice item except those of type
                // general_dict_pen, which fall to the else and hide the row. The icon is the
                // online one when connectionState is 2 and the offline one for any other value,
                // and it is set before the label branches below.
                var drawable = if (itemOne.connectionState == 2) {
                    //连接
                    resources.getDrawable(R.drawable.settings_main_device_online, null)
                } else {
                    //断开
                    resources.getDrawable(R.drawable.settings_main_device_offline, null)
                }
                itemOneStatusImage.setImageDrawable(drawable)
                itemOneStatusLayout.visibility = View.VISIBLE

                // General devices are labelled by connectionState alone: 2 gives 在线 and any other
                // value gives 离线.
                if (itemOne.isGeneralDevice()) {
                    if (itemOne.connectionState == 2) {
                        itemOneStatusText.text = "在线"
                    } else {
                        itemOneStatusText.text = "离线"
                    }
                } else if (itemOne.containsType("bluetooth_dma") && itemOne.connectionState == 2) {
                    // A bluetooth_dma device in state 2 shows 已连接 only if getMode() and getCode()
                    // both exceed 20. If either is 20 or lower, the icon is replaced with the
                    // low-state drawable and the label becomes 低电量. For example, 80 and 15 give
                    // 低电量, and 21 and 21 give 已连接.
                    var manager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
                    var BatteryPercent = manager.getMode()
                    var BatteryPercent1 = manager.getCode()
                    Logger.tag(TAG).debug("BatteryPercent:" + BatteryPercent + BatteryPercent1)
                    if (BatteryPercent > 20 && BatteryPercent1 > 20) {
                        itemOneStatusText.text = "已连接"
                    } else {
                        val drawableOne =
                            resources.getDrawable(
                                com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_low_state,
                                null
                            )
                        itemOneStatusImage.setImageDrawable(drawableOne)
                        itemOneStatusText.text = "低电量"
                    }
                } else if (itemOne.containsType("bluetooth_dma") && itemOne.connectionState != 2) {
                    // A bluetooth_dma device not in state 2 keeps the offline icon and reads 未连接.
                    // A device that is neither general nor bluetooth_dma meets none of these
                    // branches, so its row shows the icon with whatever text the view already
                    // held.
                    itemOneStatusText.text = "未连接"
                }
            } else {
                // general_dict_pen items get no status row here.
                itemOneStatusLayout.visibility = View.GONE
            }
        } else {
            // Empty slot: status, name and location are hidden, and the placeholder drawable takes
            // the place of the device image.
            itemOneStatusLayout.visibility = View.GONE
            itemOneName.visibility = View.GONE
            itemOneLocation.visibility = View.GONE
            itemOneImage.setImageResource(R.drawable.settings_widget_item_empty)
        }
        // 检查第二行数据，如果有名称，展示真实数据
        val itemTwo = data?.get(1)
        // Slot two applies exactly the slot-one rules to the item at index 1. A change to one
        // slot's logic has to be copied to the other two by hand.
        if (!itemTwo?.type.isNullOrEmpty() && !itemTwo?.name.isNullOrEmpty()) {
            Glide.with(BaseApplication.getAppContext())
                .load(itemTwo?.image)
                .into(itemTwoImage)
            itemTwoName.visibility = View.VISIBLE
            itemTwoName.text = itemTwo?.name

            if (itemTwo is UnderControlDevice) {
                var groupName = itemTwo.getGroupName()
                if (!groupName.isNullOrEmpty()) {
                    itemTwoLocation.visibility = View.VISIBLE
                    itemTwoLocation.text = groupName
                } else {
                    itemTwoLocation.visibility = View.GONE
                }
            }
            if (itemTwo is GeneralDevice) {
                var groupName = itemTwo.getGroupName()
                if (!groupName.isNullOrEmpty()) {
                    itemTwoLocation.visibility = View.VISIBLE
                    itemTwoLocation.text = groupName
                } else {
                    itemTwoLocation.visibility = View.GONE
                }
            }
            // Same status text mapping as slot one, including hiding the row when the provider or
            // its answer is null.
            if (itemTwo is UnderControlDevice) {
                val iflytekProvider =
                    Skeleton.getInstance().generateServiceInstance(
                        AppProvider::class.java
                    )
                var state = iflytekProvider?.getDeviceStatus(itemTwo)
                itemTwoStatusLayout.visibility = View.VISIBLE
                when (state) {
                    "在线" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_online, null)
                        itemTwoStatusText.text = state
                        itemTwoStatusImage.setImageDrawable(drawable)
                    }
                    "离线" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_offline, null)
                        itemTwoStatusText.text = state
                        itemTwoStatusImage.setImageDrawable(drawable)
                    }
                    "已开启" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_online, null)
                        itemTwoStatusText.text = state
                        itemTwoStatusImage.setImageDrawable(drawable)
                    }
                    "已关闭" -> {
                        var drawable =
                            resources.getDrawable(
                                com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_low_state,
                                null
                            )
                        itemTwoStatusText.text = state
                        itemTwoStatusImage.setImageDrawable(drawable)

                    }
                    else -> {
                        itemTwoStatusLayout.visibility = View.GONE
                        itemTwoStatusImage.setImageDrawable(null)
                    }
                }
            } else if (itemTwo != null && !itemTwo.name.isNullOrEmpty() && !itemTwo.containsType("general_dict_pen")) {
                // Same icon and label rules as slot one. getMode() and getCode() take no device
                // argument, so every bluetooth_dma slot compares the same pair of values.
                var drawable = if (itemTwo.connectionState == 2) {
                    //连接
                    resources.getDrawable(R.drawable.settings_main_device_online, null)
                } else {
                    //断开
                    resources.getDrawable(R.drawable.settings_main_device_offline, null)
                }
                itemTwoStatusImage.setImageDrawable(drawable)
                itemTwoStatusLayout.visibility = View.VISIBLE

                if (itemTwo.isGeneralDevice()) {
                    if (itemTwo.connectionState == 2) {
                        itemTwoStatusText.text = "在线"
                    } else {
                        itemTwoStatusText.text = "离线"
                    }
                } else if (itemTwo.containsType("bluetooth_dma") && itemTwo.connectionState == 2) {
                    var manager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
                    var BatteryPercent = manager.getMode()
                    var BatteryPercent1 = manager.getCode()
                    Logger.tag(TAG).debug("BatteryPercent:" + BatteryPercent + BatteryPercent1)
                    if (BatteryPercent > 20 && BatteryPercent1 > 20) {
                        itemTwoStatusText.text = "已连接"
                    } else {
                        val drawableOne =
                            resources.getDrawable(
                                com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_low_state,
                                null
                            )
                        itemTwoStatusImage.setImageDrawable(drawableOne)
                        itemTwoStatusText.text = "低电量"
                    }
                } else if (itemTwo.containsType("bluetooth_dma") && itemTwo.connectionState != 2) {
                    itemTwoStatusText.text = "未连接"
                }
            } else {
                itemTwoStatusLayout.visibility = View.GONE
            }
        } else {
            // Empty slot two: same hiding and placeholder as slot one.
            itemTwoStatusLayout.visibility = View.GONE
            itemTwoName.visibility = View.GONE
            itemTwoLocation.visibility = View.GONE
            itemTwoImage.setImageResource(R.drawable.settings_widget_item_empty)
        }
        // 检查第三行数据，如果有名称，展示真实数据
        val itemThree = data?.get(2)
        // Slot three applies the slot-one rules to the item at index 2. It sets the same views in
        // the same order, so a change here should stay in step with the other two slots.
        if (!itemThree?.type.isNullOrEmpty() && !itemThree?.name.isNullOrEmpty()) {
            Glide.with(BaseApplication.getAppContext())
                .load(itemThree?.image)
                .into(itemThreeImage)
            itemThreeName.visibility = View.VISIBLE
            itemThreeName.text = itemThree?.name

            if (itemThree is UnderControlDevice) {
                var groupName = itemThree.getGroupName()
                if (!groupName.isNullOrEmpty()) {
                    itemThreeLocation.visibility = View.VISIBLE
                    itemThreeLocation.text = groupName
                } else {
                    itemThreeLocation.visibility = View.GONE
                }
            }
            if (itemThree is GeneralDevice) {
                var groupName = itemThree.getGroupName()
                if (!groupName.isNullOrEmpty()) {
                    itemThreeLocation.visibility = View.VISIBLE
                    itemThreeLocation.text = groupName
                } else {
                    itemThreeLocation.visibility = View.GONE
                }
            }
            // Status text mapping for slot three, identical to slots one and two.
            if (itemThree is UnderControlDevice) {
                val iflytekProvider =
                    Skeleton.getInstance().generateServiceInstance(
                        AppProvider::class.java
                    )
                var state = iflytekProvider?.getDeviceStatus(itemThree)
                itemThreeStatusLayout.visibility = View.VISIBLE
                when (state) {
                    "在线" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_online, null)
                        itemThreeStatusText.text = state
                        itemThreeStatusImage.setImageDrawable(drawable)
                    }
                    "离线" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_offline, null)
                        itemThreeStatusText.text = state
                        itemThreeStatusImage.setImageDrawable(drawable)
                    }
                    "已开启" -> {
                        var drawable =
                            resources.getDrawable(R.drawable.settings_main_device_online, null)
                        itemThreeStatusText.text = state
                        itemThreeStatusImage.setImageDrawable(drawable)
                    }
                    "已关闭" -> {
                        var drawable =
                            resources.getDrawable(
                                com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_low_state,
                                null
                            )
                        itemThreeStatusText.text = state
                        itemThreeStatusImage.setImageDrawable(drawable)

                    }
                    else -> {
                        itemThreeStatusLayout.visibility = View.GONE
                        itemThreeStatusImage.setImageDrawable(null)
                    }
                }
            } else if (itemThree != null && !itemThree.name.isNullOrEmpty() && !itemThree.containsType("general_dict_pen")) {
                // Icon choice for slot three: state 2 gives the online drawable, any other value
                // gives the offline one. The labels below may still replace it with the low-state
                // drawable.
                var drawable = if (itemThree.connectionState == 2) {
                    //连接
                    resources.getDrawable(R.drawable.settings_main_device_online, null)
                } else {
                    //断开
                    resources.getDrawable(R.drawable.settings_main_device_offline, null)
                }
                itemThreeStatusImage.setImageDrawable(drawable)
                itemThreeStatusLayout.visibility = View.VISIBLE

                if (itemThree.isGeneralDevice()) {
                    if (itemThree.connectionState == 2) {
                        itemThreeStatusText.text = "在线"
                    } else {
                        itemThreeStatusText.text = "离线"
                    }
                } else if (itemThree.containsType("bluetooth_dma") && itemThree.connectionState == 2) {
                    var manager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
                    var BatteryPercent = manager.getMode()
                    var BatteryPercent1 = manager.getCode()
                    Logger.tag(TAG).debug("BatteryPercent:" + BatteryPercent + BatteryPercent1)
                    if (BatteryPercent > 20 && BatteryPercent1 > 20) {
                        itemThreeStatusText.text = "已连接"
                    } else {
                        val drawableOne =
                            resources.getDrawable(
                                com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_low_state,
                                null
                            )
                        itemThreeStatusImage.setImageDrawable(drawableOne)
                        itemThreeStatusText.text = "低电量"
                    }
                } else if (itemThree.containsType("bluetooth_dma") && itemThree.connectionState != 2) {
                    itemThreeStatusText.text = "未连接"
                }
            } else {
                itemThreeStatusLayout.visibility = View.GONE
            }
        } else {
            // Empty slot three: status, name and location are hidden and the placeholder image is
            // shown, as in the other slots.
            itemThreeStatusLayout.visibility = View.GONE
            itemThreeName.visibility = View.GONE
            itemThreeLocation.visibility = View.GONE
            itemThreeImage.setImageResource(R.drawable.settings_widget_item_empty)
        }


    }
}
