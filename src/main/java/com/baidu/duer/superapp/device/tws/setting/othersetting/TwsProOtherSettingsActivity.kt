/*
 * Shows a list of reminder settings for one DmaDevice passed in the starting intent, and keeps
 * that list in step with the device's connection. onCreate checks the intent extra and stores the
 * device. It then lazily builds a CommonCardListFragment whose items come from getReminderItems
 * for that device. When the device's connection state changes, a listener swaps in the new device
 * object and rebuilds the items a second later through refreshAdapter. mDeviceInfo must be set
 * before listFragment or deviceListener is first used, because both read it.
 */
package com.baidu.duer.superapp.device.tws.setting.othersetting

import android.os.Bundle
import android.view.View
import app.config.getReminderItems
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.ImageManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice

@Route(path = "/device/TwsProOtherSettingsActivity")
class TwsProOtherSettingsActivity : CommonTitleActivity() {

    lateinit var mDeviceInfo: DmaDevice
    /**
     * Built on first access in initView, after mDeviceInfo is set; the list setup reaches the
     * fragment under the "info" key.
     */
    private val listFragment: CommonCardListFragment by lazy {
        CommonCardListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("info", getListInfo(this@TwsProOtherSettingsActivity))
            }
        }
    }
    /**
     * True until the first onResume after creation, so the freshly built list is not redrawn at
     * once.
     */
    private var skipRefresh = true

    private val deviceListener: DefaultDeviceListener by lazy {
        object : DefaultDeviceListener() {
            override fun onDeviceSelected(currentDevice: BaseDevice?, lastDevice: BaseDevice?, manualSelected: Boolean) {
                if (currentDevice == null || currentDevice !is DmaDevice) {
                    finish()
                }
            }

            override fun onConnectionStateChanged(device: BaseDevice) {
                // Reacts only to the device shown here, matched by sn, and only to connection
                // states 2 and 0; all other devices and states are ignored.
                if (this@TwsProOtherSettingsActivity.mDeviceInfo.sn == device.sn &&
                    (device.connectionState == 2 || device.connectionState == 0)) {
                    this@TwsProOtherSettingsActivity.mDeviceInfo = device as DmaDevice
                    // The rebuild runs 1000 ms later on mHandler, not at once.
                    mHandler.postDelayed({refreshAdapter(this@TwsProOtherSettingsActivity)}, 1000)
                }
            }

        }
    }

    private fun getListInfo(activity: TwsProOtherSettingsActivity) = activity.createListInfo()

    /**
     * The list holds fixed entity items with no pull-to-refresh, so it changes only when
     * refreshAdapter replaces it.
     */
    private fun createListInfo(): ListInfo {
        val listInfo = ListInfo()
        listInfo.isFooterViewInvisible = true
        listInfo.setList(buildListItems())
        listInfo.dataSource = ListInfo.DataSource.ENTITY
        listInfo.isPullToRefreshEnable = false
        return listInfo
    }

    companion object {
        private fun getListItems(activity: TwsProOtherSettingsActivity) = activity.buildListItems()

        private fun getListFragment(activity: TwsProOtherSettingsActivity) = activity.listFragment

        /**
         * Rebuilds every item from the current mDeviceInfo and replaces the adapter's contents,
         * unlike onResume, which only redraws the existing items.
         */
        private fun refreshAdapter(activity: TwsProOtherSettingsActivity) {
            getListFragment(activity).adapter.replaceAll(
                getListItems(
                    activity
                )
            )
            getListFragment(activity).adapter.notifyDataSetChanged()
        }
    }

    private fun initView() {
        supportFragmentManager.beginTransaction()
            .replace(com.baidu.duer.superapp.core.R.id.fl_content, listFragment)
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a DmaDevice, finishes the activity and returns
        // before the view, fragment or listener are set up.
        if (!intent.hasExtra("key_device_info")) {
            finish()
            return
        } else {
            when(val device = intent.getSerializableExtra("key_device_info")) {
                is DmaDevice -> this.mDeviceInfo = device
                else -> {
                    finish()
                    return
                }
            }
        }
        // The content is an empty View; initView places the list in fl_content.
        super.setContentView(View(this))
        initView()
        DeviceConnectionManager.getInstance().addStateListener(deviceListener)
        mDeviceInfo.productInfo?.let {
            ImageManager.downloadProductImages(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceConnectionManager.getInstance().removeStateListener(deviceListener)
    }

    override fun onResume() {
        super.onResume()
        if (!skipRefresh) {
            listFragment.adapter.notifyDataSetChanged()
        } else {
            skipRefresh = false
        }
    }

    override fun getTitleName() = getString(R.string.device_tws_setting_other_settings)

    private fun buildListItems(): List<CommonItemInfo> {
        return getReminderItems(mDeviceInfo)
    }
}
