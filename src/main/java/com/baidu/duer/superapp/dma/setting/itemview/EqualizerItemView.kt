/*
 * Sound-effect row. It observes the DeviceBinder binding state, using the hosting activity as
 * lifecycle owner, and sets the content text to open or not open. A click navigates only when
 * connectionState is 2, the runtime device is a TwsRuntimeDeviceImp and the binder is bound.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import util.DensityUtils
import com.baidu.duer.superapp.device.util.ToastUtil
import device.setting.SettingItemModel
import app.call3.DeviceBinder

class EqualizerItemView(context: Context) : CommonItemView(context) {
    override fun setData(data: SettingItemModel) {
        super.setData(data)
        // Applied after super.setData, so this 80 dp margin replaces the 65 dp set for ARROW rows
        // and also applies to every other type.
        settingItemView.setDescriptionRightMargin(DensityUtils.dpToPx(context, 80f).toInt())
        val mBinder = Skeleton.getInstance().generateServiceInstance(DeviceBinder::class.java)
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        mBinder?.observeBinding(context as FragmentActivity) { isActive: Boolean? ->
            if (isActive != null && mBinder.isBound()) {
                if (isActive) {
                    settingItemView.setContent(context.getResources().getString(R.string.device_eq_state_open))
                } else {
                    settingItemView.setContent(context.getResources().getString(R.string.device_eq_state_not_open))
                }
            } else {
                settingItemView.setContent("")
            }
        }
        settingItemView.setOnClickListener {
            val runtimeDevice: BaseRuntimeDevice? = DeviceManager.getInstance().runtimeDevice
            if (mDeviceInfo.connectionState == 2 &&
                    runtimeDevice != null && runtimeDevice is TwsRuntimeDeviceImp
            ) {
                // When the device checks pass but no binder is bound, the click does nothing.
                if (mBinder != null && mBinder.isBound()) {
                    Logger.d("NavigatorSettingCardCreator", "EQ:::::   打点 设置页 个性音效定制 点击")
                    DeviceSettingStatistics.reportSettingItemClick("SoundEffects")

                    data.next?.navigator(mDeviceInfo)
                }
            } else {
                // When the device checks fail, a centered toast is shown instead.
                ToastUtil.showCenterToast(context, "请先连接耳机")
            }
        }
    }

    override fun onReset() {

    }
}
