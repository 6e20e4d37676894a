/*
 * Lets a logged-in user pick up to three devices for the home-screen device widget, and shows a
 * login dialog instead when no account is signed in. onCreate builds a selected list and an
 * unselected list from the cached selection and WidgetUtils.getAllDevices, and pads each to at
 * least three entries with empty BaseDevice placeholders. initView hands the two lists to
 * AppWidgetViewAdapter-backed lists and starts an AppWidgetHost. The done button writes the
 * selection to CacheStore, then returns a result to the launcher, refreshes an existing widget or
 * asks to pin a new one. Which of these happens depends on the "from" extra, a stored preference
 * flag and the added flag read in onResume.
 */
package com.baidu.duer.superapp.widget

import org.greenrobot.eventbus.EventBus
import com.baidu.duer.superapp.core.event.HideEvent
import android.app.Activity
import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.WidgetUtils
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.guide.LoginProtocolActivity

import app.util5.CacheStore
import app.util5.PrefsUtils
import app.util5.SystemUtils

import provider.AppProvider
import event.UpdateEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import logging.Logger2

import account.AccountService

@Route(path = "/app/SmallWidgetManagement")
class AppWidgetConfigActivity : CommonTitleActivity() {
    /**
     * Value of the "from" intent extra. When it is null, the finish and back handlers take the
     * launcher branches and onKeyDown swallows the Back key.
     */
    private var from: String? = null
    private lateinit var finishView: TextView
    private lateinit var backView: ImageView
    private lateinit var mSelectedView: SuperRecyclerView
    private lateinit var mSelectedViewAdapter: AppWidgetViewAdapter
    private lateinit var mNoSelectedView: SuperRecyclerView
    private lateinit var mNoSelectedViewAdapter: AppWidgetViewAdapter
    private lateinit var mSelectedNumber: TextView
    // for app widget
    private var selectedDevices: MutableList<BaseDevice>? = null
    /**
     * Both device lists are padded with empty BaseDevice entries to at least three items in
     * onCreate before the adapters receive them.
     */
    private var unselectedDevices: MutableList<BaseDevice>? = null

    /**
     * Reloaded from CacheStore in every onResume. Only an exact true selects the edit branch of
     * the finish handler, so null counts as not added.
     */
    private var widgetAdded: Boolean? = false
    private lateinit var titleBarView: View
    private lateinit var layoutView: View
    private lateinit var cancelView: TextView
    private lateinit var confirmView: TextView

    private var appWidgetManager: AppWidgetManager? = null//负责更新RemoteViews到widget上
    private var appWidgetHost: AppWidgetHost? = null  //用来显示AppWidget
    /**
     * Stays null when the launching intent has no extras. Otherwise it holds EXTRA_APPWIDGET_ID,
     * or INVALID_APPWIDGET_ID when that extra is absent.
     */
    private var appWidgetId: Int? = null

    /**
     * Only reached when onKeyDown passes Back through to super, which happens when "from" is
     * non-null.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Logger2.tag(TAG).log("AppWidgetConfigActivity onBackPressed")
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before anything else so refreshSelectedDevices can receive UpdateEvent,
        // including the one this activity posts itself. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        // App widget configuration contract: if the activity finishes without a later RESULT_OK,
        // the host treats the widget as not configured.
        setResult(Activity.RESULT_CANCELED)
        this.from = intent.getStringExtra("from")
        if (from != null) {
            WidgetUtils.reportStatistics("设备列表小组件编辑", "evnonex://appserver/app_widget/device_list/setting", "show", "")
        }
        var appService = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        Logger2.tag(TAG).log("onCreate:${appService} ${appService.isLoggedIn()}")
        // Only the logged-in path initialises the list views and the widget host. The other path
        // inflates only the dialog views.
        if (appService.isLoggedIn()) {
            readWidgetIdFromIntent()
            // 初始化小组件数据
            var mSelectedDeviceList: MutableList<BaseDevice>? = loadSelectedDevicesFromStorage()
            Logger2.tag(TAG).log("mSelectedDeviceList:${mSelectedDeviceList?.size} ${mSelectedDeviceList}")
            // A fresh selection is built when nothing is cached or the cached list has no entry
            // that WidgetUtils.countDevicesWithTypeAndName counts. Example: two real devices give
            // an unselected list of three, because getUnselectedDevices appends a blank after
            // them, so the first three items, blank included, become the selection.
            if (mSelectedDeviceList == null || WidgetUtils.countDevicesWithTypeAndName(mSelectedDeviceList) == 0) {
                var deviceList = getUnselectedDevices(mSelectedDeviceList)
                if (deviceList.size >= 3) {
                    mSelectedDeviceList = mutableListOf()
                    for (i in 0..2) {
                        mSelectedDeviceList.add(deviceList.get(i))
                    }
                } else {
                    mSelectedDeviceList = deviceList
                    // The range 0..(2 - size) runs 3 - size times, so the list ends at exactly
                    // three. For example, size 1 runs for i = 0 and 1 and adds two blanks.
                    for (i in 0..2 - deviceList.size) {
                        mSelectedDeviceList.add(BaseDevice())
                    }
                }
                selectedDevices = mSelectedDeviceList
            } else {
                //确保不存在已删除了设备
                val it = mSelectedDeviceList.iterator()
                while (it.hasNext()) {
                    val element = it.next()
                    if (!WidgetUtils.containsDevice(element, WidgetUtils.getAllDevices())) {
                        it.remove()
                    }
                }
                if (mSelectedDeviceList.size < 3) {
                    for (i in 0..2 - mSelectedDeviceList.size) {
                        //设备个数小于三个，不足的部分，用空的填上
                        mSelectedDeviceList.add(BaseDevice())
                    }
                }
                selectedDevices = mSelectedDeviceList
            }
            // Computed from the final selection, so it excludes the padded blanks only if
            // containsDevice matches them. It is then padded to three the same way.
            unselectedDevices = getUnselectedDevices(mSelectedDeviceList)
            if (unselectedDevices!!.size < 3) {
                for (i in 0..2 - unselectedDevices!!.size) {
                    unselectedDevices!!.add(BaseDevice())
                }
            }
            Logger2.tag(TAG).log("data_size:${selectedDevices?.size} ${selectedDevices} ${unselectedDevices?.size} ${unselectedDevices}")

            // Theme and layout must be set before initView, because initView looks up views in
            // this layout.
            setTheme(R.style.WidgetConfigActivityTheme)
            setContentView(R.layout.app_widget_config)
            initView()
            initListener()
        } else {
            setTheme(R.style.AppWidgetTheme)
            setContentView(R.layout.app_widget_dialog)
            cancelView = findViewById(R.id.app_widget_cancel)
            confirmView = findViewById(R.id.app_widget_login)

            titleBarView = findViewById(R.id.rlTitleBar)
            titleBarView.setVisibility(View.GONE)
            layoutView = findViewById(R.id.llTitleLayoutRoot)
            layoutView.setBackgroundResource(R.drawable.app_widget_dialog_bg)
            cancelView.setOnClickListener { finish() }

            // The login screen is started before the activity finishes and killSelf ends the
            // process.
            confirmView.setOnClickListener {
                startActivity(Intent(this, LoginProtocolActivity::class.java)) //跳转登录
                finish()
                killSelf()
            }
        }

        // These two loads are only logged; their results are not used further here.
        val deviceList = DeviceConnectionHelper.getInstance().loadDeviceListFromStorage()
        Logger2.tag(TAG).log("controlDeviceFromStorage11:${deviceList?.size} ${deviceList}")
        val iotDeviceList = DeviceConnectionHelper.getInstance().loadIotApplianceList()
        Logger2.tag(TAG).log("controlDeviceFromStorage22:${iotDeviceList}")

        // super.onCreate runs last, after the content view and listeners are already in place.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call, because appWidgetHost is only created by initView on the logged-in path.
        appWidgetHost?.stopListening()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Posts HideEvent, then kills this app's own process. Code after the killProcess call should
     * not be relied on.
     */
    private fun killSelf() {
        EventBus.getDefault().post(HideEvent())
        Process.killProcess(Process.myPid())
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.app_widget_device)
    }

    private fun initView() {
        finishView = findViewById(R.id.tv_setting_common_right_btn)
        finishView.setVisibility(View.VISIBLE)
        finishView.setText("完成")

        // The back button id comes from the equalizer module's resources, not from this module's
        // R.
        backView = findViewById(com.baidu.duer.superapp.equalizer.R.id.iv_setting_common_back)

        mSelectedView = findViewById(R.id.app_widget_selected_devices)
        mSelectedView.setLayoutManager(LinearLayoutManager(this))
        mSelectedViewAdapter = AppWidgetViewAdapter()
        mSelectedView.setAdapter(mSelectedViewAdapter)
        selectedDevices?.let { mSelectedViewAdapter.setData(it) }

        mNoSelectedView = findViewById(R.id.app_widget_unselected_devices)
        mNoSelectedView.setLayoutManager(LinearLayoutManager(this))
        mNoSelectedViewAdapter = AppWidgetViewAdapter()
        mNoSelectedView.setAdapter(mNoSelectedViewAdapter)
        unselectedDevices?.let { mNoSelectedViewAdapter.setData(it) }

        mSelectedNumber = findViewById(R.id.app_widget_selectednumber)
        // The label shows how many selected entries countDevicesWithTypeAndName counts, out of
        // three. refreshSelectedDevices rewrites it the same way.
        mSelectedNumber.setText("已选择（${WidgetUtils.countDevicesWithTypeAndName(selectedDevices)}/3）")
        // 展示小组件view
        val context: Context = BaseApplication.appContext
        // Listening starts here and stops in onDestroy, so the host only receives widget updates
        // while this activity exists.
        appWidgetHost = AppWidgetHost(context, 1024)
        appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetHost!!.startListening()
    }

    private fun initListener() {
        // The preference is read once, when the listeners are set up. Both handlers keep this
        // captured value even after they remove the preference.
        val huaweiAddWidgetInside =
            PrefsUtils.getDefaultPref(BaseApplication.appContext, "HUAWEI_ADD_WIDGET_INSIDE_APP", false)
        Logger2.tag(TAG).log("huaweiAddWidgetInside::$huaweiAddWidgetInside")
        finishView.setOnClickListener {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(this)
            saveWidgetDataToStorage()
            Logger2.tag(TAG).log("finishView ${from} ${appWidgetId}")
            // Four outcomes follow: the preference-flag flow, the launcher flow with no "from",
            // editing an already added widget, and pinning a new widget. The selection is saved
            // before any of them.
            if (from == null && huaweiAddWidgetInside) {
                SystemUtils.showShortToast(BaseApplication.appContext, com.baidu.duer.superapp.device.R.string.device_widget_add_successfully)
                PrefsUtils.removeDefaultPref(BaseApplication.appContext, "HUAWEI_ADD_WIDGET_INSIDE_APP")
                //进提示之后，直接关闭当前界面，并回到桌面
                finish()
                moveTaskToBack(true)
                WidgetUtils.reportStatistics("设备列表小组件添加", "evnonex://appserver/app_widget/device_list/add", "appGuide", "")
                markWidgetAdded()
            } else if (from == null) {
                //手机：如果要创建小组件就直接保存后关闭界面
                if (appWidgetId != null) AppWidget.updateWidget(this, appWidgetManager, appWidgetId!!)
                    val resultValue = Intent()
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    Logger2.tag(TAG).log("mAppWidgetId:$appWidgetId")
                    setResult(Activity.RESULT_OK, resultValue)
                // An explicit broadcast to the AppWidget receiver with a custom action, so it
                // reaches only that component.
                val intent = Intent(this, AppWidget::class.java)
                intent.action = "com.baidu.duer.superapp.widget_data_refresh"
                sendBroadcast(intent) //发广播
                markWidgetAdded()
                WidgetUtils.reportStatistics("设备列表小组件添加", "evnonex://appserver/app_widget/device_list/add", "longPress", "")
                finish()
            }else if (widgetAdded == true) {
                //小组件设置页面：添加完小组件后，再次打开小组件设置界面：修改小组件内容
                WidgetUtils.reportStatistics("设备列表小组件编辑", "evnonex://appserver/app_widget/device_list/setting", "finish", "")
                // Opened from inside the app after the widget exists: UpdateEvent tells
                // subscribers, this activity included, to refresh before it finishes.
                EventBus.getDefault().post(UpdateEvent())
                finish()
            } else {
                // requestPinAppWidget exists from API 26 (O), and the launcher must report pin
                // support. Otherwise the activity just finishes without a request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported) {
                    val extras = Bundle()
                    val remoteViews = RemoteViews(
                        this.applicationContext.packageName, R.layout.app_widget
                    )
                    // Passed as the success callback of requestPinAppWidget. The RemoteViews go in
                    // the "appWidgetPreview" extra, which is the key for EXTRA_APPWIDGET_PREVIEW.
                    val pendingIntent  = AppWidgetPinnedReceiver.getPendingIntent(this)
                    extras.putParcelable("appWidgetPreview", remoteViews)
                    appWidgetManager.requestPinAppWidget(
                        ComponentName(
                            this, AppWidget::class.java
                        ), extras, pendingIntent
                    )
                }
                finish()
            }

        }
        backView.setOnClickListener {
            Logger2.tag(TAG).log("setOnClickListener::$huaweiAddWidgetInside--$from")
            // With the preference flag set, Back shows the same success toast and marks the widget
            // added. It sends the task to the background instead of finishing.
            if (huaweiAddWidgetInside) {
                SystemUtils.showShortToast(BaseApplication.appContext, com.baidu.duer.superapp.device.R.string.device_widget_add_successfully)
                PrefsUtils.removeDefaultPref(BaseApplication.appContext, "HUAWEI_ADD_WIDGET_INSIDE_APP")
                WidgetUtils.reportStatistics("设备列表小组件添加", "evnonex://appserver/app_widget/device_list/add", "appGuide", "")
                markWidgetAdded()
                moveTaskToBack(true)
            }else if (from == null) {
                goHome()
            }else {
                finish()
            }
        }
    }

    /**
     * Starts the launcher home screen in a new task. This activity itself is not finished here.
     */
    private fun goHome() {
        // 去的主页
        val intent = Intent(Intent.ACTION_MAIN)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    /**
     * Reads the id from the "appWidgetId" extra, with -1 as the default. A null intent gives a
     * null id, which is not equal to -1, so the block still runs.
     */
    private fun callAppWidgetProviderOfWidget(data: Intent?) {
        //先获取 AppWidgetProviderInfo 对象，调用createView方法创建一个小部件视图
        val b = data?.extras
        val appWidgetId = b?.getInt("appWidgetId", -1)
        Logger2.tag(TAG).log("onActivityResult_444:${appWidgetId}")
        // Looks up the provider info for the id and creates a host view from it. The view is sized
        // to the provider's minimum width and height inside a new LinearLayout, and then the
        // activity finishes.
        if (appWidgetId != -1) {
            val appWidgetInfo: AppWidgetProviderInfo? = appWidgetId?.let { appWidgetManager?.getAppWidgetInfo(it) }
            Logger2.tag(TAG).log("onActivityResult_888:$appWidgetInfo")
            val hostView: AppWidgetHostView? = appWidgetId?.let { appWidgetHost?.createView(this, it, appWidgetInfo) }
            val lp = LinearLayout.LayoutParams(
                appWidgetInfo?.minWidth!!, appWidgetInfo?.minHeight!!
            )
            val linearLayout: LinearLayout = LinearLayout(BaseApplication.appContext)
            linearLayout.addView(hostView, lp)
            finish()
        }
    }

    /**
     * Returns every device from getAllDevices that containsDevice does not find in the selection.
     * When the selection is null, the getAllDevices list itself is used.
     */
    private fun getUnselectedDevices(selectedDevices: List<BaseDevice>?): MutableList<BaseDevice> {
        var unselectedDevices: MutableList<BaseDevice> = mutableListOf()//获取未选择的设备
        var allDevices = WidgetUtils.getAllDevices()
        Logger2.tag(TAG).log("222_allDevices:${allDevices.size} ${allDevices}")

        if (selectedDevices != null) {
            for (allDevice in allDevices) {
                if (!WidgetUtils.containsDevice(allDevice, selectedDevices)) {
                    unselectedDevices.add(allDevice)
                }
            }
        }
        if (selectedDevices == null) {
            unselectedDevices = allDevices as MutableList<BaseDevice>
        }
        // Adds one blank BaseDevice when the last entry has a non-empty type. An empty list gets
        // nothing, because getOrNull(-1) yields null and a null type counts as empty.
        if (unselectedDevices.getOrNull(unselectedDevices.size - 1)?.type.isNullOrEmpty() == false) {
            unselectedDevices.add(BaseDevice())
        }
        return unselectedDevices
    }


    private fun loadSelectedDevicesFromStorage() : MutableList<BaseDevice>? {
        val context: Context = BaseApplication.appContext
        val appProvider = Skeleton.getInstance()
            .generateServiceInstance(AppProvider::class.java)
        // Reads from the same CacheStore group and key that saveWidgetDataToStorage writes. The
        // safe cast yields null for anything that is not a MutableList.
        var list = CacheStore.get(
                context,
                "jalvozo_superapp_widget",
                appProvider?.widgetDataKey,
                0L
            ) as? MutableList<BaseDevice>
        Logger2.tag(TAG).log("getObjectFromStorage:${list?.size} ${list}")
        return list
    }

    /**
     * 获取当前widget的id
     */
    private fun readWidgetIdFromIntent() {
        val bundle: Bundle? = this.intent.extras
        if (bundle != null) {
            //数据进行保存
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // With no extras the id stays null, so this finish only happens when extras exist without
        // a valid id. onCreate keeps running after the call either way.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID && from == null) {
            finish()
        }
    }

    private fun saveWidgetDataToStorage() {
        //保存被选中的设备到sharepreference 保存widget到storage
        Logger2.tag(TAG).log("saveWidgetDataToSp:${unselectedDevices?.size} ${unselectedDevices}")

        val context = BaseApplication.appContext
        val appProvider = Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)
        // Stores the selected list, placeholders included, under the provider's widgetDataKey.
        // loadSelectedDevicesFromStorage reads it back later.
        CacheStore.put(context, selectedDevices, "jalvozo_superapp_widget", appProvider?.widgetDataKey);
    }

    private fun markWidgetAdded() {
        val context: Context = BaseApplication.appContext
        // Written to the same group as the selection. onResume reads this flag back into
        // widgetAdded.
        CacheStore.put(
            context,
            true,
            "jalvozo_superapp_widget",
            "jalvozo_superapp_widget_added"
        )
    }

    /**
     * 处理回调信息
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.tag(TAG).log("onActivityResult_111:${resultCode} ${requestCode}")
        // A cancelled result is ignored. For REQUEST_PICK_WIDGET, a provider without a configure
        // activity is handled as if configuration had already succeeded.
        if (resultCode == RESULT_CANCELED) {
        } else if (requestCode == REQUEST_PICK_WIDGET) { //挑选小部件操作
            val appWidgetId: Int? = data?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
            Logger2.tag(TAG).log("onActivityResult_222:${appWidgetId}")
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                val appWidgetInfo: AppWidgetProviderInfo? = appWidgetId?.let { appWidgetManager?.getAppWidgetInfo(it) }
                Logger2.tag(TAG).log("onActivityResult_333:${appWidgetInfo} ${appWidgetInfo?.configure}")
                if (appWidgetInfo?.configure != null) {
                    callAppWidgetProviderOfWidget(data)
                } else { //如果没有configure类，则获取当前的id，继续完成创建请求操作
                    Logger2.tag(TAG).log("onActivityResult_777:")
                    // Re-enters this method with REQUEST_CONFIGURE_WIDGET and RESULT_OK, which
                    // leads straight to callAppWidgetProviderOfWidget with the same data.
                    onActivityResult(REQUEST_CONFIGURE_WIDGET, Activity.RESULT_OK, data)
                }
            }
        } else if (requestCode == REQUEST_CONFIGURE_WIDGET) { //跳转小部件配置页面
            callAppWidgetProviderOfWidget(data)
        }
    }

    /**
     * Delivered on the main thread because it updates a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSelectedDevices(event: UpdateEvent) {
        Logger2.tag(TAG).log("refreshSelectedDevices:${selectedDevices?.size} ${selectedDevices}")
        mSelectedNumber.setText("已选择（${WidgetUtils.countDevicesWithTypeAndName(selectedDevices)}/3）")
    }

    override fun onResume() {
        super.onResume()
        var cachedResult = CacheStore.get(
            BaseApplication.appContext,
            "jalvozo_superapp_widget",
            "jalvozo_superapp_widget_added",
            0L
        )
        // A cached value that is not a Boolean becomes null, which the finish handler treats like
        // false.
        widgetAdded = cachedResult as? Boolean?
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger2.tag(TAG).log("AppWidgetConfigActivity onKeyDown $from")
        // When "from" is null, Back is consumed here by returning true without calling super, so
        // onBackPressed never runs. Leaving then depends on the back icon or the done button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(from == null){
                Logger2.tag(TAG).log("AppWidgetConfigActivity onKeyDown stop")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val TAG: String = "AppWidgetConfigActivity"
        /**
         * Request codes that onActivityResult uses to tell a widget pick apart from a widget
         * configuration result.
         */
        const val REQUEST_PICK_WIDGET = 1
        const val REQUEST_CONFIGURE_WIDGET = 2
    }
}
