/*
 * Drives a three-button noise control card with reduce on the left, off in the center and
 * transparent on the right. Binding resets the icons, wires the click handlers and asks the DMA
 * device's data gateway for TWS_ANC_SETTINGS, whose integer picks the highlighted icon in
 * setAncState. A click first checks that the selected DMA device is connected and the runtime
 * device is a TwsRuntimeDeviceImp, then sends mode 2, 1 or 0 through setEqMode. A refused click
 * blanks the side titles and shows a prompt in the center title. CallStatus events arriving over
 * EventBus while the view is attached also update the icons.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.call3.CallStatus
import app.card2.DividerCardCreator
import app.config.DetectionLogger
import app.statistics2.StatisticsReporter
import org.greenrobot.eventbus.EventBus
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.util.DeviceUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoiseControlCardCreator : DividerCardCreator() {

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return -1
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return -1
    }

    override fun needDividerWhenFirstPos(): Boolean {
        return false
    }

    override fun layout(): Int {
        return R.layout.device_setting_noise_control_item
    }

    override fun typeId(): Int {
        return 4203
    }

    override fun onBindView(data: CommonItemInfo?, pos: Int) {
        super.onBindView(data, pos)
        // Views are reused between binds, so every icon returns to its unselected image and the
        // titles are restored until the loaded state arrives.
        resetIcons()
        mNoiseReduce.setOnClickListener { onNoiseReduceClicked(it) }
        mNoiseTrans.setOnClickListener { onNoiseTransClicked(it) }
        mNoiseReduceClose.setOnClickListener { onNoiseReduceCloseClicked(it) }
        val device = DeviceManager.getInstance().getDmaDevice()
        // Nothing is requested when there is no DMA device or gateway, and the icons then stay in
        // their reset state.
        device?.getDataGateway()?.getState(FeatureIntegerType.TWS_ANC_SETTINGS) {
            onAncStateLoaded(it)
        }
    }

    private fun onNoiseReduceClicked(view: View) {
        val deviceRuntime = DeviceManager.getInstance().getRuntimeDevice()
        if (DeviceUtils2.isSelectedDmaConnected() && deviceRuntime is TwsRuntimeDeviceImp) {
            val softwareVersion = deviceRuntime.getProvider()?.getSoftwareVersion()
            // The handler goes on only when the provider reports exactly "Binaural". Any other
            // value, null included, shows the two-ear prompt and sends nothing.
            if ("Binaural" != softwareVersion) {
                //提示双耳佩戴
                showBinauralNotInEar()
                return
            }
            // Restoring the titles first clears a prompt left by an earlier refused click.
            setTitles()
            // Mode 2 is the value setAncState shows as reduce with the left icon highlighted. The
            // icons change only when a state reply or a CallStatus event arrives, not on the click
            // itself.
            deviceRuntime.getProvider()?.setEqMode(2)
            StatisticsReporter.reportMethodButtonClicked("NOISE")
        } else {
            //提示设备未连接
            showDmaNotConnected()
        }
    }

    private fun onNoiseTransClicked(view: View) {
        val deviceRuntime = DeviceManager.getInstance().getRuntimeDevice()
        if (DeviceUtils2.isSelectedDmaConnected() && deviceRuntime is TwsRuntimeDeviceImp) {
            val softwareVersion = deviceRuntime.getProvider()?.getSoftwareVersion()
            // Unlike reduce, only the "NotWear" value blocks this mode; null or any other value
            // lets it through.
            if ("NotWear" == softwareVersion) {
                //提示未佩戴
                showNotInEar()
                return
            }
            setTitles()
            deviceRuntime.getProvider()?.setEqMode(1)
            StatisticsReporter.reportMethodButtonClicked("TRANSPARENT")
        } else {
            //提示设备未连接
            showDmaNotConnected()
        }
    }

    private fun onNoiseReduceCloseClicked(view: View) {
        val deviceRuntime = DeviceManager.getInstance().getRuntimeDevice()
        if (DeviceUtils2.isSelectedDmaConnected() && deviceRuntime is TwsRuntimeDeviceImp) {
            setTitles()
            deviceRuntime.getProvider()?.setEqMode(0)
            StatisticsReporter.reportMethodButtonClicked("CLOSE")
        } else {
            showDmaNotConnected()
        }
    }

    private fun onAncStateLoaded(basePayload: BasePayload) {
        // The cast throws ClassCastException if the gateway answers with a different payload type.
        val response = basePayload as GetStatePayload
        val type = response.state.integer
        DetectionLogger.logQuickOperation("init_anc_setting:: $type")
        // This switches to the main dispatcher before setAncState touches the ImageViews.
        CoroutineScope(Dispatchers.Main).launch {
            setAncState(type)
        }
    }

    fun setTitles() {
        mTitleReduce.setText("降噪模式")
        mTitleReduceClose.setText("关闭")
        mTitleTrans.setText("通透模式")
    }

    fun resetIcons() {
        mNoiseReduce.setImageResource(R.drawable.device_noise_control_open_unenable)
        mNoiseTrans.setImageResource(R.drawable.device_noise_control_transparent_close)
        mNoiseReduceClose.setImageResource(R.drawable.device_noise_control_close_unenable)
        setTitles()
    }

    fun setAncState(type: Int) {
        DetectionLogger.logQuickOperation("setAncSetting:: type = $type")
        // Values other than 0, 1 and 2 match no branch and leave the icons unchanged. For example,
        // type 1 shows the transparent icon as open and both other icons as unenabled.
        when (type) {
            0 -> {
                mNoiseReduce.setImageResource(R.drawable.device_noise_control_open_unenable)
                mNoiseTrans.setImageResource(R.drawable.device_noise_control_transparent_close)
                mNoiseReduceClose.setImageResource(R.drawable.device_noise_control_close_enable)
            }
            1 -> {
                mNoiseReduce.setImageResource(R.drawable.device_noise_control_open_unenable)
                mNoiseTrans.setImageResource(R.drawable.device_noise_control_transparent_open)
                mNoiseReduceClose.setImageResource(R.drawable.device_noise_control_close_unenable)
            }
            2 -> {
                mNoiseReduce.setImageResource(R.drawable.device_noise_control_open_blue)
                mNoiseTrans.setImageResource(R.drawable.device_noise_control_transparent_close)
                mNoiseReduceClose.setImageResource(R.drawable.device_noise_control_close_unenable)
            }
        }
    }

    /**
     * The three show methods share one pattern: the side titles are blanked and the message goes
     * in the center title until setTitles or the next bind restores them.
     */
    fun showDmaNotConnected() {
        DetectionLogger.logQuickOperation("showDmaNotConnect:: ")
        mTitleReduce.setText("")
        mTitleReduceClose.setText("请先连接耳机")
        mTitleTrans.setText("")
    }

    fun showBinauralNotInEar() {
        DetectionLogger.logQuickOperation("showDoulTwsNotInEar:: ")
        mTitleReduce.setText("")
        mTitleReduceClose.setText("降噪模式需双耳佩戴耳机")
        mTitleTrans.setText("")
    }

    fun showNotInEar() {
        DetectionLogger.logQuickOperation("showTwsNotInEar:: ")
        mTitleReduce.setText("")
        mTitleReduceClose.setText("请先佩戴耳机")
        mTitleTrans.setText("")
    }

    override fun onCreateView(view: View) {
        mNoiseReduce = view.findViewById(R.id.noise_control_icon_left)
        mNoiseReduceClose = view.findViewById(R.id.noise_control_icon_center)
        mTitleReduceClose = view.findViewById(R.id.noise_control_icon_center_title)
        mNoiseTrans = view.findViewById(R.id.noise_control_icon_right)
        mTitleTrans = view.findViewById(R.id.noise_control_icon_right_title)
        mTitleReduce = view.findViewById(R.id.noise_control_icon_left_title)
    }


    /**
     * These are assigned in onCreateView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mNoiseReduce: ImageView
    lateinit var mNoiseTrans: ImageView
    lateinit var mNoiseReduceClose: ImageView

    lateinit var mTitleReduce: TextView
    lateinit var mTitleTrans: TextView
    lateinit var mTitleReduceClose: TextView

    /**
     * Delivery happens on the main thread, so views can change directly. The subscription is not
     * sticky, so events posted while the view is detached are missed until the next bind's state
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onAncSettingReceived(event: CallStatus) {
        setAncState(event.type)
    }

    override fun onViewAttachedToWindow() {
        EventBus.getDefault().register(this)
    }

    override fun onViewDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * This posts a CallStatus that every registered subscriber handles, this card included while
     * it is attached.
     */
    fun postAncSetting(type: Int) {
        EventBus.getDefault().post(CallStatus(type))
    }

}
