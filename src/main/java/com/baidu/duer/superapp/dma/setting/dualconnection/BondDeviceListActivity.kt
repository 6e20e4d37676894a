/*
 * A screen that lists bonded devices under a dual-connection switch. The view model delivers a
 * device list and a connected flag through LiveData. Each list update launches a main-scope
 * coroutine that rebuilds two containers, sorting rows into current and history by connect status.
 * EventBus events enable or disable the switch according to the Bluetooth connection state, and a
 * sticky FlagHolder sets whether the switch is checked. User toggles go to the TWS provider and to
 * statistics. The activity registers with the bus in onCreate, and onDestroy unregisters it and
 * cancels the coroutine scope.
 */
package com.baidu.duer.superapp.dma.setting.dualconnection

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.util.BleUtils
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.dualconnection.model.BondDeviceModel
import com.baidu.duer.superapp.dma.setting.dualconnection.viewmodel.BondDeviceListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.AppLogger
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import app.call3.FlagHolder
import kotlin.coroutines.CoroutineContext

/**
 * 双连接管理设备列表
 */
@Route(path = "/dmasetting/BondDeviceListActivity")
class BondDeviceListActivity : CommonTitleActivity(), CoroutineScope {

    /**
     * MainScope runs on the main dispatcher, so the view changes in showDevices happen on the UI
     * thread. onDestroy cancels it so that pending rebuild jobs stop.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val enableDualConnectSwitch: SettingSecondaryItemView by lazy {
        findViewById(R.id.enable_dual_connect_switch)
    }

    /**
     * 历史配对设备
     */
    private val historyBondDevicesContainer: LinearLayout by lazy {
        findViewById(R.id.history_devices_container)
    }

    /**
     * 当前连接设备
     */
    private val currentConnectDevicesContainer: LinearLayout by lazy {
        findViewById(R.id.current_connect_devices_container)
    }

    /**
     * 整个设备列表的view
     */
    private val devicesViewContainer: ScrollView by lazy {
        findViewById(R.id.devices_view_container)
    }

    /**
     * 历史设备列表分隔符
     */
    private val mHistoryDevicesDiv: View by lazy {
        findViewById(R.id.history_device_div)
    }

    private val mHistoryDevicesTitle: View by lazy {
        findViewById(R.id.history_device_title)
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it and its LiveData
     * outlive configuration changes.
     */
    private val listViewModel by lazy {
        ViewModelProvider(this)[BondDeviceListViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dma_setting_bond_device_list_activity)
        // Registering before setupViews means a sticky FlagHolder is applied while the switch has
        // no change listener yet, so it does not call setDualConnectionSwitch.
        EventBus.getDefault()
            .register(this)
        setupViews()
    }

    private fun setupViews() {
        enableDualConnectSwitch.setTitle(getString(R.string.dma_setting_dual_device_connection))
        enableDualConnectSwitch.setDescription(R.string.dma_setting_dual_device_connection_des)
        // The toggle reaches the device only when the runtime device's provider is a
        // TwsDeviceProviderImp. Otherwise only the statistics report is sent.
        enableDualConnectSwitch.setOnCheckedChangeListener { view, isChecked ->
            (DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp)?.setDualConnectionSwitch(isChecked)
            DeviceSettingStatistics.reportSettingItemClickWithExtra("DoubleConnectionSwitch",
                if (isChecked) "ON" else "OFF")
        }

        // The list is copied into a new ArrayList before it is handed to showDevices. A null
        // deviceModelList leaves the current rows as they are.
        listViewModel.deviceListLiveData.observe(this) {
            it.deviceModelList?.let { it1 ->
                val arrayList = ArrayList<BondDeviceModel?>()
                arrayList.addAll(it1)
                showDevices(arrayList)
            }
        }

        listViewModel.connectedLiveData.observe(this) {
            enableDualConnectSwitch.isChecked = it
        }

        // The observers are attached before loading starts, so they receive the loaded results.
        listViewModel.loadData()
    }

    override fun getTitleName(): String {
        return getString(R.string.dma_setting_dual_device_connection)
    }

    /**
     * 展示设备列表
     */
    private fun showDevices(devices: ArrayList<BondDeviceModel?>): Job = launch {
            AppLogger.withTag(TAG).log("updateUI")
            currentConnectDevicesContainer.removeAllViews()
            historyBondDevicesContainer.removeAllViews()
            if (devices.size != 0) {
                for (deviceInfo in devices) {
                    val itemView = BondDeviceItemView(this@BondDeviceListActivity)
                    // The handler does nothing until BleUtils.isIntervalElapsed() returns true. It
                    // reads the model from the row at click time, and a row without a mac is
                    // ignored.
                    itemView.deleteDeviceIV.setOnClickListener { v: View? ->
                        if (!BleUtils.isIntervalElapsed()) {
                            return@setOnClickListener
                        }
                        val model = itemView.mBondDeviceModel
                        listViewModel.deleteHistoryBondDevice(model?.mac ?: return@setOnClickListener)
                    }
                    itemView.bindDevice(deviceInfo!!)
                    // A status of exactly 1 puts the row under current connections. Any other
                    // value, such as 0 or 2, puts it in history.
                    if (deviceInfo.connectStatus == CONNECT_STATUS_CONNECTED) {
                        currentConnectDevicesContainer.addView(itemView)
                    } else {
                        historyBondDevicesContainer.addView(itemView)
                    }
                }
                // A non-empty list is shown only if the switch is checked at the moment of the
                // rebuild.
                setDeviceListVisible(enableDualConnectSwitch.isChecked)
                // The history divider and title appear only if at least one row went into the
                // history container.
                if (historyBondDevicesContainer.childCount > 0) {
                    mHistoryDevicesDiv.visibility = View.VISIBLE
                    mHistoryDevicesTitle.visibility = View.VISIBLE
                } else {
                    mHistoryDevicesDiv.visibility = View.GONE
                    mHistoryDevicesTitle.visibility = View.GONE
                }
            } else {
                // An empty list hides the whole device list, whatever state the switch is in.
                setDeviceListVisible(false)
            }

    }

    /**
     * A false value uses GONE rather than INVISIBLE, so the hidden list takes up no layout space.
     */
    private fun setDeviceListVisible(visibility: Boolean) {
        if (visibility) {
            devicesViewContainer.visibility = View.VISIBLE
        } else {
            devicesViewContainer.visibility = View.GONE
        }
    }

    /**
     * 连接状态变化
     *
     * @param connectionEvent 状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(connectionEvent: BtDeviceStateEvent) {
        // Only CONNECTED makes the switch available. Every other state disables it.
        val state = connectionEvent.connectionState
        if (state == ConnectionState.CONNECTED) {
            enableDualConnectSwitch.setAvailable(true)
        } else {
            enableDualConnectSwitch.setAvailable(false)
        }
    }

    /**
     * TWS 是否开启了双连接
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTwsDualConnectionSwitchEvent(switchEvent: FlagHolder) {
        // Because the subscription is sticky, the last posted FlagHolder is delivered at
        // registration, so a newly opened screen shows the latest switch state.
        enableDualConnectSwitch.isChecked = switchEvent.enable
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering events to the destroyed activity. Cancelling
        // the scope stops any rebuild that has not yet run.
        EventBus.getDefault()
            .unregister(this)
        scope.cancel()
    }

    companion object {
        const val TAG = "BondDeviceListActivity"
        /**
         * This value is compared against connectStatus both here and in
         * BondDeviceItemView.bindDevice.
         */
        const val CONNECT_STATUS_CONNECTED = 1
    }
}
