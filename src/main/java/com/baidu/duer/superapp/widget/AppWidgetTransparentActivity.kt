/*
 * A transparent activity that handles widget taps in onResume. It checks login first, then reads
 * the tapped device and click type from the intent extras, reports a click statistic and marks the
 * matching device as selected in DeviceConnectionManager. It then forwards to MainActivity, to the
 * last activity's class, or to the routed device list page. A row tap carries the sub-item extra
 * and takes a separate path from other taps. onStop finishes the activity, so it does not stay in
 * the back stack.
 */
package com.baidu.duer.superapp.widget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.MainActivity
import com.baidu.duer.superapp.WidgetUtils
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.event.ToggleEvent
import com.baidu.duer.superapp.flutter.FlutterPageAnim
import com.baidu.duer.superapp.flutter.appendPageAnimParams
import com.baidu.duer.superapp.guide.LoginProtocolActivity
import com.baidu.otasdk.ota.OtaSdkBridge
import router.UrlRouter
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import account.AccountService

class AppWidgetTransparentActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.tag(TAG).info("AppWidgetTransparentActivity enter:" + System.currentTimeMillis())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger2.tag(TAG).info(" onNewIntent")
    }

    override fun onResume() {
        super.onResume()
        // A null AccountService counts as logged out. The user is sent to LoginProtocolActivity,
        // and no widget extras are handled on this resume.
        if (Skeleton.getInstance().generateServiceInstance(
                AccountService::class.java
            )?.isLoggedIn() != true
        ) {
            startActivity(Intent(this@AppWidgetTransparentActivity, LoginProtocolActivity::class.java))
            return
        }

        val baseDevice = intent.getSerializableExtra("appwidget_click_device") as? BaseDevice
        val clickType = intent.getStringExtra("widget_click_type")
        Logger2.tag(TAG).info("onResume:$baseDevice $clickType")
        // The two values are read before any navigation. When the stack size is 1 and this
        // activity is last, the code treats that as no other app screen being open.
        val lastActivity = ActivityLifecycleManager.getInstance().lastActivity
        val activityStackSize = ActivityLifecycleManager.getInstance().getActivityStackSize()
        // Whether this extra holds a BaseDevice picks the branch: null means a header or other
        // tap, and non-null means a list row tap.
        val deviceSerializableExtra = intent?.getSerializableExtra("com.baidu.duer.superapp.widget_subitem_click")
        val subItemDevice: BaseDevice? = deviceSerializableExtra as? BaseDevice
        Logger2.tag(TAG).info("widget_subitem_click::$subItemDevice")

        if (null == subItemDevice) {
            val deviceConnectionManager = DeviceConnectionManager.getInstance()
            // When a live device matches the tapped one's client id and serial, it is selected
            // before any screen opens, so the target screen can show it.
            val selectedDevice = deviceConnectionManager.findDevice(baseDevice?.getClientId(), baseDevice?.getSn())
            Logger2.tag(TAG).info("onResume:$selectedDevice")
            if (selectedDevice != null) {
                DeviceConnectionManager.getInstance().setSelectedDevice(selectedDevice, true)
            }
            val bundle = Bundle()
            bundle.putSerializable("appwidget_click_device", baseDevice)
            Logger2.tag(TAG).info("lastActivity_onResume:" + lastActivity + "||" + activityStackSize)
            // "more" reports "more", and a null type reports "other". "item" and any other value
            // report nothing here.
            when {
                "more" == clickType -> {
                    WidgetUtils.reportStatistics(
                        "设备列表小组件点击",
                        "evnonex://appserver/app_widget/device_list/click",
                        "more",
                        ""
                    )
                }
                clickType == null -> {
                    WidgetUtils.reportStatistics(
                        "设备列表小组件点击",
                        "evnonex://appserver/app_widget/device_list/click",
                        "other",
                        ""
                    )
                }
            }
            val intent: Intent
            // Cold start from the widget: MainActivity opens in a new task and receives the click
            // type and device.
            if (activityStackSize == 1 && lastActivity is AppWidgetTransparentActivity) {
                intent = Intent(applicationContext, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("widget_click_type", clickType)
                intent.putExtras(bundle)
                startActivity(intent)
            }else if ("more" == clickType || "item" == clickType){
                val router: UrlRouter = UrlRouter.getInstance()
                router.open("xiaoduapp://open_flutter_page?page=DeviceListMainPage".appendPageAnimParams(FlutterPageAnim.TOP, FlutterPageAnim.BOTTOM, FlutterPageAnim.BOTTOM, FlutterPageAnim.TOP))
                DeviceConnectionManager.getInstance().loadDevices(null)
                EventBus.getDefault().post(ToggleEvent(false, true))
            } else {
                // Otherwise the last activity's class is relaunched. SINGLE_TOP lets an instance
                // already on top take the extras through onNewIntent.
                intent = Intent(applicationContext, lastActivity.javaClass)
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("widget_click_type", clickType)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
            }
            // The local intent shadows the property, so getIntent() is used to clear this
            // activity's own extras and keep a later resume from repeating the tap.
            getIntent().removeExtra("appwidget_click_device")
            getIntent().removeExtra("widget_click_type")
        } else {
            val isUnderControl = subItemDevice is UnderControlDevice
            // An UnderControlDevice reports its appliance type, and nothing is reported when that
            // type is null.
            if (isUnderControl) {//UnderControlDevice上报的类型为applianceType
                val applianceType = (subItemDevice as UnderControlDevice).getApplianceType()
                if (applianceType != null) {
                    WidgetUtils.reportStatistics(
                        "设备列表小组件点击",
                        "evnonex://appserver/app_widget/device_list/click", "device", applianceType
                    )
                }
            } else {
                // Other devices report their type, or "other" when the type is null or empty.
                val deviceType = subItemDevice.getType()
                if (!deviceType.isNullOrEmpty()) {
                    val type = subItemDevice.getType()
                    if (type != null) {
                        WidgetUtils.reportStatistics(
                            "设备列表小组件点击",
                            "evnonex://appserver/app_widget/device_list/click", "device", type
                        )
                    }
                } else {
                    WidgetUtils.reportStatistics(
                        "设备列表小组件点击",
                        "evnonex://appserver/app_widget/device_list/click", "other", ""
                    )
                }
            }

            Logger2.tag(TAG).info("data:$subItemDevice")
            val selectedDevice = DeviceConnectionManager.getInstance().findDevice(subItemDevice?.getClientId(), subItemDevice?.getSn())
            Logger2.tag(TAG).info("selectedDevice:$selectedDevice")
            val topActivity = ActivityLifecycleManager.getInstance().lastActivity
            // Example: an unknown ordinary device opens MainActivity if this activity was last,
            // otherwise the top activity's class. A found device, or any UnderControlDevice,
            // always opens MainActivity.
            val intent: Intent = if (selectedDevice == null && !isUnderControl) {
                if (lastActivity is AppWidgetTransparentActivity) {
                    Intent(OtaSdkBridge.context, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                } else {
                    Intent(OtaSdkBridge.context, topActivity.javaClass).apply {
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                }
            } else {
                Intent(OtaSdkBridge.context, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
            }
            val bundle = Bundle()
            if (selectedDevice != null) {
                DeviceConnectionManager.getInstance().setSelectedDevice(selectedDevice, true)
            }
            // ToggleEvent is posted only for devices that are not UnderControlDevice.
            if (!isUnderControl){
                EventBus.getDefault().post(ToggleEvent(false, true))
            }
            bundle.putSerializable("appwidget_click_device", subItemDevice)
            // Row taps always send type "item", with the device under "appwidget_click_device",
            // the same key the non-row path uses.
            intent.putExtra("widget_click_type", "item")
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Finishing on stop removes this transparent activity once another screen covers it or the
     * user leaves.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

    fun onWidgetTap() {
    }

    companion object {
        const val TAG = "AppWidgetTransparentActivity"
    }
}
