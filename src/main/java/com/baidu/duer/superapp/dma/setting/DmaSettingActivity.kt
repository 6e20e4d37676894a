/*
 * Shows a settings card list for one DmaDevice passed in the launch intent, and keeps that list in
 * step with the device's connection changes. onCreate reads the device, then initView attaches the
 * lazily built list fragment, whose items come from createItems. createItems picks a
 * product-specific card set and wraps it in a shared head and tail. The device listener is
 * registered in onCreate and removed in onDestroy; it swaps in the updated device, rebuilds the
 * items after a delay and refreshes the connection tip. mDeviceInfo must be set before
 * listFragment is first touched, because building the fragment's arguments reads it.
 */
package com.baidu.duer.superapp.dma.setting

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.ImageManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.model.DmaDevice
import app.config.getEarbudItems
import app.config.getFixedItems
import app.config.getFullItems
import app.config.getMinimalItems
import app.config.showBasicItemsOnly
import app.config.showFeatureItems
import app.config.showInfoAndBasicItems
import app.device.dma.isSpecialProductId
import app.device.dma.productIdToDeviceType

@Route(path = "/dmasetting/DmaSettingActivity")
class DmaSettingActivity : CommonTitleActivity() {

    /**
     * Set in onCreate from the intent extra and replaced by the listener when the same device's
     * connection state changes; reading it before it is set throws.
     */
    private lateinit var mDeviceInfo: DmaDevice
    /**
     * Built on first access, which copies the items for the current mDeviceInfo into the fragment
     * arguments; later updates go through the adapter instead.
     */
    private val listFragment: DmaSettingListFragment by lazy {
        DmaSettingListFragment().apply {
            arguments = bundleOf("info" to createListInfo())
        }
    }
    /**
     * Assigned in initView, and updateTip reads it, so updateTip must not run before initView.
     */
    private lateinit var tipView: View
    // The list has just been built on the first resume, so its refresh is skipped
    private var resumeSkipped = true

    /**
     * Lazy, so the listener object is created only when it is first registered or removed.
     */
    private val deviceListener: DefaultDeviceListener by lazy {
        object : DefaultDeviceListener() {

            override fun onConnectionStateChanged(device: BaseDevice) {
                // Events for other devices are ignored; the match is by serial number.
                if (mDeviceInfo.sn == device.sn) {
                    // Only states 2 and 0 trigger a rebuild; any other state leaves the list and
                    // the tip as they are.
                    if (device.connectionState == 2
                        || device.connectionState == 0
                    ) {
                        mDeviceInfo = device as DmaDevice
                        // The rebuild runs one second later on mHandler; replaceAll followed by
                        // notifyDataSetChanged redraws the whole list, and the tip follows the
                        // state taken from this event.
                        mHandler.postDelayed({
                            listFragment.adapter.replaceAll(createItems())
                            listFragment.adapter.notifyDataSetChanged()
                            updateTip(device.connectionState)
                        }, 1000)
                    }
                }
            }

            override fun onDeviceSelected(
                currentDevice: BaseDevice?,
                lastDevice: BaseDevice?,
                manualSelected: Boolean
            ) {
                // A change that leaves no selected device, or a device that is not a DmaDevice,
                // closes the page.
                if (currentDevice == null || currentDevice !is DmaDevice) {
                    finish()
                }
            }
        }
    }

    /**
     * Builds a static list: the footer is hidden, pull-to-refresh is off, and the items are
     * supplied directly as entities rather than loaded.
     */
    private fun createListInfo(): ListInfo {
        val listInfo = ListInfo()
        listInfo.apply {
            isFooterViewInvisible = true
            list = createItems()
            dataSource = ListInfo.DataSource.ENTITY
            isPullToRefreshEnable = false
        }
        return listInfo
    }

    /**
     * Branch order decides the card set: the three product types mapped from productId are checked
     * first, then isEarphone, then isSpecialProductId, and anything else gets the feature items.
     * For example, an earphone whose productId maps to bluetooth_tws gets getFixedItems, not
     * getFullItems. Every branch except kylin goes through assembleTwsItems.
     */
    private fun createItems(): MutableList<CommonItemInfo> {
        return when {
            "bluetooth_tws" == productIdToDeviceType(mDeviceInfo.productId) -> assembleTwsItems(
                mDeviceInfo,
                getFixedItems(mDeviceInfo)
            )
            "bluetooth_tws_kylin" == productIdToDeviceType(mDeviceInfo.productId) -> assembleKylinItems(
                mDeviceInfo,
                buildAllCards(mDeviceInfo)
            )
            "bluetooth_tws_2" == productIdToDeviceType(mDeviceInfo.productId) -> assembleTwsItems(
                mDeviceInfo,
                getEarbudItems(mDeviceInfo)
            )
            mDeviceInfo.isEarphone -> assembleTwsItems(
                mDeviceInfo,
                getFullItems(mDeviceInfo)
            )
            isSpecialProductId(mDeviceInfo.productId) -> assembleTwsItems(
                mDeviceInfo,
                getMinimalItems(mDeviceInfo)
            )
            else -> assembleTwsItems(
                mDeviceInfo,
                showFeatureItems(mDeviceInfo)
            )
        }
    }

    /**
     * The tip is shown only for state 0 and is hidden for every other value.
     */
    private fun updateTip(connectionState: Int) {
        if (connectionState == 0) {
            tipView.visibility = View.VISIBLE
        } else {
            tipView.visibility = View.GONE
        }
    }

    /**
     * Kylin layout puts the info list first, then the given cards, then the unbound list.
     */
    private fun assembleKylinItems(device: DmaDevice, list: List<CommonItemInfo>): MutableList<CommonItemInfo> {
        val items = mutableListOf<CommonItemInfo>()
        items.addAll(buildInfoList(device))
        items.addAll(list)
        items.addAll(buildUnboundList(device))
        return items
    }

    /**
     * The head comes from showInfoAndBasicItems, the chosen list goes in the middle, and the tail
     * comes from showBasicItemsOnly.
     */
    private fun assembleTwsItems(device: DmaDevice, list: List<CommonItemInfo>): MutableList<CommonItemInfo> {
        val items = mutableListOf<CommonItemInfo>()
        items.addAll(showInfoAndBasicItems(device))
        items.addAll(list)
        items.addAll(showBasicItemsOnly(device))
        return items
    }

    /**
     * Touching listFragment here builds it, so mDeviceInfo must already be set;
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    private fun initView() {
        tipView = findViewById(R.id.tip_connection_state)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, listFragment).commitAllowingStateLoss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, or with an extra that is not a DmaDevice, the activity finishes and
        // returns before any view, listener or list is set up.
        if (intent.hasExtra("key_device_info")) {
            val deviceExtra =
                intent.getSerializableExtra("key_device_info")
            if (deviceExtra is DmaDevice) {
                mDeviceInfo = deviceExtra
            } else {
                finish()
                return
            }
        } else {
            finish()
            return
        }

        setContentView(R.layout.dma_setting_activity)

        initView()
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)

        // Product images are downloaded only when productInfo is present.
        mDeviceInfo.productInfo?.let {
            ImageManager.downloadProductImages(it)
        }
        updateTip(mDeviceInfo.connectionState)
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
    }

    override fun onResume() {
        super.onResume()
        // Later resumes only redraw the current items; they are not rebuilt from mDeviceInfo.
        if (!resumeSkipped) {
            listFragment.adapter.notifyDataSetChanged()
        } else {
            resumeSkipped = false
        }
    }

    override fun getTitleName(): String {
        return getString(com.baidu.duer.superapp.device.R.string.device_setting_page_title)
    }
}
