/*
 * Shows device information through data binding. onCreateView binds the layout. onBindView makes
 * this card the binding's viewModel and puts the bound DeviceInfoSetting's device into
 * deviceObservable, which the layout reads. The card asks for no divider at the first position and
 * returns -1 for both divider spacings.
 */
package device.ui

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import app.card2.DividerCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.databinding.DmaSettingDeviceInfoBinding

class DeviceInfoCard : DividerCardCreator() {
    override fun layout(): Int {
        return R.layout.dma_setting_device_info
    }

    override fun typeId(): Int {
        return 4502
    }

    override fun needDividerWhenFirstPos(): Boolean {
        return false
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return -1
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return -1
    }

    /**
     * 页面全局DeviceInfo变量
     */
    val deviceObservable =  ObservableField<DmaDevice>()
    private var binding: DmaSettingDeviceInfoBinding? = null

    override fun onCreateView(itemView: View?) {
        binding = itemView?.let { DataBindingUtil.bind<DmaSettingDeviceInfoBinding>(it) }
    }


    override fun onBindView(baseItemData: CommonItemInfo?, pos: Int) {
        super.onBindView(baseItemData, pos)
        // The viewModel is set before the null check, so the layout stays tied to this card even
        // with no data, and deviceObservable keeps its earlier value.
        binding?.viewModel = this
        if (baseItemData == null) return
        // The cast is unchecked: item data of any other type throws ClassCastException.
        val deviceInfo = (baseItemData.itemData as DeviceInfoSetting).deviceInfo

        deviceObservable.set(deviceInfo)
    }
}
