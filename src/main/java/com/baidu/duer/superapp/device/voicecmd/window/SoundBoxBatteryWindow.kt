/*
 * Shows a battery pop-up for the selected DMA sound box as an activity. onCreate loads the layout
 * and ends at once if the selected device has no productInfo. Otherwise it loads an optional box
 * image, checks the connection, wires the close taps and subscribes to battery LiveData. On the
 * connected path the battery area is revealed after 500 ms and the window closes itself after 5000
 * ms. Battery values reach both the shaped battery view and the text, and onDestroy drops every
 * pending post on the main-thread handler.
 */
package com.baidu.duer.superapp.device.voicecmd.window

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import battery.BatteryRepository
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.battery.ShapedRemainingBatteryView
import com.baidu.duer.superapp.device.battery.viewmodel.DmaBatteryViewModel
import com.baidu.duer.superapp.device.battery.viewmodel.DmaBatteryViewModelFactory
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure
import com.bumptech.glide.Glide
import logging.Logger2
import app.device.dma.isSpecialProductId

class SoundBoxBatteryWindow : FragmentActivity(), BatteryWindowListener {

    companion object {
        const val TAG = "SoundBoxBatteryWindow"
    }

    val batteryRoot by lazy { findViewById<View>(R.id.tv_window_battery_root) }
    val closeButton by lazy { findViewById<View>(R.id.window_close_iv) }
    val titleText by lazy { findViewById<TextView>(R.id.tv_window_title) }
    val windowRoot by lazy { findViewById<View>(R.id.tv_window_bg_root) }
    val soundBoxImage by lazy { findViewById<ImageView>(R.id.ic_sound_box) }
    val batteryView by lazy { findViewById<ShapedRemainingBatteryView>(R.id.sound_box_battery_view) }
    val batteryText by lazy { findViewById<TextView>(R.id.iv_window_left_battery_value) }
    val tipText by lazy { findViewById<TextView>(R.id.iv_window_tips) }

    val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Assigned in onCreate only after the null check passes, so reading it before then throws.
     */
    lateinit var productInfo: ProductResult.ProductInfo

    // Closes the window automatically after the display timeout
    val hideRunnable = Runnable {
        if (!isFinishing) {
            finish()
        }
    }

    fun showBatteryWindow() {
        val device = DeviceUtils2.getSelectedDmaDevice()
        device?.let {
            if (isSpecialProductId(it.productId)) {
                titleText.text = device.name
                // Removing first makes a repeat call restart the 5 s close timer instead of
                // queueing a second close; the 500 ms reveal post is not removed and can stack.
                handler.removeCallbacks(hideRunnable)
                handler.postDelayed(hideRunnable, 5000)
                handler.postDelayed({ batteryRoot.visibility = View.VISIBLE }, 500)
            } else {
                // The error path sets no title, no reveal and no auto-close, so the window stays
                // until the user taps it.
                Logger2.tag(TAG).error("error jump to VoiceCmdBatteryWindow")
            }
        }
    }

    fun checkDeviceConnectState() {
        if (DeviceUtils2.isSelectedDmaConnected()) {
            showBatteryWindow()
        }else{
            // When not connected, nothing is revealed and no auto-close is scheduled.
            Logger2.tag(TAG).error("checkDeviceConnectState: but dma is not connected!")
        }
    }

    fun observeBatteryData() {
        val viewModelFactory = DmaBatteryViewModelFactory(BatteryRepository.getInstance())
        ViewModelProvider(this, viewModelFactory)[DmaBatteryViewModel::class.java].apply {
            // The activity is the lifecycle owner, so updates only arrive while it is active and
            // stop after destroy; values of any other type are ignored.
            batteryLiveData.observe(this@SoundBoxBatteryWindow) {
                when (it) {
                    is BoxBatteryStructure -> {
                        Logger2.tag(TAG).info("batteryLiveData: $it")
                        batteryView.setBattery(it.box)
                        updateBatteryText(batteryText, it.box)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The threshold is inclusive: 10 shows the low-battery string, while 11 shows "11%".
     */
    fun updateBatteryText(tv: TextView, battery: Int) {
        if (battery <= 10) {
            tv.setText(R.string.device_low_battery)
            tv.setTextColor(getBatteryColor(battery))
        } else {
            tv.text = "$battery%"
            tv.setTextColor(getBatteryColor(battery))
        }
    }

    fun getBatteryColor(battery: Int): Int {
        // Uses the first constant above 10 and the second at 10 or below; toInt keeps the 32-bit
        // ARGB pattern as a signed Int.
        return if (battery > 10) 0xFF73757A.toInt() else 0xFFFE3B30.toInt()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 去状态栏布局
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.device_voicecmd_sound_box_battery_activity)
        // The return leaves onCreate, so the connection check, listeners and observer are never
        // set up for a window that is finishing.
        val productInfo = DeviceUtils2.getSelectedDmaDevice()?.productInfo ?: run {
            Logger2.tag(TAG).info("onCreate: finish because productInfo == null")
            finish()
            return
        }
        this.productInfo = productInfo
        // An empty image string skips the Glide load.
        if (productInfo.voiceCmdSupportNew.batteryWindow.boxImage.isNotEmpty()) {
            Glide.with(this)
                .load(productInfo.voiceCmdSupportNew.batteryWindow.boxImage)
                .into(soundBoxImage)
        }
        checkDeviceConnectState()
        setListener()
        observeBatteryData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null clears all callbacks and messages, so a pending reveal or hide cannot run
        // after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    fun setListener() {
        closeButton.setOnClickListener {
            if (!isFinishing) {
                finish()
            }
        }
        // A tap on the background root also closes the window.
        windowRoot.setOnClickListener {
            if (!isFinishing) {
                finish()
            }
        }
    }

}
