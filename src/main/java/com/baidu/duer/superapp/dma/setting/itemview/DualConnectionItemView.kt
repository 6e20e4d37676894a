/*
 * Dual-connection row, shown only when the device supports it. Its content reads open or not open,
 * taken from the provider's isAutoPlay at bind time and later replaced by sticky FlagHolder events
 * on the main thread. onAttached and onDetached register and unregister this view with the default
 * EventBus, so events arrive only while the view is attached. Because the event is sticky, the
 * last posted flag is delivered as soon as the view registers.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import android.view.View
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.dma.setting.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import device.setting.SettingItemModel
import app.call3.FlagHolder

class DualConnectionItemView(context: Context) : CommonItemView(context) {

    /**
     * Whichever runs later, this handler or setData, decides the text that is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTwsDualConnectionSwitchEvent(event: FlagHolder) {
        if (event.enable) {
            settingItemView.setContent(context.resources.getString(R.string.dma_setting_state_open))
        } else {
            settingItemView.setContent(context.resources.getString(R.string.dma_setting_state_not_open))
        }
    }

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        if (mDeviceInfo.isSupportDualConnect) {
            this.settingItemView.visibility = View.VISIBLE
            val provider = DeviceManager.getInstance().runtimeDevice?.getProvider()
            // Without a provider, the content keeps the model's title set by super.setData.
            if (provider != null) {
                if (provider.isAutoPlay()) {
                    settingItemView.setContent(context.resources.getString(R.string.dma_setting_state_open))
                } else {
                    settingItemView.setContent(context.resources.getString(R.string.dma_setting_state_not_open))
                }
            }
            // Replaces the listener from super.setData, so clicks here ignore data.visible. The
            // runtime device is read at click time.
            settingItemView.setOnClickListener {
                val runtimeDevice: BaseRuntimeDevice? = DeviceManager.getInstance().runtimeDevice
                if (mDeviceInfo.connectionState == 2 &&
                    runtimeDevice != null && runtimeDevice is TwsRuntimeDeviceImp
                ) {
                    data.next?.navigator(mDeviceInfo)
                    DeviceSettingStatistics.reportSettingItemClick("DoubleConnection")
                } else {
                    // Any other state or device type only shows a toast.
                    ToastUtil.showToastRes(context, R.string.dma_setting_please_connect_earphone)
                }
            }
        } else {
            settingItemView.visibility = View.GONE
        }
    }

    override fun onReset() {

    }

    override fun onAttached() {
        EventBus.getDefault().register(this)
    }

    override fun onDetached() {
        EventBus.getDefault().unregister(this)
    }
}
