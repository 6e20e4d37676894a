/*
 * Default setting row. setData copies the model's texts, type and warning flag into the
 * DmaSettingItemView, hides the arrow and the switch, and decides whether the row is clickable.
 * Subclasses call super.setData first, which stores mDeviceInfo, and then override visibility,
 * content and listeners.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.model.DmaDevice
import util.DensityUtils
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.widget.DmaSettingItemView
import device.setting.SettingItemModel

open class CommonItemView(context: Context) : BaseItemView(context) {
    lateinit var settingItemView: DmaSettingItemView
    /**
     * Assigned only in setData, so reading it before the first setData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDeviceInfo: DmaDevice
    override fun getLayoutRes(): Int = R.layout.dma_setting_item

    override fun initView() {
        settingItemView = findViewById(R.id.setting_item_view)
    }

    override fun setData(data: SettingItemModel) {
        mDeviceInfo = data.deviceInfo
        // The model's summary becomes the row title and its title becomes the content text.
        settingItemView.setTitle(data.summary)
        settingItemView.setArrowVisibility(View.GONE)
        settingItemView.setSwitchVisibility(View.GONE)
        settingItemView.setType(data.itemType)
        settingItemView.setWarningMarkEnable(data.selected)
        settingItemView.setDescription(data.subtitle)
        settingItemView.setContent(data.title)
        settingItemView.arrowView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        settingItemView.arrowView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        settingItemView.setContentSize(13f)
        settingItemView.setContentColor(Color.parseColor("#A0A2A5"))
        // Only ARROW-type rows get a 65 dp right margin on the description.
        if (data.itemType == SettingSecondaryItemView.Type.ARROW) {
            settingItemView.setDescriptionRightMargin(DensityUtils.dpToPx(context, 65f).toInt())
        }
        // The row is active when the model is marked visible or connectionState is 2. For example,
        // visible=false with state 0 gives no click listener, a half-transparent arrow and an
        // unavailable row.
        val show = data.visible ||
            mDeviceInfo.connectionState == 2
        if (show) {
            settingItemView.setOnClickListener {
                // A null next means the click only reports the statistics event.
                data.next?.navigator(data.deviceInfo)
                DeviceSettingStatistics.reportSettingItemClick(data.type)
            }
            settingItemView.arrowView.alpha = 1f
        } else {
            settingItemView.setOnClickListener(null)
            settingItemView.arrowView.alpha = 0.5f
        }
        settingItemView.setAvailable(show)
    }

    override fun onReset() {

    }
}
