/*
 * Keeps the in-memory state of the user's devices: the device list, the supported-device
 * catalogue, display groups, the appliance payload and the one selected device. It tells
 * registered DeviceListener objects when the list loads or changes, a name or connection state
 * changes, or the selection moves. One shared instance comes from getInstance. Once
 * registerEventBus has run, a login event triggers startInit, which reads the stored lists on IO,
 * restores the flagged selection, registers the DLP and lifecycle listeners, announces the load
 * and then refreshes from the cloud. Changes are persisted by background coroutines, and most
 * callbacks are posted to the main thread.
 */
package com.baidu.duer.superapp.core.device

import android.text.TextUtils
import app.device2.updateConnectionStatus
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.core.event.BackEvent
import com.baidu.duer.superapp.core.network.bean.MyIotApplianceListPayload
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.service.device.model.DisplayDeviceGroup
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem
import com.baidu.evnonex.libdlp.bean.systemInformation.SystemInformationOnlineStatusSyncPayload
import logging.Logger2 as LogUtil
import account.AccountService
import com.baidu.duer.superapp.service.user.LoginSuccessEvent
import com.baidu.duer.superapp.service.user.LogoutEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Because of the MainScope delegation, each bare launch here starts on the main dispatcher unless
 * it switches context itself.
 */
class DeviceConnectionManager constructor() : CoroutineScope by MainScope() {
    /**
     * Holds the under-control devices. It is read from storage in loadMyDeviceList and replaced by
     * setUnderControlPayload. findUnderControlDevice and removeUnderControlDevice work on its
     * list, and saveIotDeviceList persists it.
     */
    private var applianceListPayload: MyIotApplianceListPayload? = null
    /**
     * It is written from the IO coroutine in startInit and from other threads elsewhere. Volatile
     * gives visibility across those threads only, not atomic updates.
     */
    @Volatile
    /** Read as a property by most callers; set through setSelectedDevice. */
    var selectedDevice: BaseDevice? = null
        /**
         * The JVM names keep these accessors apart from the explicit getSelectedDevice and
         * setSelectedDevice functions declared further down.
         */
        @JvmName("selectedDeviceValue") get
        @JvmName("assignSelectedDevice") private set
    /**
     * Set to true by notifyDeviceListLoaded and to false on logout. addStateListener checks it
     * before replaying the loaded list.
     */
    private var deviceListLoaded: Boolean = false
    /**
     * loadMyDeviceList replaces this reference with a new list. The copy-on-write type lets
     * dispatch loops iterate a snapshot while other code adds or removes devices.
     */
    private var devices: CopyOnWriteArrayList<BaseDevice> = CopyOnWriteArrayList()
    private var supportedDeviceItems: CopyOnWriteArrayList<SupportedDeviceItem> = CopyOnWriteArrayList()
    private var displayDeviceGroups: CopyOnWriteArrayList<DisplayDeviceGroup> = CopyOnWriteArrayList()

    /**
     * Entries may be null and every dispatch loop skips them. Because the list is copy-on-write, a
     * listener can remove itself during a dispatch.
     */
    private val stateListeners: MutableList<DeviceListener?> = CopyOnWriteArrayList()
    private val generalDeviceManager: GeneralDeviceManager = GeneralDeviceManager()

    /**
     * Only onForeground acts: it reloads the default device types from the cloud and passes no
     * callback.
     */
    private val lifecycleListener: ActivityLifecycleManager.OnAppStateChangeListener = object : ActivityLifecycleManager.OnAppStateChangeListener {
        override fun onBackToLauncher() {
        }

        override fun onForeground() {
            loadDevices(null)
        }

        override fun onHomeToLauncher() {
        }
    }

    /**
     * Kept in a field so registerDlpListener can remove and re-add the same instance.
     */
    private val dlpMessageListener: IOnReadListener = IOnReadListener { dlpMessageModel ->
        handleDlpMessage(dlpMessageModel)
    }

    private fun dispatchDeviceNameChanged(device: BaseDevice) {
        for (listener in stateListeners) {
            if (listener == null) continue
            listener.onDeviceNameChanged(device)
        }

    }

    private fun dispatchDeviceSelected(device: BaseDevice?, lastDevice: BaseDevice?, manualSelected: Boolean) {
        for (listener in stateListeners) {
            if (listener == null) continue
            listener.onDeviceSelected(device, lastDevice, manualSelected)
        }
    }

    /**
     * Acts only on OnlineStatusSync events in the dlp.system_information namespace and only for a
     * GeneralDevice matched by clientId and sn. An onlineStatus of 0 means connected and any other
     * value means disconnected; for example, 1 gives isConnected false.
     */
    private fun handleDlpMessage(dlpMessageModel: DlpMessageModel?) {
        if (dlpMessageModel != null && "dlp.system_information" == dlpMessageModel.event?.header?.namespace
                && "OnlineStatusSync" == dlpMessageModel.event?.header?.name) {
            // The cast expects this event's payload to be a
            // SystemInformationOnlineStatusSyncPayload. A null payload or any other type throws
            // here.
            val payload: SystemInformationOnlineStatusSyncPayload = dlpMessageModel.event?.payload as SystemInformationOnlineStatusSyncPayload
            val device = findDevice(dlpMessageModel.clientId, dlpMessageModel.deviceId)
            if (device is GeneralDevice) {
                val isConnected: Boolean = payload.onlineStatus == 0
                // Only the selected device's change is forwarded to DlpClientManager, and that
                // happens before the device's own status is updated.
                if (device == selectedDevice) {
                    DlpClientManager.getInstance().fireOuterConnectionStateChange(dlpMessageModel.clientId,
                            dlpMessageModel.deviceId, isConnected)
                }
                device.updateConnectionStatus(isConnected)
            }
        }
    }

    private fun dispatchConnectionStateChanged(device: BaseDevice) {
        for (listener in stateListeners) {
            if (listener == null) continue
            listener.onConnectionStateChanged(device)
        }
    }


    /**
     * Hands listeners the live devices list, not a copy.
     */
    private fun dispatchDeviceListChanged() {
        for (listener in stateListeners) {
            if (listener == null) continue
            listener.onDeviceListChanged(devices)
        }
    }

    /**
     * Saves the selection to preferences, posts onDeviceSelected to the main thread, then forwards
     * the connection state to DlpClientManager when the device is a GeneralDevice whose dlpDevice
     * reports an online status.
     */
    fun notifySelectionChanged(currentDevice: BaseDevice?, lastDevice: BaseDevice?,
                               manualSelected: Boolean = false) {
        saveSelectedDevice(currentDevice)
        SystemUtils.runOnMainThread {
            dispatchDeviceSelected(currentDevice, lastDevice, manualSelected)
        }
        var isOnline: Boolean? = null
        val bluetoothDevice: GeneralDevice? = currentDevice as? GeneralDevice
        if (bluetoothDevice != null) {
            isOnline = bluetoothDevice.dlpDevice?.isOnlineStatus
        }
        // isOnline is non-null only when currentDevice is a GeneralDevice with a dlpDevice whose
        // isOnlineStatus is set. The flag that is forwarded, though, is read from the device's own
        // isOnlineStatus().
        if (isOnline != null) {
            DlpClientManager.getInstance().fireOuterConnectionStateChange((currentDevice as GeneralDevice).clientId,
                    currentDevice.getCuid(), currentDevice.isOnlineStatus()!!)
        }
    }

    /**
     * Refreshes the ten general device types listed here, passing them as the vararg of
     * loadDevicesOfTypes.
     */
    fun loadDevicesByDefaultTypes(logId: String?, listener: DeviceLoadListener?) {
        loadDevicesOfTypes(logId, listener, "general_show",
                "general_speak",
                "general_show_vehicle",
                "general_router",
                "general_dict_pen",
                "general_third_party_speaker",
                "general_watch",
                "general_tv",
                "general_mirror",
                "general_clock")
    }

    /**
     * Passes the live devices list and the optional listener straight to GeneralDeviceManager.
     */
    fun loadDevicesOfTypes(logId: String?, listener: DeviceLoadListener?,
                           vararg deviceTypes: String) {
        generalDeviceManager.updateDeviceListFromCloud(logId, devices, listener, *deviceTypes)
    }

    /**
     * Matches by substring, so "general" matches "general_show". Only devices whose
     * connectionState equals 2 are kept. A null type throws at the !!, and the cast to T is
     * unchecked.
     */
    fun <T : BaseDevice?> getDevicesByType(type: String?): List<T> {
        val result = ArrayList<T>()
        for (device in devices) {
            if (device.type.contains(type!!) && device.connectionState == 2) {
                result.add(device as T)
            }
        }
        return result
    }

    /**
     * Both ids are required and must match clientId and sn. The first match in list order is
     * returned.
     */
    fun findDevice(clientId: String?, deviceId: String?): BaseDevice? {
        if (clientId == null || deviceId == null) {
            return null
        }
        for (device in devices) {
            if (clientId == device.clientId && deviceId == device.sn) {
                return device
            }
        }
        return null
    }

    /**
     * Matches on sn alone, so if two clients share an sn the earlier device in the list wins.
     */
    fun findDeviceBySn(deviceId: String?): BaseDevice? {
        if (deviceId == null) {
            return null
        }
        for (device in devices) {
            if (deviceId == device.sn) {
                return device
            }
        }
        return null
    }

    /**
     * Uses the same substring match as getDevicesByType but ignores connectionState.
     */
    fun <T : BaseDevice?> getDevicesContaining(deviceType: String?): List<T> {
        val result = ArrayList<T>()
        for (device in devices) {
            if (device.type.contains(deviceType!!)) {
                result.add(device as T)
            }
        }
        return result
    }

    /**
     * Maps the catalogue item's clientType through GeneralDeviceManager.getCloudType. An unknown
     * clientId gives null.
     */
    fun getDeviceTypeName(clientId: String?): String? {
        val item = findSupportedItemByClient(clientId)
        return if (item != null) generalDeviceManager.getCloudType(item.clientType) else null
    }

    /**
     * Loads a fresh result on each call and returns an empty list when nothing is loaded. It does
     * not touch displayDeviceGroups.
     */
    suspend fun getDisplayList(): List<DisplayDeviceGroup> {
        val result = DeviceConnectionHelper.getInstance().loadDisplayList()
        return result?.list ?: ArrayList()
    }

    /**
     * A blank id or a missing list gives null. Otherwise it returns the first under-control device
     * whose applianceId matches.
     */
    fun findUnderControlDevice(applianceId: String?): BaseDevice? {
        if (applianceId.isNullOrBlank() || applianceListPayload?.underControlDevices == null) {
            return null
        }
        applianceListPayload?.underControlDevices?.forEach {
            if (TextUtils.equals(applianceId, it.applianceId)) {
                return it
            }
        }
        return null
    }

    /**
     * Kotlin's == on String? is null-safe, so a null clientId matches an item whose clientId is
     * also null, just as in findSupportedItemByClient.
     */
    fun findSupportedItem(clientId: String?): SupportedDeviceItem? {
        for (item in supportedDeviceItems) {
            if (item.clientId == clientId) {
                return item
            }
        }
        return null
    }

    /**
     * Types starting with "bluetooth" are looked up by productId, and all others by clientId. A
     * null device or type gives null.
     */
    fun findSupportedItemForDevice(device: BaseDevice?): SupportedDeviceItem? {
        val type = device?.type
        return if (device == null || type == null) {
            null
        } else {
            findSupportedItemByClient(if (type.startsWith("bluetooth")) device.productId
            else device.clientId)
        }
    }

    fun findSupportedItemByClient(clientId: String?): SupportedDeviceItem? {
        for (item in supportedDeviceItems) {
            if (TextUtils.equals(item.clientId, clientId)) {
                return item
            }
        }
        return null
    }

    /**
     * Null arguments are dropped. Matching items keep catalogue order, items with a null clientId
     * are left out, and repeated clientIds stay repeated.
     */
    fun getClientIdsByType(vararg clientTypes: String?): List<String> {
        val clients: Set<String?> = clientTypes.filterNotNull().toHashSet()
        val result = ArrayList<SupportedDeviceItem>()

        supportedDeviceItems.forEach {
            if (clients.contains(it.clientType)) {
                result.add(it)
            }
        }
        return result.mapNotNull { it.clientId }
    }

    /**
     * Does nothing unless AccountService reports a login. All the loading below runs on
     * Dispatchers.IO inside a coroutine launched on the main scope.
     */
    fun startInit() {
        if (Skeleton.getInstance().generateServiceInstance(AccountService::class.java).isLoggedIn()) {
            launch {
                withContext(Dispatchers.IO) {
                    loadSupportedDeviceList(true)
                    loadMyDeviceList()
                    // This launches its own coroutine and returns at once, so the display groups
                    // may still be empty while the steps below run.
                    loadSupportedDisplayList()
                    LogUtil.tag(TAG).log("load complete")
                    // Every stored device is reset to connectionState 0. If several are flagged
                    // isSelected, the last one wins, and each flagged device is written to
                    // preferences as it is found.
                    for (item in devices) {
                        item.connectionState = 0
                        if (item.isSelected) {
                            setSelectedDeviceRaw(item)
                            saveSelectedDevice(selectedDevice)
                        }
                    }
                    // Under-control devices are reset and searched only when no stored device was
                    // flagged as selected.
                    if (selectedDevice == null) {
                        applianceListPayload?.underControlDevices?.forEach {
                            it.connectionState = 0
                            if (it.isSelected) {
                                setSelectedDeviceRaw(it)
                                saveSelectedDevice(selectedDevice)
                            }
                        }
                    }
                    // Registration comes after loading. The remove-then-add order keeps a single
                    // registration when a later login runs startInit again.
                    registerDlpListener()
                    registerLifecycleListener()
                    // This runs on the IO thread, so onDeviceListLoaded reaches listeners off the
                    // main thread.
                    notifyDeviceListLoaded()
                    notifySelectionChanged(selectedDevice, null)
                    // On a successful cloud refresh with nothing selected, the first device
                    // becomes the selection, and a BackEvent is posted either way. Errors are
                    // ignored.
                    loadDevices(object : DeviceLoadListener {
                        override fun onSuccess(newDevices: List<GeneralDevice>) {
                            if (selectedDevice == null && devices.isNotEmpty()) {
                                setSelectedDevice(devices[0])
                            }
                            EventBus.getDefault().post(BackEvent())
                        }

                        override fun onUnderControlDevicesLoaded(newDevices: List<UnderControlDevice>) {
                        }

                        override fun onError(errMsg: String?) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Replaces devices with a new list object, or an empty one when storage returns null, then
     * loads the appliance payload as well.
     */
    private fun loadMyDeviceList() {
        LogUtil.tag(TAG).log("loadMyDeviceList::start")
        devices = DeviceConnectionHelper.getInstance().loadDeviceListFromStorage()
            ?.let { CopyOnWriteArrayList(it) } ?: CopyOnWriteArrayList<BaseDevice>()
        LogUtil.tag(TAG).log("loadMyDeviceList::end")
                applianceListPayload = DeviceConnectionHelper.getInstance().loadIotApplianceList()
    }

    /**
     * Returns true only when a payload exists, the caller did not ask for the file result, and the
     * payload is marked fromCloud. startInit passes true, so the result it gets back is always
     * false.
     */
    suspend fun loadSupportedDeviceList(useFileResult: Boolean): Boolean {
        LogUtil.tag(TAG).log("loadSupportedDeviceList start")
        val supportedDeviceListPayload = DeviceConnectionHelper.getInstance()
            .loadSupportedDeviceList(useFileResult)
        supportedDeviceItems = supportedDeviceListPayload?.supportedDeviceList?.let {
            CopyOnWriteArrayList(it)
        }
            ?: CopyOnWriteArrayList()
        LogUtil.tag(TAG).log("loadSupportedDeviceList end")
        return supportedDeviceListPayload != null && !useFileResult && supportedDeviceListPayload.fromCloud
    }

    /**
     * The save runs in the background and is not awaited before listeners hear
     * onDeviceListChanged.
     */
    fun saveAndNotifyList() {
        saveDeviceList()
        postDeviceListChanged()
    }

    private fun notifyDeviceNameChangedInternal(device: BaseDevice) {
        LogUtil.tag(TAG).log("notifyDeviceNameChangedInternal::$device")
        saveDeviceList()
        postDeviceNameChanged(device)
    }

    /**
     * The remove-then-add order means repeated calls leave exactly one registration.
     */
    private fun registerLifecycleListener() {
        ActivityLifecycleManager.getInstance().removeOnAppStateChangeListener(lifecycleListener)
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(lifecycleListener)
    }

    /**
     * setSelectedDevice(null) also saves the now-empty list and removes the stored selection key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: LogoutEvent?) {
        deviceListLoaded = false
        devices.clear()
        setSelectedDevice(null)
    }

    /**
     * Inserts at the front with no duplicate check. It neither saves nor notifies;
     * saveAndNotifyList does both.
     */
    fun addDevice(device: BaseDevice?) {
        LogUtil.tag(TAG).log("addDevice::$device")
        if (device == null) return
        devices.add(0, device)
    }

    /**
     * List removal uses equals, while the selection check uses identity. When the removed device
     * was selected, the first remaining device, or null, becomes the selection.
     */
    fun removeDevice(device: BaseDevice?) {
        LogUtil.tag(TAG).log("removeDevice::$device")
        if (device == null) return
        devices.remove(device)
        if (selectedDevice === device) {
            val newDevice = if (devices.size > 0) devices[0] else null
            setSelectedDevice(newDevice)
        }
    }

    /**
     * A listener already present is ignored. With notifyBefore set and the list already loaded,
     * the new listener at once receives a copy of the list.
     */
    @JvmOverloads
    fun addStateListener(listener: DeviceListener, notifyBefore: Boolean = false) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
            if (notifyBefore && deviceListLoaded) {
                listener.onDeviceListLoaded(deviceListCopy)
            }
        }
    }

    fun removeStateListener(listener: DeviceListener?) {
        stateListeners.remove(listener)
    }

    /** addStateListener under the name most callers use. */
    @JvmOverloads
    fun addDeviceListener(listener: DeviceListener, notifyBefore: Boolean = false) = addStateListener(listener, notifyBefore)

    fun removeDeviceListener(listener: DeviceListener?) = removeStateListener(listener)

    /** The selected device, under the name most callers use. */
    fun getCurrentDevice(): BaseDevice? = getSelectedDevice()

    fun getCurrentSupportedItem(): SupportedDeviceItem? = getSelectedSupportedItem()

    fun getSupportedItem(device: BaseDevice?): SupportedDeviceItem? = findSupportedItemForDevice(device)

    /** A copy of the device list, under the name some callers use. */
    fun getDeviceList(): List<BaseDevice> = deviceListCopy

    /**
     * The device is removed only when the payload's list is an ArrayList; otherwise that list is
     * left unchanged. A replacement selection is taken from devices, not from the under-control
     * list.
     */
    fun removeUnderControlDevice(device: BaseDevice?) {
        LogUtil.tag(TAG).log("removeUnderControlDevice::$device")
        if (device == null) return

        val underControlDevices = applianceListPayload?.underControlDevices
        if (underControlDevices is ArrayList) {
            underControlDevices.remove(device)
        }
        if (selectedDevice === device) {
            val newDevice = if (devices.size > 0) devices[0] else null
            setSelectedDevice(newDevice)
        }
    }

    private fun registerDlpListener() {
        DlpClientManager.getInstance().removeAppReadListener(dlpMessageListener)
        DlpClientManager.getInstance().addAppReadListener(dlpMessageListener)
    }

    /**
     * Clears the list without saving or notifying.
     */
    fun clearDevices() {
        devices.clear()
    }

    /**
     * Notifies only on a real change. For example, 0 to 2 dispatches a callback, while 2 to 2 does
     * nothing. The state is not persisted.
     */
    fun updateConnectionState(device: BaseDevice, connState: Int) {
        if (device.connectionState != connState) {
            device.connectionState = connState
            notifyConnectionStateChanged(device)
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal. A change saves the list and posts
     * onDeviceNameChanged.
     */
    fun updateDeviceName(device: BaseDevice, name: String?) {
        if (!TextUtils.equals(device.name, name)) {
            device.name = name
            notifyDeviceNameChangedInternal(device)
        }
    }

    /**
     * The flag is set before dispatch, so a listener added during dispatch with notifyBefore still
     * gets the replay. Listeners receive the live list.
     */
    private fun notifyDeviceListLoaded() {
        deviceListLoaded = true
        for (listener in stateListeners) {
            if (listener == null) continue
            listener.onDeviceListLoaded(devices)
        }
    }


    /**
     * Moves the isSelected flag, records the previous device, saves both lists in the background
     * and notifies. Passing the current device again clears and resets its flag and reports it as
     * its own lastDevice.
     */
    fun setSelectedDevice(device: BaseDevice?, manualSelected: Boolean = false) {
        LogUtil.tag(TAG).log("setSelectedAndNotify::" + device + ", manualSelected:" + manualSelected)
        if (selectedDevice != null) {
            selectedDevice?.isSelected = false
        }
        device?.isSelected = true
        val lastDevice = selectedDevice
        selectedDevice = device
        saveDeviceList()
        saveIotDeviceList()
        notifySelectionChanged(device, lastDevice, manualSelected)
    }

    /**
     * Assigns only. It sets no isSelected flag, saves nothing and notifies no one.
     */
    fun setSelectedDeviceRaw(device: BaseDevice?) {
        selectedDevice = device
    }

    fun loadDevices(listener: DeviceLoadListener?) {
        loadDevicesByDefaultTypes(null, listener)
    }

    fun getClientType(clientId: String?): String? {
        return findSupportedItemByClient(clientId)?.clientType
    }

    /**
     * Each access builds a new ArrayList snapshot.
     */
    val deviceListCopy: List<BaseDevice>
        get() = ArrayList(devices)

    fun getUnderControlPayload(): MyIotApplianceListPayload? {
        return applianceListPayload
    }

    fun getSelectedDevice(): BaseDevice? {
        return selectedDevice
    }

    fun getSelectedSupportedItem(): SupportedDeviceItem? {
        return findSupportedItemForDevice(getSelectedDevice())
    }

    /**
     * Returns the live list, so changes made by callers affect lookups here.
     */
    fun getSupportedDeviceItems(): CopyOnWriteArrayList<SupportedDeviceItem> {
        return supportedDeviceItems
    }

    fun getDisplayDeviceGroups(): CopyOnWriteArrayList<DisplayDeviceGroup> {
        return displayDeviceGroups
    }

    fun isSelectedSpecialDevice(): Boolean {
        return isSpecialDevice(getSelectedDevice())
    }

    /**
     * Compares clientId with a fixed string. A null device gives false.
     */
    fun isSpecialDevice(device: BaseDevice?): Boolean {
        return device?.clientId == "QRqdMIqrMNsMCx6TvwQ4Hx42OIAw8lFF"
    }

    fun isDeviceListLoaded(): Boolean {
        return deviceListLoaded
    }

    fun isSelectedDeviceSupported(): Boolean {
        return isDeviceSupported(getSelectedDevice())
    }

    /**
     * True when the device matches either of the two fixed clientIds checked by isOtherDevice and
     * isSpecialDevice.
     */
    fun isDeviceSupported(device: BaseDevice?): Boolean {
        return isOtherDevice(device) || isSpecialDevice(device)
    }

    fun isSelectedOtherDevice(): Boolean {
        return isOtherDevice(getSelectedDevice())
    }

    fun isOtherDevice(device: BaseDevice?): Boolean {
        return device?.clientId == "UMpdlYLDNHTKaBBzBlRRvgtNCuvUK5MU"
    }

    /**
     * Loads on Dispatchers.Default, then assigns on the main dispatcher. The function returns
     * before the assignment happens.
     */
    private fun loadSupportedDisplayList() {
        launch {
            LogUtil.tag(TAG).log("loadSupportedDisplayList start")

            val supportedDisplayList = withContext(Dispatchers.Default) {
                DeviceConnectionHelper.getInstance().loadDisplayList()
            }
            displayDeviceGroups = supportedDisplayList?.list?.let { CopyOnWriteArrayList(it) } ?: CopyOnWriteArrayList()
            LogUtil.tag(TAG).log("loadSupportedDisplayList end")
        }
    }

    private fun notifyConnectionStateChanged(device: BaseDevice) {
        postConnectionStateChanged(device)
    }

    fun registerDeviceClass(type: String?, deviceClazz: Class<out BaseDevice?>?) {
        DeviceConnectionHelper.getInstance().registerDeviceType(type, deviceClazz)
    }

    /**
     * Both subscriber methods receive events only after registerEventBus has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
        startInit()
    }

    fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    /**
     * The snapshot is taken when the coroutine runs, not when this is called, so later edits made
     * before the IO work starts are included.
     */
    private fun saveDeviceList() {
        GlobalScope.launch(Dispatchers.IO) {
            DeviceConnectionHelper.getInstance().saveDeviceListToStorage(ArrayList(devices))
        }
    }

    /**
     * Reads the payload when the coroutine runs and saves whatever it holds at that moment.
     */
    private fun saveIotDeviceList() {
        GlobalScope.launch(Dispatchers.IO) {
            DeviceConnectionHelper.getInstance().saveIotApplianceList(getUnderControlPayload())
        }
    }

    private fun postConnectionStateChanged(device: BaseDevice) {
        SystemUtils.runOnMainThread {
            dispatchConnectionStateChanged(device)
        }
    }

    /**
     * A null device removes key_selected_device. Otherwise the device is stored as fastjson JSON,
     * on the default dispatcher.
     */
    private fun saveSelectedDevice(currentDevice: BaseDevice?) {
        GlobalScope.launch {
            if (currentDevice == null) {
                PrefsUtils.removeDefaultPref(BaseApplication.getInstance(), "key_selected_device")
            } else {
                val deviceString: String = JSON.toJSONString(currentDevice)
                PrefsUtils.putDefaultPref(BaseApplication.getInstance(), "key_selected_device", deviceString)
            }
        }
    }

    private fun postDeviceListChanged() {
        SystemUtils.runOnMainThread {
            dispatchDeviceListChanged()
        }
    }

    /**
     * Only replaces the reference; refreshStorage writes it out.
     */
    fun setUnderControlPayload(payload: MyIotApplianceListPayload?) {
        applianceListPayload = payload
    }

    fun postDeviceNameChanged(device: BaseDevice) {
        SystemUtils.runOnMainThread {
            dispatchDeviceNameChanged(device)
        }
    }

    fun refreshStorage() {
        saveIotDeviceList()
    }

    /**
     * startInit ignores the under-control and error callbacks; the other callers of loadDevices
     * supply their own listeners.
     */
    interface DeviceLoadListener {
        /**
         * 获取设备列表成功
         *
         * @param newDevices 被加载的新设备列表
         */
        fun onSuccess(newDevices: List<@JvmSuppressWildcards GeneralDevice>)


        fun onUnderControlDevicesLoaded(newDevices: List<@JvmSuppressWildcards UnderControlDevice>)

        /**
         * 错误
         *
         * @param errMsg 错误消息
         */
        fun onError(errMsg: String?)
    }

    companion object {
        const val TAG: String = "DeviceConnectionManager"
        /**
         * The SYNCHRONIZED lazy creates the shared instance once, even when getInstance is first
         * called from several threads at the same time.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceConnectionManager() }

        @JvmStatic
        fun getInstance(): DeviceConnectionManager {
            return instanceLazy.value
        }
    }

}
