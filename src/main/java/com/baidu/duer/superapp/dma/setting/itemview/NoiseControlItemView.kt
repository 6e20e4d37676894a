/*
 * Shows a settings row with three noise-control choices (reduce, close, transparent) and a
 * noise-reduction mode selector, sends the user's choice to the connected TWS device, and redraws
 * the icons from the ANC setting the device reports. The views are lateinit and assigned in
 * initView, so initView must run before setData or any redraw. setData decides isConnected, wires
 * every click listener and, when connected, queries TWS_ANC_SETTINGS. onAttached registers with
 * EventBus and queries again. Query callbacks and CallStatus events both end in setAncSetting, the
 * only place the icons change after setup.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.greenrobot.eventbus.EventBus
import app.call3.CallStatus
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.R as DeviceR
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.dialog.NoiseControlModeSelectDialog
import app.config.DetectionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.ModeListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import device.setting.SettingItemModel
import app.statistics2.StatisticsReporter

class NoiseControlItemView(
    context: Context
) : BaseItemView(context) {

    private lateinit var noiseReduceIcon: ImageView

    private lateinit var noiseTransIcon: ImageView

    private lateinit var noiseReduceCloseIcon: ImageView

    private lateinit var reduceTitle: TextView

    private lateinit var transTitle: TextView

    private lateinit var modeTitle: TextView

    private lateinit var modeSubTitle: TextView

    private lateinit var reduceCloseTitle: TextView

    private lateinit var modeSelector: ConstraintLayout

    /**
     * Created on the first tap of the selector and reused afterwards; setAncSetting dismisses it
     * whenever a new setting arrives.
     */
    private var modeDialog: NoiseControlModeSelectDialog? = null

    /**
     * Overwritten in setData; it gates every click, both state queries and setAncSetting.
     */
    private var isConnected = true
    override fun getLayoutRes(): Int = R.layout.dma_setting_noise_control_item

    override fun initView() {
        noiseReduceIcon = findViewById(R.id.noise_control_icon_left)
        noiseReduceCloseIcon = findViewById(R.id.noise_control_icon_center)
        reduceCloseTitle = findViewById(R.id.noise_control_icon_center_title)
        noiseTransIcon = findViewById(R.id.noise_control_icon_right)
        transTitle = findViewById(R.id.noise_control_icon_right_title)
        reduceTitle = findViewById(R.id.noise_control_icon_left_title)
        modeSelector = findViewById(R.id.noise_control_mode_selector)
        modeTitle = findViewById(R.id.noise_mode_title)
        modeSubTitle = findViewById(R.id.noise_mode_subtitle)

        // All three choices start inactive until a reported setting reaches setAncSetting.
        noiseReduceIcon.setImageResource(DeviceR.drawable.device_noise_control_open_unenable)
        noiseTransIcon.setImageResource(DeviceR.drawable.device_noise_control_transparent_close)
        noiseReduceCloseIcon.setImageResource(DeviceR.drawable.device_noise_control_close_unenable)
        setDefaultTitles()
    }

    override fun setData(data: SettingItemModel) {
        // Only connectionState 2 counts as connected; any other value makes every button show the
        // connect prompt and makes setAncSetting ignore updates.
        isConnected = data.deviceInfo.connectionState == 2
        noiseReduceIcon.setOnClickListener {
            //降噪点击监听
            val d = DeviceManager.getInstance().runtimeDevice
            // Three checks must all pass: the row is connected, the selected DMA device is
            // connected, and the runtime device is a TwsRuntimeDeviceImp; any failure shows the
            // connect prompt.
            if (isConnected && DeviceUtils2.isSelectedDmaConnected() && d is TwsRuntimeDeviceImp) {
                val service = d.getProvider()
                // Reduction is sent only when the software version equals "Binaural"; any other
                // value, including a null provider, shows the both-earphones-not-in-ear message
                // instead.
                if (service?.getSoftwareVersion() == "Binaural") {
                    // Restores the titles that an earlier show* message may have blanked.
                    setDefaultTitles()
                    // Sends 2, the value setAncSetting draws as reduction; the icons are not
                    // touched here, only in setAncSetting.
                    d.getProvider()?.setEqMode(2)
                    StatisticsReporter.reportMethodButtonClicked("NOISE")
                } else {
                    showDualTwsNotInEar()
                }
            } else {
                showNotConnected()
            }
        }
        noiseTransIcon.setOnClickListener {
            val d = DeviceManager.getInstance().runtimeDevice
            if (isConnected && DeviceUtils2.isSelectedDmaConnected() && d is TwsRuntimeDeviceImp) {
                val service = d.getProvider()
                // Only "NotWear" blocks transparency; with a null provider the else branch runs,
                // resetting titles and reporting the click while the ?. call is skipped.
                if (service?.getSoftwareVersion() == "NotWear") {
                    showTwsNotInEar()
                } else {
                    setDefaultTitles()
                    d.getProvider()?.setEqMode(1)
                    StatisticsReporter.reportMethodButtonClicked("TRANSPARENT")
                }
            } else {
                showNotConnected()
            }
        }
        // Closing needs no wear check, only the connection checks.
        noiseReduceCloseIcon.setOnClickListener {
            val d = DeviceManager.getInstance().runtimeDevice
            if (isConnected && DeviceUtils2.isSelectedDmaConnected() && d is TwsRuntimeDeviceImp) {
                setDefaultTitles()
                val service = d.getProvider()
                service?.setEqMode(0)
                StatisticsReporter.reportMethodButtonClicked("CLOSE")
            } else {
                showNotConnected()
            }
        }
        modeSelector.setOnClickListener {
            if (modeDialog == null) {
                modeDialog = NoiseControlModeSelectDialog(context)
                // The listener is attached once with the dialog; titles update for a
                // TwsRuntimeDeviceImp even if the provider cast fails and no mode is sent.
                modeDialog?.listener = object :
                    ModeListener {
                    override fun onModeChanged(mode: Int) {
                        val devie = DeviceManager.getInstance().runtimeDevice
                        if (devie is TwsRuntimeDeviceImp) {
                            (devie.getProvider() as? TwsDeviceProviderImp)?.setNoiseReduceMode(mode)
                            modeTitle.text = getModeTitle(mode)
                            modeSubTitle.text = getModeSubtitle(mode)
                        }
                    }
                }
            }
            val runtimeDevice = DeviceManager.getInstance().runtimeDevice
            // The provider's getVolume() value is used as the current mode index, the same value
            // setAncSetting uses for the titles.
            val mode = runtimeDevice.getProvider().getVolume()
            modeDialog?.updateSelection(mode)
            modeDialog?.show()
            // The click is reported on every tap, whether or not the dialog was just created.
            DeviceSettingStatistics.reportSettingItemClick("AncDetail")
        }

        // Initial query; onAttached repeats it, so the state may be applied twice.
        if (isConnected) {
            DeviceManager.getInstance().dmaDevice?.dataGateway?.getState(FeatureIntegerType.TWS_ANC_SETTINGS) { payload ->
                val type = (payload as GetStatePayload).state.integer
                DetectionLogger.logQuickOperation("init_anc_setting:: $type")
                // Hops to the main dispatcher before setAncSetting touches any views.
                CoroutineScope(Dispatchers.Main).launch {
                    setAncSetting(type)
                }
            }
        }
    }

    /**
     * Maps modes 0 to 3 to descriptions, e.g. 3 gives the outdoor reduction text; any other value
     * yields an empty subtitle.
     */
    fun getModeSubtitle(mode: Int): String {
        return when (mode) {
            0 -> context.getString(R.string.dma_setting_ai_mode_dec)
            1 -> context.getString(R.string.dma_setting_strong_noise_reduction_des)
            2 -> context.getString(R.string.dma_setting_weak_noise_reduction_des)
            3 -> context.getString(R.string.dma_setting_outdoor_noise_reduction_des)
            else -> ""
        }
    }

    /**
     * Same mapping as getModeSubtitle, but for titles; unknown modes blank the title.
     */
    fun getModeTitle(mode: Int): String {
        return when (mode) {
            0 -> context.getString(R.string.dma_setting_ai_mode)
            1 -> context.getString(R.string.dma_setting_strong_noise_reduction)
            2 -> context.getString(R.string.dma_setting_weak_noise_reduction)
            3 -> context.getString(R.string.dma_setting_outdoor_noise_reduction)
            else -> ""
        }
    }

    /**
     * Undoes the message layout of the show* methods.
     */
    fun setDefaultTitles() {
        reduceTitle.text = context.getString(R.string.dma_setting_reduce_noise)
        reduceCloseTitle.text = context.getString(R.string.dma_setting_close)
        transTitle.text = context.getString(R.string.dma_setting_trans)
    }

    override fun onAttached() {
        // Must be paired with the unregister in onDetached; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this)
        if (isConnected) {
            DeviceManager.getInstance().dmaDevice?.dataGateway?.getState(FeatureIntegerType.TWS_ANC_SETTINGS) { payload ->
                val type = (payload as GetStatePayload).state.integer
                DetectionLogger.logQuickOperation("init_anc_setting:: $type")
                CoroutineScope(Dispatchers.Main).launch {
                    setAncSetting(type)
                }
            }
        }
    }

    override fun onDetached() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery keeps the view updates on the main thread; not sticky, so only events posted
     * while attached arrive.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onAncSettingReceived(event: CallStatus) {
        setAncSetting(event.type)
    }

    /**
     * Single place that draws the reported state: 0 close, 1 transparent, 2 reduce.
     */
    private fun setAncSetting(type:Int){
        if (!isConnected) {
            DetectionLogger.logQuickOperation("deviceInfo is not selected device")
            return
        }
        // Any open mode dialog is closed so it does not outlive a setting change.
        modeDialog?.dismiss()
        DetectionLogger.logQuickOperation("setAncSetting:: type = $type")
        // Types other than 0, 1 and 2 leave the icons and selector as they are.
        when (type) {
            0 -> {
                //关闭
                noiseReduceIcon.setImageResource(DeviceR.drawable.device_noise_control_open_unenable)
                noiseTransIcon.setImageResource(DeviceR.drawable.device_noise_control_transparent_close)
                noiseReduceCloseIcon.setImageResource(DeviceR.drawable.device_noise_control_close_enable)
                // The mode selector is shown only for the reduction state.
                modeSelector.visibility = View.GONE
            }

            1 -> {
                //透传
                noiseReduceIcon.setImageResource(DeviceR.drawable.device_noise_control_open_unenable)
                noiseTransIcon.setImageResource(DeviceR.drawable.device_noise_control_transparent_open)
                noiseReduceCloseIcon.setImageResource(DeviceR.drawable.device_noise_control_close_unenable)
                modeSelector.visibility = View.GONE
            }

            2 -> {
                //降噪
                noiseReduceIcon.setImageResource(DeviceR.drawable.device_noise_control_open_blue)
                noiseTransIcon.setImageResource(DeviceR.drawable.device_noise_control_transparent_close)
                noiseReduceCloseIcon.setImageResource(DeviceR.drawable.device_noise_control_close_unenable)
                //模式
                val mode = DeviceManager.getInstance().runtimeDevice.getProvider().getVolume()
                modeTitle.text = getModeTitle(mode)
                modeSubTitle.text = getModeSubtitle(mode)
                modeSelector.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Nothing is cleared on reset; state stays until the next setting arrives.
     */
    override fun onReset() {}

    /**
     * Each show* method blanks the side titles and puts its message in the center title;
     * setDefaultTitles restores them on the next accepted click.
     */
    fun showNotConnected() {
        DetectionLogger.logQuickOperation("showDmaNotConnect:: ")
        reduceTitle.text = ""
        reduceCloseTitle.text = context.getString(R.string.dma_setting_please_connect_earphone)
        transTitle.text = ""
    }

    /**
     * Shown when the reduce button's version check is not "Binaural".
     */
    fun showDualTwsNotInEar() {
        DetectionLogger.logQuickOperation("showDoulTwsNotInEar:: ")
        reduceTitle.text = ""
        reduceCloseTitle.text = context.getString(R.string.dma_setting_doul_earphone_not_in_ear)
        transTitle.text = ""
    }

    /**
     * Shown only when the transparent button sees "NotWear".
     */
    fun showTwsNotInEar() {
        DetectionLogger.logQuickOperation("showTwsNotInEar:: ")
        reduceTitle.text = ""
        reduceCloseTitle.text = context.getString(R.string.dma_setting_earphone_not_in_ear)
        transTitle.text = ""
    }
}
