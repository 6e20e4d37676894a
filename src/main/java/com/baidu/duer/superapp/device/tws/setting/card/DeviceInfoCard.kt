/*
 * Shows device information in a list card through data binding. onCreateView binds the generated
 * binding to the item view, then each onBindView passes the card itself as the layout's view model
 * and copies the DeviceInfoSetting's deviceInfo into deviceInfoObservable for the layout to
 * observe.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import app.card2.DividerCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.databinding.DeviceSettingDeviceInfoBinding
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting

class DeviceInfoCard : DividerCardCreator() {

    override fun onBindView(data: CommonItemInfo?, pos: Int) {
        super.onBindView(data, pos)
        // This runs before the null check, so the layout gets this card as view model even when
        // data is null; the observable then keeps whatever device it held before.
        binding?.setViewModel(this)
        data ?: return

        val myInfo = (data.itemData as DeviceInfoSetting)

        deviceInfoObservable.set(myInfo.deviceInfo)
    }


    override fun onCreateView(itemView: View?) {
        binding = itemView?.let {
            DataBindingUtil.bind(it)
        }
    }

    var binding: DeviceSettingDeviceInfoBinding? = null
    val deviceInfoObservable = ObservableField<BaseDevice>()

    override fun typeId(): Int {
        return 4205
    }

    override fun layout(): Int {
        return R.layout.device_setting_device_info
    }


    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return -1
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return -1
    }

    override fun needDividerWhenFirstPos(): Boolean {
        return false
    }

}
