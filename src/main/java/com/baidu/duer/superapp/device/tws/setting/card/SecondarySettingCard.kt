/*
 * Renders one secondary-style setting row from a CommonSetting. Each bind copies the title, type,
 * beta mark, description and content into the SettingSecondaryItemView and decides whether the row
 * is available. The divider under the row depends on the type of the next item in the list.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.app.Activity
import android.view.View
import app.card2.DividerCardCreator
import com.baidu.android.skeleton.card.base.BaseListAdapter
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting

/**
 * 第二种样式常用的设置
 */
open class SecondarySettingCard : DividerCardCreator() {

    lateinit var settingItemView: SettingSecondaryItemView
    lateinit var mDeviceInfo: DmaDevice
    lateinit var mAdapter: BaseListAdapter

    override fun onBindView(data: CommonItemInfo?, pos: Int) {
        super.onBindView(data, pos)
        if (data == null) return

        val settingInfo = data.itemData as CommonSetting
        mDeviceInfo = settingInfo.deviceInfo
        settingItemView.setTitle(settingInfo.title)
        settingItemView.arrowVisibility = View.GONE
        settingItemView.switchVisibility = View.GONE
        settingItemView.type = settingInfo.settingType
        settingItemView.warningMarkEnable = settingInfo.isBeta
        settingItemView.description = settingInfo.description
        settingItemView.content = settingInfo.content
        // Rows that support a disconnected TWS device are always available; all other rows are
        // available only when the device's connectionState is 2.
        if (settingInfo.isSupportTwsDisConnected) {
            settingItemView.available = true
        } else {
            settingItemView.available =
                mDeviceInfo.connectionState == 2
        }
        // A reused view may keep the click listener, visibility and loading state of an earlier
        // bind, so each bind clears them. Any click handler must be set after this method runs.
        settingItemView.setOnClickListener(null)
        settingItemView.visibility = View.VISIBLE
        settingItemView.setLoading(false)

        updateDividerVisibility(pos)
    }

    override fun onCreateView(view: View) {
        settingItemView = view as SettingSecondaryItemView
        val context = settingItemView.context
        if (context is Activity) {
            val xRecyclerView =
                context.window.decorView.findViewById<XRecyclerView>(R.id.list_container_recyclerview)
            // mAdapter stays uninitialized when the view's context is not an Activity.
            mAdapter = xRecyclerView?.xAdapter as BaseListAdapter
        }
    }

    /**
     * This is true only after a bind with non-null data has set mDeviceInfo.
     */
    fun hasDeviceInfo(): Boolean {
        return this::mDeviceInfo.isInitialized
    }

    /**
     * The check uses the inherited adapter, not mAdapter. The divider is hidden only when the next
     * item has typeId 4204; for the last row getOrNull gives null, so the divider shows. For
     * example, pos 2 followed by a 4204 item hides it.
     */
    fun updateDividerVisibility(pos: Int) {
        settingItemView.setDividerShow(
            adapter?.data?.getOrNull(pos + 1)?.typeId != 4204)
    }

    override fun layout(): Int {
        return R.layout.device_common_setting_item
    }

    override fun typeId(): Int {
        return 4201
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return -1
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return -1
    }

    override fun needDividerWhenFirstPos(): Boolean {
        return false
    }
}
