/*
 * Shows the settings of the currently selected DmaDevice as a card list and lets the user unbind
 * it. onCreate takes the selected device from DeviceHub, finishes at once if it is not a
 * DmaDevice, then installs the list fragment and registers a device listener that onDestroy
 * removes. The items come from buildItemList, which runs when the fragment is first built and
 * again after certain connection-state changes. The unbind button opens a confirm dialog that
 * unbinds by MAC, posts events and closes the screen.
 */
package com.baidu.duer.superapp.device.tws.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceHub
import com.baidu.duer.superapp.core.device.DeviceListenerAdapter
import com.baidu.duer.superapp.core.device.ProductInfoStore
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.event.DeviceStateEvent
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment
import com.baidu.duer.superapp.core.stat.EventTracker
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.DeviceUnbindEvent
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.util.TwsUtils
import com.baidu.duer.superapp.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

@Route(path = "/device/DmaSettingActivity")
class DmaSettingActivity : CommonTitleActivity() {

    /**
     * Assigned in onCreate before anything else reads it; when the selected device is not a
     * DmaDevice the activity finishes without assigning it.
     */
    private lateinit var mDeviceInfo: DmaDevice
    /**
     * True until the first onResume, which follows onCreate and already has fresh items; each
     * later resume redraws the list.
     */
    private var skipResumeRefresh = true
    /**
     * Created on first access in initView, so buildListInfo runs only after mDeviceInfo is set.
     */
    private val listFragment: CommonCardListFragment by lazy {
        val pairs = arrayOf<Pair<String, Any?>>("info" to buildListInfo())
        val fragment = CommonCardListFragment::class.java.newInstance()
        val bundle = Bundle()
        // Put each argument according to its value type
        for (pair in pairs) {
            val value = pair.second
            // A null value matches String? first and is stored with putString; a value of none of
            // these types is not put in the bundle.
            when (value) {
                is Int -> bundle.putInt(pair.first, value)
                is Long -> bundle.putLong(pair.first, value)
                is Float -> bundle.putFloat(pair.first, value)
                is Double -> bundle.putDouble(pair.first, value)
                is String? -> bundle.putString(pair.first, value)
                is Serializable? -> bundle.putSerializable(pair.first, value)
            }
        }
        fragment.arguments = bundle
        fragment
    }
    private val unbindView: TextView by lazy { findViewById<TextView>(R.id.txUnbindDevice) }

    private val deviceListener by lazy {
        object : DeviceListenerAdapter() {

            override fun onDeviceSelected(
                newSelectedDevice: BaseDevice?,
                originalSelectedDevice: BaseDevice?,
                isLegacyMode: Boolean?
            ) {
                // Leaves the screen when the selection becomes null or a device of another type.
                if (newSelectedDevice == null || newSelectedDevice !is DmaDevice) {
                    this@DmaSettingActivity.finish()
                }
            }

            override fun onConnectionStateChanged(device: BaseDevice?) {
                // Changes on any device other than the shown one are ignored.
                if (mDeviceInfo == device) {
                    val dmaDevice = device as DmaDevice
                    // Only states 2 and 0 rebuild the list; the rebuild runs 1000 ms later on
                    // mHandler and replaces all items, since buildItemList depends on the
                    // connection state.
                    if (dmaDevice.connectionState == 2 ||
                        dmaDevice.connectionState == 0) {
                        mHandler.postDelayed({
                            listFragment.adapter.replaceAll(buildItemList())
                            listFragment.adapter.notifyDataSetChanged()
                        }, 1000)
                    }
                }
            }
        }
    }

    override fun getTitleName(): String {
        return mDeviceInfo.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val device = DeviceHub.getInstance().selectedDevice
        if (device is DmaDevice) {
            mDeviceInfo = device
        } else {
            finish()
            return
        }
        // Must come before initView, which looks up txUnbindDevice in this layout.
        setContentView(R.layout.device_fragment_setting)
        initView()
        // Registered only for a valid device; onDestroy removes it.
        DeviceHub.getInstance().addDeviceListener(deviceListener)
        mDeviceInfo.productInfo?.let {
            ProductInfoStore.save(it)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!skipResumeRefresh) {
            listFragment.adapter.notifyDataSetChanged()
        } else {
            skipResumeRefresh = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also runs when onCreate finished early, so the lazy listener may be created here
        // only to be removed.
        DeviceHub.getInstance().removeDeviceListener(deviceListener)
    }

    private fun initView() {
        unbindView.setOnClickListener {
            // The event is tracked on the tap, whether or not the dialog is then confirmed.
            EventTracker.trackEvent("UnBindDevice")
            showUnbindDialog()
        }
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content, listFragment)
            .commitAllowingStateLoss()
    }

    private fun buildListInfo(): ListInfo {
        val list = ListInfo()
        list.isFooterViewInvisible = true
        list.setList(buildItemList())
        list.dataSource = ListInfo.DataSource.ENTITY
        list.isPullToRefreshEnable = false
        return list
    }

    private fun buildItemList(): List<CommonItemInfo> {
        // The checks run in order, so a bluetooth_tws product gets twsItems even when connected,
        // and connectedItems wins over the dual-product check.
        return if ("bluetooth_tws" == TwsUtils.getProductCategory(mDeviceInfo.productId)) {
            ItemBuilder.twsItems(mDeviceInfo)
        } else if (DeviceManager.getInstance().isConnected()) {
            ItemBuilder.connectedItems(mDeviceInfo)
        } else if (TwsUtils.isDualProduct(mDeviceInfo.productId)) {
            ItemBuilder.dualItems(mDeviceInfo)
        } else {
            ItemBuilder.defaultItems(mDeviceInfo)
        }
    }

    private fun showUnbindDialog() {
        CommonDialog.Builder(this)
            .setMessage(R.string.device_unbind_tip)
            .setTitle(R.string.device_unbind_tip_title)
            .setNegativeButton(R.string.common_ui_cancel, CancelClickListener)
            .setPositiveButton(R.string.common_ui_confirm, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The same connectMac identifies the device in both the unbind call and the
                    // posted DeviceUnbindEvent.
                    DeviceManager.getInstance().unbindDevice(mDeviceInfo.connectMac)
                    EventBus.getDefault().post(DeviceUnbindEvent(mDeviceInfo.connectMac))
                    // postSticky keeps this event for subscribers that register later.
                    EventBus.getDefault().postSticky(DeviceStateEvent(8))
                    ToastUtils.show(applicationContext, R.string.device_unbind_device_finish)
                    finish()
                }
            })
            .create()
            .show()
    }

}
