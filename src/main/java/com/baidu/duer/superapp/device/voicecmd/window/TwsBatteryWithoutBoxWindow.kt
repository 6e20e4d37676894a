/*
 * Shows a short-lived window with the left and right earbud battery levels of the selected device.
 * onCreate takes the selected device's product info, and finishes at once if there is none. It
 * then creates the handler, loads the earbud images and starts in the "getting battery" text
 * state. If the device is connected, it schedules the battery panel to appear after 0.5 s and the
 * window to close after 5 s. It registers with EventBus last, so a sticky BatteryEvent posted
 * earlier is delivered right away on the main thread and switches the panel to numeric levels.
 * Tapping the close button or the background finishes the window.
 */
package com.baidu.duer.superapp.device.voicecmd.window

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.call3.BatteryEvent
import app.device.dma.isCurrentDeviceEarphone
import app.statistics2.StatisticsEvents
import org.greenrobot.eventbus.EventBus
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.battery.ShapedRemainingBatteryView
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import log.Logger2

/**
 * Tws 耳机电量窗口 无电量盒
 */
class TwsBatteryWithoutBoxWindow : Activity(), BatteryWindowListener {
    private val closeView: View by lazy { findViewById<View>(R.id.tv_window_close) }
    private val titleView: TextView by lazy {
        findViewById<View>(R.id.tv_window_title)
                as TextView
    }
    private val windowRootView: View by lazy {
        findViewById<View>(R.id.tv_window_bg_root)
    }
    private val batteryRootView: View by lazy {
        findViewById<View>(R.id.tv_window_battery_root)
    }
    private val leftBatteryView: ShapedRemainingBatteryView by lazy {
        findViewById<View>(R.id.iv_window_left_battery_icon)
                as ShapedRemainingBatteryView
    }
    private val leftBatteryValue: TextView by lazy {
        findViewById<View>(R.id.iv_window_left_battery_value)
                as TextView
    }
    private val rightBatteryView: ShapedRemainingBatteryView by lazy {
        findViewById<View>(R.id.iv_window_right_battery_icon)
                as ShapedRemainingBatteryView
    }
    private val rightBatteryValue: TextView by lazy {
        findViewById<View>(R.id.iv_window_right_battery_value)
                as TextView
    }
    private val batteryInfoView: TextView by lazy {
        findViewById<View>(R.id.iv_window_get_battery_info)
                as TextView
    }

    /**
     * Set in onCreate before initViews reads it; if no product info exists, the activity finishes
     * before any access.
     */
    private lateinit var productInfo: ProductResult.ProductInfo
    /**
     * Created in onCreate ahead of initViews, because showBattery dereferences it with !! during
     * that call.
     */
    private var handler: Handler? = null
    /**
     * Starts false so the window first shows the placeholder text. It becomes true once a
     * BatteryEvent with any positive value arrives and is never reset here.
     */
    private var showBatteryValue: Boolean = false
    /**
     * Kept as one instance so removeCallbacks in showBattery can match and cancel a pending close
     * before rescheduling it.
     */
    private val hideRunnable = Runnable { finishSafely() }

    /**
     * 是否要展示电量内容
     */
    private fun updateBatteryView() {
        Logger2.tag(TAG).info("updateBatteryView::isShowBatteryValue=$showBatteryValue")
        // Toggles between the placeholder text alone and both earbud icons with their percentages;
        // the parent panel batteryRootView is shown separately by showBatteryInfoView.
        if (showBatteryValue) {
            // 展示耳机电量数据
            batteryInfoView.visibility = View.GONE
            leftBatteryView.visibility = View.VISIBLE
            leftBatteryValue.visibility = View.VISIBLE
            rightBatteryView.visibility = View.VISIBLE
            rightBatteryValue.visibility = View.VISIBLE
        } else {
            // 展示获取耳机电量 文本
            batteryInfoView.visibility = View.VISIBLE
            leftBatteryView.visibility = View.GONE
            leftBatteryValue.visibility = View.GONE
            rightBatteryView.visibility = View.GONE
            rightBatteryValue.visibility = View.GONE
        }
    }

    private fun showBattery() {
        if (isCurrentDeviceEarphone()) {
            Logger2.tag(TAG).info("show battery")
            // Cancels an earlier pending close, so repeated calls restart the 5 s timer instead of
            // stacking closes; the 0.5 s reveal below is not cancelled and only sets visibility
            // again.
            handler!!.removeCallbacks(hideRunnable)
            // Example: called at t=0, the panel becomes visible at 500 ms and the window finishes
            // at 5000 ms unless a tap closes it earlier.
            handler!!.postDelayed(hideRunnable, 5000)//五秒后自动退出电量显示
            handler!!.postDelayed({ showBatteryInfoView() }, 500)//0.5秒后再显示电量弹窗
        } else {
            Logger2.tag(TAG).warn("error jump to VoiceCmdBatteryWindow")
        }
    }

    private fun showBatteryInfoView() {
        batteryRootView.visibility = View.VISIBLE
    }

    private fun checkDeviceConnectState() {
        // Only a connected selected device gets the timers; otherwise the panel stays hidden and
        // nothing schedules an automatic close.
        val connect = DeviceUtils2.isSelectedDmaConnected()
        if (connect) {
            // 耳机连接中，展示耳机电量
            showBattery()
        } else {
            Logger2.tag(TAG).warn("checkDeviceConnectState: but dma is not connected!")
        }
    }

    /**
     * Invoked reflectively by EventBus, hence the unused suppression. With sticky=true, the latest
     * BatteryEvent posted before registration is delivered during register in onCreate.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onBTDeviceBatteryEvent(e: BatteryEvent?) {
        Logger2.tag(TAG).info("VoiceCmdBatteryWindow::onBTDeviceBatteryEvent")
        // An event whose left, right and charging values are all zero or negative is ignored,
        // which leaves the placeholder text; for example, left=0, right=80, charging=0 passes.
        if (e != null
                && (e.leftBattery > 0 ||
                        e.rightBattery > 0 ||
                        e.charging > 0)) {
            showBatteryValue = true
            updateBatteryView()
            // Removing the sticky event stops the same reading from being delivered again to a
            // window opened later.
            EventBus.getDefault().removeStickyEvent(e)
            updateBatteryLevels(
                    e.leftBattery, e.rightBattery, e.charging)
        }
    }

    /**
     * Only logs the new orientation; the views are not rebuilt here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger2.tag(TAG).info("orientation: " + newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.device_voicecmd_tws_battery_withoutbox_activity)
        // Both the selected device and its product info must be non-null. Otherwise the activity
        // finishes and returns before the handler, views and EventBus registration are set up.
        if (DeviceUtils2.getSelectedDmaDevice() != null && DeviceUtils2.getSelectedDmaDevice()!!.productInfo != null) {
            productInfo = DeviceUtils2.getSelectedDmaDevice()!!.productInfo!!
        } else {
            Logger2.tag(TAG).info("onCreate: finish because productInfo == null")
            finish()
            return
        }
        handler = Handler()

        // init view
        initViews()

        // set listener
        bindClickListeners()
        // Registered after the views exist, because a pending sticky event is delivered
        // immediately and updates those views.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViews() {
        // The title is set to null when no device is selected, because the safe call yields null.
        titleView.text = DeviceConnectionManager.getInstance().selectedDevice?.name

        // 耳机两侧的图片
        if (productInfo.voiceCmdSupportNew.batteryWindow.rightImage.length > 0) {
            Glide.with(this)
                    .load(productInfo.voiceCmdSupportNew.batteryWindow.rightImage)
                    .into(findViewById<View>(R.id.iv_window_right_icon) as ImageView)
        }

        if (productInfo.voiceCmdSupportNew.batteryWindow.leftImage.length > 0) {
            Glide.with(this)
                    .load(productInfo.voiceCmdSupportNew.batteryWindow.leftImage)
                    .into(findViewById<View>(R.id.iv_window_left_icon) as ImageView)
        }
        // The placeholder state is applied first; the connection check then schedules the panel
        // reveal and the close timer.
        updateBatteryView()//根据是否有电量值进行展示
        checkDeviceConnectState()
    }

    /**
     * 更新tws左耳、右耳电量视图。
     *
     * @param leftBatteryPercent  左耳，不大于0时代表没电量
     * @param rightBatteryPercent 右耳，不大于0时代表没电量
     * @param boxBatteryPercent   充电盒，仅用于日志
     */
    private fun updateBatteryLevels(leftBatteryPercent: Int, rightBatteryPercent: Int,
                                    boxBatteryPercent: Int) {
        Logger2.tag(TAG).info("show tws battery## " +
                "左耳：[" + leftBatteryPercent + "] " +
                "右耳：[" + rightBatteryPercent + "] " +
                "盒仓：[" + boxBatteryPercent + "]")

        // 统计
        StatisticsEvents.reportTwsBatteryWindowShown()

        // Non-positive percentages are passed to the icon view unchanged, while the text path
        // below shows a "none" string for them.
        leftBatteryView.setBattery(leftBatteryPercent)
        setBatteryText(leftBatteryValue, leftBatteryPercent)
        rightBatteryView.setBattery(rightBatteryPercent)
        setBatteryText(rightBatteryValue, rightBatteryPercent)
    }

    /**
     * 设置电量文本信息及颜色。
     *
     * @param textView     - {@link TextView}，电量文本view
     * @param batteryValue - int，电量数值
     */
    private fun setBatteryText(textView: TextView, batteryValue: Int) {
        // Example: 45 shows "45%" in the above-10 color, 8 shows "8%" in the other color, and 0 or
        // -1 shows the none string in that same low color.
        if (batteryValue <= 0) {
            textView.setText(R.string.device_tws_voice_cmd_battery_none)
            textView.setTextColor(getBatteryColor(batteryValue))
        } else {
            textView.text = "$batteryValue%"
            textView.setTextColor(getBatteryColor(batteryValue))
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        closeView.setOnClickListener { onCloseClicked(it) }
        windowRootView.setOnClickListener { onRootClicked(it) }
        batteryRootView.setOnClickListener { onBatteryInfoClick(it) }
    }

    private fun finishSafely() {
        // Both the 5 s timer and a tap can reach here, so the isFinishing check keeps finish from
        // being called twice.
        if (!this.isFinishing) {
            this.finish()
        }
    }

    fun onCloseClicked(view: View) {
        finishSafely()
    }

    private fun onRootClicked(view: View) {
        finishSafely()
    }

    private fun onBatteryInfoClick(view: View) {

    }

    private fun getBatteryColor(batteryValue: Int): Int {
        // The threshold is strictly greater than 10, so exactly 10 gets the low color; both
        // returned ints are ARGB color values passed to setTextColor.
        return if (batteryValue > 10)
            -9210502
        else
            -115920
    }

    companion object {
        private const val TAG = "CTwsBatteryWindow"
    }

}
