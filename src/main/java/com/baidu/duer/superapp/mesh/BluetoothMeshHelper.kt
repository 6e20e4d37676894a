/*
 * Drives Bluetooth mesh work for the H5 page: it holds the mesh repository, API and view models,
 * runs scans, provisions devices, keeps a proxy link alive and turns mesh messages into page
 * events through MeshBridgeMessages. enableMesh must run first, because it creates the view models
 * that every later call reaches through nullable fields; each scan builds its own scanner view
 * model. Provisioning moves through a chain of LiveData observers registered forever on the main
 * thread. Connection state, device readiness, the unprovisioned node and provisioning status each
 * start the next step and report finishState 1 to 4. All state lives in this singleton's fields
 * and one main-looper Handler, which holds the scan, provision and reconnect timers;
 * cleanProvisionInfo cancels all of them at once.
 */
package com.baidu.duer.superapp.mesh

import router.AudioRouter
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.WindowManager
import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.mesh2.BleUtils
import app.mesh2.MeshBridgeMessages
import app.mesh2.MeshViewModelFactories
import app.mesh.MeshConstants
import com.baidu.duer.superapp.utils.ToastUtils
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.mesh.adapter.ExtendedBluetoothDevice
import com.baidu.duer.superapp.mesh.ble.BleMeshManager
import com.baidu.duer.superapp.mesh.bean.BaseControlMeshMessage
import com.baidu.duer.superapp.mesh.bean.ControlResultBean
import com.baidu.duer.superapp.mesh.bean.EnableMeshPayload
import com.baidu.duer.superapp.mesh.bean.ProvisionDevicePayload
import com.baidu.duer.superapp.mesh.bean.ReconnectNodePayload
import com.baidu.duer.superapp.mesh.bean.SendMeshDataPayload
import com.baidu.duer.superapp.mesh.bean.SetStatePayload
import com.baidu.duer.superapp.mesh.bean.StandardAddSubscriptionMessage
import com.baidu.duer.superapp.mesh.bean.StandardBaseSubscriptionMessage
import com.baidu.duer.superapp.mesh.bean.StandardBrightnessMessage
import com.baidu.duer.superapp.mesh.bean.StandardConfigNodeResetMessage
import com.baidu.duer.superapp.mesh.bean.StandardDeleteSubscriptionMessage
import com.baidu.duer.superapp.mesh.bean.StandardGetOnOffStateMessage
import com.baidu.duer.superapp.mesh.bean.StandardOnOffMessage
import com.baidu.duer.superapp.mesh.bean.StandardOverwriteSubscriptionMessage
import com.baidu.duer.superapp.mesh.bean.StandardTemperatureMessage
import com.baidu.duer.superapp.mesh.bean.VenderAckNotificationMessage
import com.baidu.duer.superapp.mesh.bean.VenderUpdateTimeMessage
import com.baidu.duer.superapp.mesh.constants.ProvisionerStates
import com.baidu.duer.superapp.mesh.repository.ProvisioningStatusLiveData
import com.baidu.duer.superapp.mesh.repository.ScannerLiveData
import com.baidu.duer.superapp.mesh.viewmodels.ModelConfigurationViewModel
import com.baidu.duer.superapp.mesh.viewmodels.ProvisionersViewModel
import com.baidu.duer.superapp.mesh.viewmodels.ProvisioningViewModel
import com.baidu.duer.superapp.mesh.viewmodels.ScannerViewModel
import com.google.gson.Gson
import mesh.MeshRepository
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionStatus
import no.nordicsemi.android.mesh.transport.ConfigNodeReset
import no.nordicsemi.android.mesh.transport.ConfigNodeResetStatus
import no.nordicsemi.android.mesh.transport.GenericOnOffStatus
import no.nordicsemi.android.mesh.transport.LightCtlStatus
import no.nordicsemi.android.mesh.transport.LightLightnessStatus
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import logging.Logger2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

/**
 * 主要用于实现与H5通信时的一些特定逻辑，以及在配网和连接过程中进行Mesh相关状态的管理
 */
object BluetoothMeshHelper {

    /**
     * Scan timeout in seconds, used until startBleScan passes another value; doStartScan
     * multiplies it by 1000, so 20 arms a 20000 ms timer.
     */
    private const val DEFAULT_SCAN_TIMEOUT_SECONDS = 20
    /**
     * Provision timeout in seconds when the payload gives none; provisionDevice posts it as 60 *
     * 1000 = 60000 ms.
     */
    private const val DEFAULT_PROVISION_TIMEOUT_SECONDS = 60L
    /**
     * Connect timeout in milliseconds, kept in mConnectTimeout when the reconnect payload carries
     * no timeout.
     */
    private const val DEFAULT_CONNECT_TIMEOUT = 30000L
    /**
     * Delay in milliseconds between seeing the proxy link drop and the reconnect attempt.
     */
    private const val RECONNECT_DELAY = 1000L

    /**
     * Owner that scopes the view models; enableMesh sets it and doBuildConnect needs it later to
     * build a scanner view model for the MAC scan. clean sets it back to null.
     */
    private var mStoreOwner: ViewModelStoreOwner? = null
    /**
     * Set by initViewModel; every use goes through ?., so calls that reach these before enableMesh
     * do nothing.
     */
    private var mMeshRepository: MeshRepository? = null
    private var mMeshManagerApi: MeshManagerApi? = null
    private var mScannerViewModel: ScannerViewModel? = null
    private var mProvisionersViewModel: ProvisionersViewModel? = null
    private var provisioningViewModel: ProvisioningViewModel? = null
    private var mModelConfigurationViewModel: ModelConfigurationViewModel? = null
    /**
     * Scanned device chosen for provisioning; the node observers copy its address and product id
     * into the node.
     */
    private var extendedBluetoothDevice: ExtendedBluetoothDevice? = null
    /**
     * Payload of the current provisioning: it supplies the unicast address, auth value,
     * subscription address and the token of the result. cleanPayload clears it once the result has
     * been sent.
     */
    private var mProvisionDevicePayload: ProvisionDevicePayload? = null
    /**
     * MAC of the node being connected; reconnect uses it, and sendConnectStatusToH5 stays silent
     * while it is null.
     */
    private var mApplianceDetailMac: String? = null
    /**
     * Last proxy connection value seen; sendMeshData refuses to send while it is false, and
     * prepareSend uses it to decide whether to reconnect.
     */
    private var mIsConnectedToProxy = false
    /**
     * Reported only by getConnectedStatus; doBuildConnect sets it once the payload parses and
     * onDestroy clears it.
     */
    private var mIsConnected = false
    /**
     * Service type of the last scan; displayScanResult hands results to AudioRouter only for
     * "multi_mesh_proxy_service".
     */
    private var mServiceType: String? = null
    /**
     * True while a proxy link made from a MAC should be kept up: the proxy observer and the
     * Bluetooth receiver reconnect only when it is set. Starting a scan, cleanProvisionInfo and
     * disconnectAll clear it.
     */
    private var mNeedReconnect = false
    /**
     * Set while the app is away from the foreground; onReconnectTimer then skips reconnecting, and
     * prepareSend clears it to reconnect before a send.
     */
    private var mIsPowerSavingMode = false
    /**
     * Whether the current link was requested with connectFromH5; onForeground reconnects only when
     * it is set.
     */
    private var mConnectFromH5 = false

    /**
     * Main-looper handler for all timers and posted scan setups; cleanProvisionInfo removes
     * everything pending on it in one call.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mScanTimeoutRunnable: Runnable = Runnable {
        onScanTimeout()
    }
    /**
     * Kept across scans, so a timeout passed once still applies to later calls that pass null.
     */
    private var mScanTimeoutSeconds = DEFAULT_SCAN_TIMEOUT_SECONDS
    private val mProvisionTimeoutRunnable: Runnable = Runnable {
        onProvisionTimeout()
    }
    private val mReconnectRunnable: Runnable = Runnable {
        onReconnectTimer()
    }
    /**
     * Read through getConnectTimeout; doBuildConnect replaces it on every payload that parses.
     */
    private var mConnectTimeout = DEFAULT_CONNECT_TIMEOUT

    /**
     * Forwards each change in scan results as a success result; displayScanResult drops changes
     * that only refresh a known device.
     */
    private var mScannerObserver: Observer<ScannerLiveData> = Observer { data ->
        displayScanResult(0, "", data)
    }

    /**
     * Starts identification once the provisioning link is ready. This happens only when the device
     * is ready, provisioning is not complete, no unprovisioned node exists yet and a device has
     * been chosen. The node that identification produces then drives
     * mUnprovisionedMeshNodeObserver.
     */
    private var mVoidObserver: Observer<Void> = Observer {
        val manager = provisioningViewModel?.bleMeshManager ?: return@Observer
        Logger2.tag("TAG_Mesh")
            .i("vm:isDeviceReady changed:${manager.isDeviceReady()},isProvisioningComplete:${manager.isProvisioningComplete()}")
        if (manager.isDeviceReady() && !manager.isProvisioningComplete()) {
            val node = provisioningViewModel?.getUnprovisionedNodeLiveData()?.value
            if (node == null && extendedBluetoothDevice != null) {
                Logger2.tag("TAG_Mesh").i("identifyNode:${extendedBluetoothDevice?.name}")
                provisioningViewModel?.repository?.identifyNode(extendedBluetoothDevice)
            }
        }
    }

    /**
     * Moves provisioning forward from the node's fields. Capabilities without a start PDU mean the
     * invite has been answered. The node then gets the device's address and the payload's hex
     * unicast address ("0a1f" gives 2591, none gives 0), and static OOB provisioning starts. A
     * provisionee public key without an authentication value means the auth value is due. It is
     * set and finishState 2 is reported, but only when the payload has one.
     */
    private var mUnprovisionedMeshNodeObserver: Observer<UnprovisionedMeshNode> = Observer { node ->
        Logger2.tag("TAG_Mesh").i("vm:unprovisionedMeshNode changed,${node?.bluetoothDeviceAddress}")
        if (node != null) {
            // An empty address is filled in from the chosen device so later steps can tie the node
            // to it.
            if (node.bluetoothDeviceAddress.isNullOrBlank()) {
                node.bluetoothDeviceAddress = extendedBluetoothDevice?.address
            }
            val provisioningCapabilities = node.provisioningCapabilities
            val provisioningStartPdu = node.provisioningStartPdu
            if (provisioningCapabilities != null && provisioningStartPdu == null) {
                node.bluetoothDeviceAddress = extendedBluetoothDevice?.address
                node.unicastAddress = mProvisionDevicePayload?.unicastAddress?.toInt(16) ?: 0
                Logger2.tag("TAG_Mesh")
                    .i("vm:unprovisionedMeshNode changed, unicastAddress : ${node.unicastAddress}")
                onStaticOOBSelected()
            }
            val provisioneePublicKeyXY = node.provisioneePublicKeyXY
            val authenticationValue = node.authenticationValue
            if (provisioneePublicKeyXY != null && authenticationValue == null) {
                val authValue = mProvisionDevicePayload?.authValue
                if (authValue != null) {
                    mMeshManagerApi?.setProvisioningAuthentication(authValue)
                    var json = JSONObject()
                    json.put("finishState", 2)
                    MeshBridgeMessages.sendEventToH5("provisionDeviceProgress", json)
                }
            }
        }
    }

    /**
     * Turns provisioning states into results. Complete sets the provisioned node's subscription
     * address (first hex entry, else 0) and product id, then reports finishState 3. Failed reports
     * 2003 with the message of the step before the current one and drops the link. Static OOB
     * waiting supplies the auth value when the payload has one. Joining the network reports
     * finishState 4 and a success result; sending either result also removes these observers.
     */
    private var mProvisioningStateObserver: Observer<ProvisioningStatusLiveData> = Observer { data ->
        val current = data?.getCurrentProgress() ?: return@Observer
        Logger2.tag("TAG_Mesh").i("vm:provisioningStateLiveData changed,${current.getState()}")
        when (current.getState()) {
            ProvisionerStates.PROVISIONING_COMPLETE -> {
                val node = mMeshRepository?.provisionedMeshNodeLiveData?.value
                if (node != null) {
                    val subscriptionAddress = mProvisionDevicePayload?.subscriptionAddress
                    if (subscriptionAddress != null) {
                        val first = subscriptionAddress.getOrNull(0)
                        node.setSubscriptionAddress(first?.toInt(16) ?: 0)
                    } else {
                        node.setSubscriptionAddress(0)
                    }
                    node.setProductIdFromUUID(extendedBluetoothDevice?.productIdFromUUID ?: 0)
                }
                var json = JSONObject()
                json.put("finishState", 3)
                MeshBridgeMessages.sendEventToH5("provisionDeviceProgress", json)
            }
            ProvisionerStates.PROVISIONING_FAILED -> {
                // The entry before the current one names the last step that worked.
                val previous = data.getProgress(data.getProgressList().size - 2)
                val msg = if (previous != null) {
                    "${previous.getMessage()}, but next step failed"
                } else {
                    "配网失败"
                }
                sendProvisionResult(2003, msg)
                disconnectAll()
            }
            ProvisionerStates.PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING -> {
                val authValue = mProvisionDevicePayload?.authValue
                if (authValue != null) {
                    mMeshManagerApi?.setProvisioningAuthentication(authValue)
                }
            }
            ProvisionerStates.DEVICE_SUCCEED_IN_BAIDU_MESH_NETWORK -> {
                var json = JSONObject()
                json.put("finishState", 4)
                MeshBridgeMessages.sendEventToH5("provisionDeviceProgress", json)
                sendProvisionResult(0, "success")
            }
            else -> {
            }
        }
    }

    /**
     * Tracks the proxy link; a null value leaves mIsConnectedToProxy as it was. While a kept link
     * is wanted, each change goes to the page and a drop schedules one reconnect RECONNECT_DELAY
     * later. Any reconnect already pending is removed first, so repeated drops do not pile up
     * timers. Without a kept link, the power listener is removed instead.
     */
    private var mConnectedToProxyObserver: Observer<Boolean> = Observer { isConnected ->
        Logger2.tag("TAG_Mesh")
            .i("vm:isConnectedToProxy changed, isConnected：$isConnected ,mNeedReconnect：$mNeedReconnect")
        if (isConnected != null) {
            mIsConnectedToProxy = isConnected
        }
        if (mNeedReconnect) {
            sendConnectStatusToH5(isConnected)
            if (!mIsConnectedToProxy) {
                mHandler.removeCallbacks(mReconnectRunnable)
                mHandler.postDelayed(mReconnectRunnable, RECONNECT_DELAY)
            }
        } else {
            unregisterSavePowerListener()
        }
    }

    /**
     * Reports finishState 1 when service discovery starts on the provisioning service; the same
     * text during a proxy connection is ignored. The match is on the exact state string, so any
     * change to that text stops the report.
     */
    private var mConnectionStateObserver: Observer<String> = Observer { state ->
        Logger2.tag("TAG_Mesh").i("vm:connectionState changed:$state")
        if (state == "Discovering services....") {
            val uuid = mMeshRepository?.bleMeshManager?.getServiceUuid()
            if (uuid != null && BleMeshManager.MESH_PROVISIONING_UUID == uuid) {
                var json = JSONObject()
                json.put("finishState", 1)
                MeshBridgeMessages.sendEventToH5("provisionDeviceProgress", json)
            }
        }
    }

    /**
     * Handles each message in this order: reply to notifications, settle a waiting control
     * command, then forward vendor state changes to the page.
     */
    private var mMeshMessageObserver: Observer<MeshMessage> = Observer { meshMessage ->
        Logger2.tag("TAG_Mesh").i("vm:meshMessage changed, meshMessage：$meshMessage")
        if (meshMessage != null) {
            ackNotifyStatus(meshMessage)
            handleControlResult(meshMessage)
            sendStateChangedEvent2H5(meshMessage)
        }
    }

    /**
     * Power saving: going to the launcher or home sets the flag and drops the link, so the
     * reconnect timer that the proxy observer arms finds the flag set and skips. Returning to the
     * foreground clears the flag; it reconnects and tells AudioRouter only when the link was made
     * with connectFromH5.
     */
    private val mAppStateChangeListener = object : ActivityLifecycleManager.OnAppStateChangeListener {
        override fun onBackToLauncher() {
            Logger2.tag("TAG_Mesh").i("onBackToLauncher")
            mIsPowerSavingMode = true
            disconnect()
        }

        override fun onForeground() {
            Logger2.tag("TAG_Mesh").i("onForeground，mConnectFromH5:$mConnectFromH5")
            mIsPowerSavingMode = false
            if (mConnectFromH5) {
                Skeleton.getInstance().generateServiceInstance(AudioRouter::class.java)?.onAppForeground()
                reconnect()
            }
        }

        override fun onHomeToLauncher() {
            Logger2.tag("TAG_Mesh").i("onHomeToLauncher")
            mIsPowerSavingMode = true
            disconnect()
        }
    }

    /**
     * Created on first use, so the same receiver object is both registered and unregistered.
     */
    private val bluetoothBroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED != intent?.action) {
                    return
                }
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                // 蓝牙重新打开后恢复连接
                if (state == BluetoothAdapter.STATE_ON && mNeedReconnect) {
                    reconnect()
                }
            }
        }
    }

    /**
     * Tears down and rebuilds the mesh stack, then creates the provisioner from the JSON.
     * Observers are removed before initViewModel replaces the view model fields, because removal
     * goes through those fields and would otherwise miss the old instances. The answer carries the
     * status and msg from the provisioner's Bundle. A null result, a Bundle without "msg", or any
     * exception while parsing or creating gives 1001.
     */
    @MainThread
    fun enableMesh(storeOwner: ViewModelStoreOwner, meshInfoJson: String?): String {
        stopScan()
        clearScanObservers()
        cleanProvisionInfo()
        clearPrevProvisionObservers()
        clearConnectAndMessageObserver()
        mStoreOwner = storeOwner
        initViewModel(storeOwner)
        registerConnectAndMessageObserver()
        try {
            val meshInfo = Gson().fromJson(meshInfoJson, EnableMeshPayload::class.java)
            Logger2.tag("TAG_Mesh").i("enableMesh meshInfoJson： $meshInfo")
            val bundle = Bundle().apply {
                putString("userId", meshInfo?.userId)
                putString("speakerUnicastAddress", meshInfo?.speakerUnicastAddress)
                putString("appKey", meshInfo?.appKey)
                putString("netKey", meshInfo?.netKey)
                putString("ivIndex", meshInfo?.ivIndex)
            }
            val result = mProvisionersViewModel?.initProvisionerByCreate(bundle)
            return if (result != null && result.containsKey("msg")) {
                MeshBridgeMessages.buildResponseJson(result.getInt("status"), result.getString("msg"), null)
            } else {
                MeshBridgeMessages.buildResponseJson(1001, "参数错误", null)
            }
        } catch (e: Exception) {
            Logger2.tag("TAG_Mesh").e("enableMesh exception,${e.message}")
            return MeshBridgeMessages.buildResponseJson(1001, "参数错误", null)
        }
    }

    /**
     * Starts a scan after one of three permission paths. With needCheckPermission it requests the
     * Bluetooth permissions; once they are granted it scans if Bluetooth is on, or shows a toast
     * if not, and a denial does nothing. Without the check, Bluetooth must be on: below Android S
     * it scans straight away, and from S on only when the permissions are already held. Bluetooth
     * off without the check does nothing.
     */
    fun startBleScan(
        storeOwner: ViewModelStoreOwner,
        activity: Activity?,
        serviceType: String?,
        timeoutInSeconds: Int?,
        needCheckPermission: Boolean
    ) {
        val context = BaseApplication.getAppContext()
        // A null timeout keeps the previous value.
        if (timeoutInSeconds != null) {
            mScanTimeoutSeconds = timeoutInSeconds
        }
        if (needCheckPermission) {
            PermissionUtils.requestPermissions(
                context,
                PermissionUtils.getBluetoothPermissions(true),
                object : PermissionCallback {
                    override fun onGranted(grantedPermissions: Array<String>) {
                        if (BleUtils.isBluetoothEnabled()) {
                            doStartScan(storeOwner, serviceType)
                        } else {
                            ToastUtils.showToast(context, R.string.bluetoothmesh_enable_bluetooth_tips)
                        }
                    }

                    override fun onDenied(deniedPermissions: Array<String>, alwaysDeniedAfterRequest: Boolean, cancelled: Boolean) {
                    }

                    override fun showRationale(rationalePermissions: Array<String>) {
                    }
                })
        } else if (BleUtils.isBluetoothEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                doStartScan(storeOwner, serviceType)
            } else {
                val granted = PermissionUtils.hasPermissions(
                    BaseApplication.getAppContext(),
                    PermissionUtils.getBluetoothPermissions(true)
                )
                Logger2.tag("TAG_Mesh").i("startBleScan:PermissionUtil granted:$granted")
                if (granted) {
                    try {
                        doStartScan(storeOwner, serviceType)
                    } catch (e: Exception) {
                        Logger2.tag("TAG_Mesh").e("startBleScan:doStartScan exception:${e.message}")
                    }
                }
            }
        }
    }

    /**
     * All setup is posted to the main looper, because LiveData observeForever must run there. It
     * clears the reconnect flag, stops and resets any earlier scan and rebuilds the scanner view
     * model before observing it, so old results are not reported. Proxy service types filter on
     * the proxy UUID, and anything else, null included, on the provisioning UUID; both paths arm
     * the timeout.
     */
    private fun doStartScan(storeOwner: ViewModelStoreOwner, serviceType: String?) {
        mHandler.post {
            mNeedReconnect = false
            stopScan()
            clearScanResultInfo()
            clearScanObservers()
            initScannerViewModel(storeOwner)
            registerScannerObserver()
            Logger2.tag("TAG_Mesh").i("scan service $serviceType")
            mServiceType = serviceType
            if (serviceType == "multi_mesh_proxy_service" || serviceType == "mesh_proxy_service") {
                mScannerViewModel?.startScan(BleMeshManager.MESH_PROXY_UUID, null, null)
                mHandler.postDelayed(mScanTimeoutRunnable, mScanTimeoutSeconds * 1000L)
            } else {
                mScannerViewModel?.startScan(BleMeshManager.MESH_PROVISIONING_UUID, null, null)
                mHandler.postDelayed(mScanTimeoutRunnable, mScanTimeoutSeconds * 1000L)
            }
        }
    }

    /**
     * From Android S the Bluetooth permissions are requested first, and a denial ends the call
     * silently; below S the connect goes ahead directly.
     */
    fun buildConnect(nodeInfo: String?, connectFromH5: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val context = BaseApplication.getAppContext()
            PermissionUtils.requestPermissions(
                context,
                PermissionUtils.getBluetoothPermissions(true),
                object : PermissionCallback {
                    override fun onGranted(grantedPermissions: Array<String>) {
                        doBuildConnect(nodeInfo, connectFromH5)
                    }

                    override fun onDenied(deniedPermissions: Array<String>, alwaysDeniedAfterRequest: Boolean, cancelled: Boolean) {
                    }

                    override fun showRationale(rationalePermissions: Array<String>) {
                    }
                })
        } else {
            doBuildConnect(nodeInfo, connectFromH5)
        }
    }

    /**
     * Connects to a node named by MAC in the JSON. messageType 1 takes the tiny-mesh path: the
     * node is inserted, and a scan for that MAC stands in for a connection, with the page told
     * disconnected and then connected at once. Any other type keeps a proxy link: the power and
     * Bluetooth listeners are registered, reconnect is enabled and the repository connects to the
     * MAC. Bluetooth off shows a toast, a blank JSON does nothing, and parse errors are only
     * logged.
     */
    private fun doBuildConnect(nodeInfo: String?, connectFromH5: Boolean) {
        if (!BleUtils.isBluetoothEnabled()) { // 蓝牙是否打开
            ToastUtils.showToast(BaseApplication.getAppContext(), R.string.bluetoothmesh_enable_bluetooth_tips)
            return
        }
        if (!nodeInfo.isNullOrBlank()) {
            try {
                Logger2.tag("TAG_Mesh").i("buildConnect nodeInfo:${nodeInfo}")
                val payload = Gson().fromJson(nodeInfo, ReconnectNodePayload::class.java)
                // Every parsed payload replaces the connect timeout, even one whose mac is blank.
                mConnectTimeout = payload?.timeout ?: DEFAULT_CONNECT_TIMEOUT
                if (payload != null && payload.mac.isNotBlank()) {
                    if (1 == payload.messageType) {
                        mMeshRepository?.setTinyMesh(true)
                        addTokenPayloadInfo(payload, true)
                        mApplianceDetailMac = payload.mac
                        // Uses the owner that enableMesh saved; without one, any earlier scanner
                        // view model is kept.
                        initScannerViewModel(mStoreOwner)
                        startScanWithMac(mApplianceDetailMac)
                        sendConnectStatusToH5(false)
                        sendConnectStatusToH5(true)
                    } else {
                        //走用户传递的mac地址的方式
                        registerSavePowerListener()
                        registerBluetoothReceiver()
                        mApplianceDetailMac = payload.mac
                        mNeedReconnect = true
                        mConnectFromH5 = connectFromH5
                        mMeshRepository?.setTinyMesh(false)
                        // Any running repository scan is stopped before connecting; the page hears
                        // disconnected first, and the proxy observer reports later changes.
                        mMeshRepository?.stopScan()
                        sendConnectStatusToH5(false)
                        addTokenPayloadInfo(payload, true)
                        mMeshRepository?.connectToMac(
                            payload.mac,
                            payload.isNeedSetFilterType,
                            payload.isNeedSetWhiteList,
                            payload
                        )
                    }
                }
                // Set for every payload that parses, whichever branch ran.
                mIsPowerSavingMode = false
                mIsConnected = true
            } catch (e: Exception) {
                Logger2.tag("TAG_Mesh").e("buildConnect exception:${e.message}")
            }
        }
    }

    /**
     * Runs from mReconnectRunnable; in power saving it skips, and onForeground is then the way
     * back to a link.
     */
    fun onReconnectTimer() {
        if (mIsPowerSavingMode) {
            Logger2.tag("TAG_Mesh").i("onReconnectTimer isPowerSavingMode,won't reconnect")
        } else {
            reconnect()
        }
    }

    /**
     * Stops the scan and sends status 6 to the page with no device list.
     */
    fun onScanTimeout() {
        stopScan()
        displayScanResult(6, "扫描超时", null)
    }

    /**
     * Reports 2005 naming the last completed step and the step that was running, as "A, but B
     * failed"; without both it uses 配网超时. The link is then dropped with reconnect turned off.
     */
    fun onProvisionTimeout() {
        val data = provisioningViewModel?.getProvisioningStatusLiveData()
        val msg = if (data != null) {
            val previous = data.getProgress(data.getProgressList().size - 2)
            val current = data.getCurrentProgress()
            if (previous != null && current != null) {
                "${previous.getMessage()}, but ${current.getMessage()} failed"
            } else {
                "配网超时"
            }
        } else {
            "配网超时"
        }
        sendProvisionResult(2005, msg)
        disconnectAll()
    }

    /**
     * Answers from the mIsConnected flag, not from the proxy flag that isConnectedToProxy returns.
     */
    @Throws(JSONException::class)
    fun getConnectedStatus(): String {
        Logger2.tag("TAG_Mesh").i("getConnectedStatus： $mIsConnected")
        var obj = JSONObject()
        obj.put("connected", mIsConnected)
        return MeshBridgeMessages.buildResponseJson(0, "success", obj)
    }

    /**
     * Asks a repository built by the factory rather than the stored one, and gives the MAC only
     * while its manager reports connected; otherwise it returns null.
     */
    fun getConnectedMac(): String? {
        val manager = MeshViewModelFactories.createMeshRepository().bleMeshManager
        var mac: String? = null
        if (manager != null && manager.isConnected) {
            mac = manager.bluetoothDevice?.address
        }
        return mac
    }

    /** The mesh devices the scan has found, as the bridge's answer: their UUIDs, comma-joined. */
    fun getDeviceList(): String {
        // Devices without a UUID are skipped; with no scanner or no results, uuids is an empty
        // string.
        val uuids = mScannerViewModel?.getScanResultsLiveData()?.getDevices()
            ?.mapNotNull { it.deviceUUID?.toString() } ?: emptyList()
        val json = JSONObject()
        json.put("uuids", uuids.joinToString(","))
        return MeshBridgeMessages.buildResponseJson(0, "success", json)
    }

    /** Whether the scan has found the device the JSON names (its uuid): its MAC, or 2001 when it is not found. */
    fun findDevice(deviceInfoJson: String?): String {
        // A Gson failure and a null payload both answer 2002, before any scan lookup.
        val payload = try {
            Gson().fromJson(deviceInfoJson, ProvisionDevicePayload::class.java)
        } catch (e: Exception) {
            null
        } ?: return MeshBridgeMessages.buildResponseJson(2002, "参数错误", null)
        // With no scanner view model the lookup also ends as 2001.
        val device = mScannerViewModel?.getScanResultsLiveData()?.getMeshDevice(payload.uuid)
            ?: return MeshBridgeMessages.buildResponseJson(2001, "无此设备", null)
        val json = JSONObject()
        json.put("uuid", payload.uuid)
        json.put("mac", device.address)
        return MeshBridgeMessages.buildResponseJson(0, "success", json)
    }

    /** Resets the selected node: it leaves the network (the repository forgets it when the node answers). */
    fun resetDevice() {
        // Without a selected node nothing is sent.
        val node = mMeshRepository?.selectedNodeLiveData?.value ?: return
        createMeshPdu(node.unicastAddress, ConfigNodeReset())
    }

    fun isMeshProxyEnabled(dumiId: String): String {
        Logger2.tag("TAG_Mesh").i("isMeshProxyEnabled:dumiId:${dumiId}")
        var obj = JSONObject()
        obj.put("enabled", false)
        return MeshBridgeMessages.buildResponseJson(0, "success", obj)
    }

    /**
     * Queues one control command. A blank token or address, or any exception while building, sends
     * controlStatus 4001 to the page; an unknown attribute gets 4002 from buildControlMessage. The
     * message is marked last because it is a batch of one, and its tid is
     * MeshConstants.sequenceNumber at this moment.
     */
    fun setState(setStatePayload: SetStatePayload) {
        Logger2.tag("TAG_Mesh")
            .d("setState setStatePayload: " + Gson().toJson(setStatePayload))
        try {
            if (setStatePayload.token.isNotEmpty() && setStatePayload.address.isNotEmpty()) {
                val mMeshMessage = buildControlMessage(setStatePayload)
                if (mMeshMessage != null) {
                    mMeshMessage.isLast = true
                    mMeshMessage.tid = MeshConstants.sequenceNumber.toInt()
                    mMeshMessage.address = setStatePayload.address
                    mMeshMessage.token = setStatePayload.token
                    mMeshMessage.maxRetry = setStatePayload.maxRetry
                    mMeshMessage.sendTimeout = setStatePayload.sendTimeout
                    mMeshMessage.messageType = setStatePayload.messageType
                    val payloads: MutableList<BaseControlMeshMessage> = ArrayList()
                    payloads.add(mMeshMessage)
                    ControlMessageQueue.addMessages(payloads)
                }
            } else {
                Logger2.tag("TAG_Mesh").e("setStatePayload is illegal")
                MeshBridgeMessages.sendEventToH5(
                    "controlStatus",
                    MeshBridgeMessages.buildResponseJson(4001, "参数错误", null)
                )
            }
        } catch (e: Exception) {
            Logger2.tag("TAG_Mesh").e("setState exception:${e.message}")
            MeshBridgeMessages.sendEventToH5(
                "controlStatus",
                MeshBridgeMessages.buildResponseJson(4001, "参数错误", null)
            )
        }
    }

    /**
     * Handles only a first attribute of "turnOnState": the payload is rewritten as an "onOffState"
     * request and sent through setState, which builds a state query. Any other or missing
     * attribute sends nothing and gives the page no answer.
     */
    fun getState(setStatePayload: SetStatePayload) {
        val first = setStatePayload.attributeList?.getOrNull(0)
        if (first != null && TextUtils.equals(first, "turnOnState")) {
            setStatePayload.attribute = "onOffState"
            setState(setStatePayload)
        }
    }

    /**
     * Maps the attribute to a message type; only the value-carrying types read attributeValue.
     * "ON" is the only value that switches on, so "on" or null switch off. Subscription commands
     * are filled from the payload's first element. An unknown attribute replies 4002 and returns
     * null, which setState treats as nothing to send.
     */
    private fun buildControlMessage(setStatePayload: SetStatePayload): BaseControlMeshMessage? {
        when (setStatePayload.attribute) {
            "turnOnState" -> {
                val message = StandardOnOffMessage()
                message.state = TextUtils.equals("ON", setStatePayload.attributeValue)
                return message
            }
            "COMMAND_ADD_SUBSCRIPTION" ->
                return fillSubscriptionMessage(StandardAddSubscriptionMessage(), setStatePayload)
            "COMMAND_DELETE_SUBSCRIPTION" ->
                return fillSubscriptionMessage(StandardDeleteSubscriptionMessage(), setStatePayload)
            "brightness" -> {
                val message = StandardBrightnessMessage()
                val attributeValue = setStatePayload.attributeValue
                if (attributeValue != null) {
                    // A value that is not a number throws here, and setState reports 4001.
                    message.brightness = attributeValue.toInt()
                }
                return message
            }
            "colorTemperatureInKelvin" -> {
                val message = StandardTemperatureMessage()
                // 格式为 "色温,亮度"
                val values = setStatePayload.attributeValue?.split(",")
                values?.getOrNull(0)?.let { message.temperature = it.toInt() }
                values?.getOrNull(1)?.let { message.lightness = it.toInt() }
                return message
            }
            "COMMAND_UPDATE_SUBSCRIPTION" ->
                return fillSubscriptionMessage(StandardOverwriteSubscriptionMessage(), setStatePayload)
            "COMMAND_REMOVE_DEVICE" -> return StandardConfigNodeResetMessage()
            "onOffState" -> return StandardGetOnOffStateMessage()
        }
        MeshBridgeMessages.sendEventToH5(
            "controlStatus",
            MeshBridgeMessages.buildResponseJson(4002, "不支持的命令", null)
        )
        return null
    }

    /**
     * Fills a subscription command from the first element. The model id and subscription address
     * are parsed as hex, and the element address is the hex unicast address plus the element
     * index: unicast "0010" with index 2 gives 16 + 2 = 18. With no element the message is
     * returned unfilled. A missing model id or subscription address becomes 0, and a missing
     * unicast address leaves the element address as it was.
     */
    fun fillSubscriptionMessage(
        message: StandardBaseSubscriptionMessage,
        setStatePayload: SetStatePayload
    ): StandardBaseSubscriptionMessage {
        val element = setStatePayload.elements?.getOrNull(0)
        if (element != null) {
            message.modelId = element.modelIds?.getOrNull(0)?.toInt(16) ?: 0
            message.subscriptionAddress = setStatePayload.subscriptionAddress?.toInt(16) ?: 0
            val unicastAddress = setStatePayload.unicastAddress
            if (unicastAddress != null) {
                message.elementAddress = unicastAddress.toInt(16) + (element.elementIndex ?: 0)
            }
        }
        return message
    }

    /**
     * 连接设备状态回调到JSH5
     * @param connectStatus
     */
    fun sendConnectStatusToH5(connectStatus: Boolean) {
        // Silent while no MAC is set, which cleanProvisionInfo causes; clean therefore calls this
        // before clearing.
        if (mApplianceDetailMac != null) {
            var json = JSONObject()
            json.put("connectStatus", connectStatus)
            json.put("mac", mApplianceDetailMac)
            MeshBridgeMessages.sendEventToH5("buildConnectStatus", json)
        }
    }

    /**
     * Queues raw mesh data only while the proxy link is up; otherwise it only logs, with no event
     * to the page. Each message takes the payload's address, token, retry, timeout and type, plus
     * the event type BleMesh.SendMeshData. One message with odd-length hex data reports failure
     * for itself and stops the whole batch, so nothing is queued.
     */
    fun sendMeshData(commandInfo: String?) {
        if (mIsConnectedToProxy) {
            try {
                if (commandInfo.isNullOrBlank()) {
                    Logger2.tag("TAG_Mesh").e("sendMeshData : parameter is null")
                    MeshBridgeMessages.sendEventToH5(
                        "controlStatus",
                        MeshBridgeMessages.buildResponseJson(1, "参数错误", null)
                    )
                    return
                }
                val messagePayload = Gson().fromJson<SendMeshDataPayload>(
                    commandInfo,
                    SendMeshDataPayload::class.java
                )
                val dataList = messagePayload.dataList
                if (messagePayload.address.isEmpty() || messagePayload.token.isEmpty() || dataList == null || dataList.isEmpty()) {
                    Logger2.tag("TAG_Mesh").e("sendMeshData : dataList is null")
                    MeshBridgeMessages.sendEventToH5(
                        "controlStatus",
                        MeshBridgeMessages.buildResponseJson(1, "参数错误", null)
                    )
                    return
                }
                for (message in dataList) {
                    message?.eventType = "BleMesh.SendMeshData"
                    message?.address = messagePayload.address
                    message?.token = messagePayload.token
                    val data = message?.data
                    // Hex data needs two characters per byte, so an odd length cannot be split
                    // into bytes.
                    if (message != null && data != null && data.length % 2 != 0) {
                        Logger2.tag("TAG_Mesh").e("sendMeshData : data length is odd number")
                        ControlMessageQueue.reportControlStatus(
                            message,
                            false,
                            1,
                            "参数错误"
                        )
                        return
                    }
                    message?.maxRetry = messagePayload.maxRetry
                    message?.sendTimeout = messagePayload.sendTimeout
                    message?.messageType = messagePayload.messageType
                    val opcode = message?.expectAckOpcode
                    if (opcode != null) {
                        // Keeps all but the last four characters, so "ABCDEF12" becomes "ABCD". A
                        // string shorter than four throws, and the catch turns that into the 参数错误
                        // event.
                        message?.expectAckOpcode = opcode.substring(0, opcode.length - 4)
                    }
                }
                // Only the final item is marked last here; the earlier items are not touched.
                dataList[dataList.size - 1]?.isLast = true
                ControlMessageQueue.addMessages(dataList)
            } catch (e: Exception) {
                Logger2.tag("TAG_Mesh").e("sendMeshData exception:${e.message}")
                MeshBridgeMessages.sendEventToH5(
                    "controlStatus",
                    MeshBridgeMessages.buildResponseJson(1, "参数错误", null)
                )
            }
        } else {
            Logger2.tag("TAG_Mesh").e("device not connected, sendMeshData failed.")
        }
    }

    /**
     * A non-zero status sends that status and message with no data, as the timeout does with 6.
     * Status 0 reports the whole current list, except when the change only refreshes one known
     * device or the list is empty. Each device's UUID goes into uuids. The devices list for
     * multi-mesh scans takes only devices with manufacturer data under id 284, as lowercase hex
     * with the RSSI, so it can be shorter than uuids.
     */
    private fun displayScanResult(status: Int, msg: String, scannerLiveData: ScannerLiveData?) {
        if (status == 0) {
            if (scannerLiveData != null) {
                if (scannerLiveData.getUpdatedDeviceIndex() != null || scannerLiveData.getDevices().isEmpty()) {
                    return
                }
                val uuids = ArrayList<String>()
                val devices = ArrayList<Map<String, Any?>>()
                for (device in scannerLiveData.getDevices()) {
                    val deviceUUID = device.deviceUUID
                    if (deviceUUID != null) {
                        uuids.add(deviceUUID.toString())
                    }
                    val manufacturerSpecificData =
                        device.scanResult?.scanRecord?.getManufacturerSpecificData(284) ?: continue
                    devices.add(
                        mapOf(
                            "uuid" to MeshParserUtils.bytesToHex(manufacturerSpecificData, false)
                                .lowercase(Locale.getDefault()),
                            "rssi" to device.rssi
                        )
                    )
                }
                Logger2.tag("TAG_Mesh").i("displayScanResult:$mServiceType")
                if (mServiceType == "multi_mesh_proxy_service") {
                    Skeleton.getInstance().generateServiceInstance(AudioRouter::class.java)
                        ?.onMultiMeshScanResult(devices)
                } else {
                    var json = JSONObject()
                    json.put("uuids", uuids.joinToString(","))
                    MeshBridgeMessages.sendEventToH5(
                        "displayScanResult",
                        MeshBridgeMessages.buildResponseJson(status, msg, json)
                    )
                }
            }
        } else {
            MeshBridgeMessages.sendEventToH5(
                "displayScanResult",
                MeshBridgeMessages.buildResponseJson(status, msg, null)
            )
        }
    }

    /**
     * Forwards vendor status messages with opcode 248 or 249 as a stateChanged event that carries
     * the raw parameters as hex. updateTime runs first, so a time request gets its reply before
     * the page hears of it. The token is whatever ControlMessageQueue holds now, not one tied to
     * this message.
     */
    fun sendStateChangedEvent2H5(meshMessage: MeshMessage) {
        val status = meshMessage as? VendorModelMessageStatus ?: return
        val src = status.src
        val opCode = status.opCode
        val parameters = status.parameters
        if (248 != opCode && 249 != opCode) {
            return
        }
        updateTime(src, parameters)
        Logger2.tag("TAG_Mesh")
            .d("sendStateChangedEvent2H5 : unicastAddress : $src opcode : $opCode data : ${MeshParserUtils.bytesToHex(parameters, false)}")
        // 地址补齐为4位十六进制
        val builder = StringBuilder(Integer.toHexString(src))
        // Example: src 42 gives "2a", padded to "002a"; longer hex strings keep all their digits.
        while (builder.length < 4) {
            builder.insert(0, "0")
        }
        var json = JSONObject()
        val states = JSONArray()
        val state = JSONObject()
        state.put("unicastAddress", builder.toString())
        state.put("attribute", "rawData")
        state.put("attributeValue", MeshParserUtils.bytesToHex(parameters, false))
        states.put(state)
        json.put("states", states)
        json.put("token", ControlMessageQueue.getToken())
        Logger2.tag("TAG_Mesh").d("received state changed event, payload: $json")
        MeshBridgeMessages.sendEventToH5("stateChanged", json)
    }

    /**
     * Settles the queued command that waits for this answer. A vendor status settles under its own
     * opcode, except 248 and 249, which settle nothing. Each standard status type maps to a fixed
     * opcode: 33284 for on/off, with the state sent as ON or OFF. The subscription status reports
     * success only for status code 0. Other message types are ignored.
     */
    fun handleControlResult(meshMessage: MeshMessage) {
        if (meshMessage is VendorModelMessageStatus) {
            if (meshMessage.opCode != 248 && meshMessage.opCode != 249) {
                ControlMessageQueue.onReceiveAck(meshMessage.opCode, meshMessage.srcAddress)
            } else {
                Logger2.tag("TAG_Mesh").d("receive F8 or F9 active message")
            }
        } else if (meshMessage is GenericOnOffStatus) {
            val bean = ControlResultBean()
            val array = JSONArray()
            var json = JSONObject()
            json.put("attribute", "turnOnState")
            json.put("attributeValue", if (meshMessage.presentState) "ON" else "OFF")
            array.put(json)
            bean.deviceInfo = array
            ControlMessageQueue.onReceiveAck(33284, meshMessage.srcAddress, bean)
        } else if (meshMessage is ConfigNodeResetStatus) {
            ControlMessageQueue.onReceiveAck(32842, meshMessage.src)
        } else if (meshMessage is LightLightnessStatus) {
            ControlMessageQueue.onReceiveAck(33358, meshMessage.srcAddress)
        } else if (meshMessage is LightCtlStatus) {
            ControlMessageQueue.onReceiveAck(33376, meshMessage.srcAddress)
        } else if (meshMessage is ConfigModelSubscriptionStatus) {
            Logger2.tag("TAG_Mesh").i("onReceive ConfigModelSubscriptionStatus:${meshMessage.statusCode}")
            val bean = ControlResultBean()
            bean.isSuccess = meshMessage.statusCode == 0
            ControlMessageQueue.onReceiveAck(32799, meshMessage.src, bean)
        }
    }

    /**
     * Replies to each vendor status with opcode 248 and at least 3 parameter bytes by sending an
     * ack to its source with the same parameters; 249 gets no reply.
     */
    fun ackNotifyStatus(meshMessage: MeshMessage) {
        val status = meshMessage as? VendorModelMessageStatus
        Logger2.tag("TAG_Mesh").d("ackNotifyStatus,MessageStatus:$status")
        if (status == null) {
            return
        }
        val opCode = status.opCode
        val parameters = status.parameters
        Logger2.tag("TAG_Mesh").d("ackNotifyStatus,opcode:$opCode")
        if (248 != opCode) {
            return
        }
        Logger2.tag("TAG_Mesh").d("replay F8 message,parameters.size:${parameters.size}")
        if (parameters.size < 3) {
            return
        }
        val message = VenderAckNotificationMessage()
        message.parameters = parameters
        message.addressInt = status.src
        ControlMessageQueue.doSendMessage(message)
    }

    /**
     * Answers a time request. parameters[0] is the tid, and bytes 1 and 2 form the attribute type,
     * passed to bytesToInt as (0, 0, parameters[2], parameters[1]). Only type 61471 gets a reply,
     * sent through doSendMessage to src with the same parameters. Fewer than 3 bytes are ignored.
     */
    fun updateTime(src: Int, parameters: ByteArray) {
        Logger2.tag("TAG_Mesh").d("updateTime, parameters.size:${parameters.size}")
        if (parameters.size < 3) {
            return
        }
        // Reads a single byte, so the byte order set here makes no difference.
        val tid = ByteBuffer.wrap(parameters).order(ByteOrder.LITTLE_ENDIAN).get()
        val attributeType = MeshParserUtils.bytesToInt(byteArrayOf(0, 0, parameters[2], parameters[1]))
        Logger2.tag("TAG_Mesh").d("updateTime, attributeType:$attributeType")
        // 仅处理时间更新属性
        if (attributeType != 61471) {
            return
        }
        val message = VenderUpdateTimeMessage()
        message.parameters = parameters
        message.tid = tid.toInt()
        message.addressInt = src
        ControlMessageQueue.doSendMessage(message)
    }

    /**
     * Builds and sends the provisioning result, then ends the attempt by clearing the payload,
     * observers, timeout and screen-on flag. Success adds the device key, vid as four hex digits
     * (5 gives "0005") and, for each element, its address under elementIndex and its model ids.
     * 2003 and 2005 mark status fail and still carry any device key; other error codes carry
     * neither. The token is read before cleanPayload runs, and this order depends on that.
     */
    fun sendProvisionResult(status: Int, msg: String) {
        val device = JSONObject()
        val elements = JSONArray()
        device.put("uuid", mProvisionDevicePayload?.uuid)
        device.put("errorCode", "" + status)
        device.put("errorMessage", msg)
        val node = mMeshRepository?.provisionedMeshNodeLiveData?.value
        if (status != 0) {
            if (status == 2003 || status == 2005) {
                device.put("status", "fail")
                device.put("deviceKey", MeshParserUtils.bytesToHex(node?.deviceKey, false))
            }
        } else {
            val deviceKey = MeshParserUtils.bytesToHex(node?.deviceKey, false)
            Logger2.tag("TAG_Mesh").i("device config success, deviceKey")
            device.put("deviceKey", deviceKey)
            device.put("status", "success")
            device.put("vid", String.format("%04x", node?.versionIdentifier))
            val elementMap = node?.elements
            if (elementMap != null) {
                try {
                    for ((_, element) in elementMap) {
                        val elementJson = JSONObject()
                        val modelIds = JSONArray()
                        val elementAddress = element.elementAddress
                        elementJson.put("elementIndex", elementAddress)
                        Logger2.tag("TAG_Mesh").d("elementIndex: $elementAddress")
                        val meshModelMap = element.meshModels
                        for ((_, model) in meshModelMap) {
                            val modelId = model.modelId
                            Logger2.tag("TAG_Mesh").d("modelId: $modelId")
                            val id: String
                            // Example: 0x12345678 formats as "12345678" and is sent as "56781234";
                            // a 16-bit id such as 4096 gives "1000".
                            if (modelId > 65535) {
                                // 厂商模型ID前后两段互换
                                val hex = String.format("%08x", modelId)
                                id = hex.substring(4, 8) + hex.substring(0, 4)
                            } else {
                                id = String.format("%04x", modelId)
                            }
                            modelIds.put(id)
                            Logger2.tag("TAG_Mesh").d("modelIds id: $id")
                        }
                        elementJson.put("modelIds", modelIds)
                        elements.put(elementJson)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger2.tag("TAG_Mesh").e("put element exception: $e")
                }
            }
        }
        Logger2.tag("TAG_Mesh").d("elements length : ${elements.length()}")
        device.put("elements", elements)
        val result = JSONObject()
        result.put("token", mProvisionDevicePayload?.token)
        result.put("device", device)
        cleanPayload()
        clearPrevProvisionObservers()
        notifyProvisionFinished(result)
        clearKeepScreenOn()
    }

    /**
     * Sends under provisionDeviceFinishedFlutterOnly; like notifyProvisionFinished, it first
     * cancels the provision timeout.
     */
    fun notifyProvisionFinishedFlutterOnly(resultJson: JSONObject) {
        mHandler.removeCallbacks(mProvisionTimeoutRunnable)
        MeshBridgeMessages.sendEventToH5("provisionDeviceFinishedFlutterOnly", resultJson)
    }

    /**
     * Cancels the timeout before sending, so a finished attempt cannot also report 2005 later.
     */
    fun notifyProvisionFinished(resultJson: JSONObject) {
        mHandler.removeCallbacks(mProvisionTimeoutRunnable)
        MeshBridgeMessages.sendEventToH5("provisionDeviceFinished", resultJson)
    }

    /**
     * Starts static OOB provisioning on the unprovisioned node, named after the mesh network or ""
     * if there is none. With no node it does nothing; an exception is only logged, and the
     * provision timeout, if armed, then ends the attempt.
     */
    fun onStaticOOBSelected() {
        val node = provisioningViewModel?.getUnprovisionedNodeLiveData()?.value
        if (node != null) {
            try {
                node.nodeName = provisioningViewModel?.meshNetworkLiveData?.getNetworkName() ?: ""
                mMeshManagerApi?.startProvisioningWithStaticOOB(node)
            } catch (e: Exception) {
                Logger2.tag("TAG_Mesh").e("onStaticOOBSelected Exception")
            }
        }
    }

    /**
     * Logs what BleUtils.sha256Hex returns for the lowercase hex of network key 0 and app key 0,
     * not the hex itself.
     */
    fun printMeshKeys() {
        val netKey = MeshParserUtils.bytesToHex(getNetworkKey(0), false).lowercase(Locale.ROOT)
        Logger2.tag("TAG_Mesh").i("doSendMessage use netKey: ${BleUtils.sha256Hex(netKey)}")
        val appKey = MeshParserUtils.bytesToHex(getAppKey(0)?.key, false).lowercase(Locale.ROOT)
        Logger2.tag("TAG_Mesh").i("doSendMessage use appKey: ${BleUtils.sha256Hex(appKey)}")
    }

    /**
     * Starts provisioning and answers at once; progress and the result arrive later as events. The
     * screen is kept on and observers are registered before parsing, so every early exit must undo
     * both. messageType 1 calls deleteNodeIfNeeded for each device's unicast address, then hands
     * off to TinyMeshProvisioner with no timeout here. Any other type needs the scanned device
     * with the payload's uuid (2001 if missing), stores device and payload for the observers,
     * connects and arms a timeout. A parse error answers 2002.
     */
    fun provisionDevice(deviceInfoJson: String?): String {
        try {
            keepScreenOn()
            Logger2.tag("TAG_Mesh").i("provisionDevice deviceInfoJson length： ${deviceInfoJson?.length}")
            // This also cancels every handler timer, including a running scan's timeout, and
            // resets the reconnect state.
            cleanProvisionInfo()
            registerProvisionObserver()
            val payload = Gson().fromJson(deviceInfoJson, ProvisionDevicePayload::class.java)
            if (payload != null && 1 == payload.messageType) {
                mMeshRepository?.setTinyMesh(true)
                val devices = payload.devices
                if (devices != null) {
                    TinyMeshProvisioner.setProvisionPayload(payload)
                    for (item in devices) {
                        mMeshRepository?.deleteNodeIfNeeded(item.unicastAddress)
                    }
                    TinyMeshProvisioner.startProvisioning()
                }
            } else {
                mMeshRepository?.setTinyMesh(false)
                val device = mScannerViewModel?.getScanResultsLiveData()?.getMeshDevice(payload?.uuid)
                    ?: run {
                        clearPrevProvisionObservers()
                        clearKeepScreenOn()
                        return MeshBridgeMessages.buildResponseJson(2001, "无此设备", null)
                    }
                mMeshRepository?.deleteNodeIfNeeded(payload?.unicastAddress)
                extendedBluetoothDevice = device
                mProvisionDevicePayload = payload
                // Lets mConnectionStateObserver recognise the provisioning service and report
                // finishState 1.
                mMeshRepository?.bleMeshManager?.setServiceUuid(BleMeshManager.MESH_PROVISIONING_UUID)
                provisioningViewModel?.connect(BaseApplication.getAppContext(), device, false)
                // Any earlier timer is removed so only this attempt's timer runs; timeoutInSeconds
                // 90 posts 90000 ms.
                mHandler.removeCallbacks(mProvisionTimeoutRunnable)
                val provisionTimeout: Long = payload?.timeoutInSeconds ?: DEFAULT_PROVISION_TIMEOUT_SECONDS
                Logger2.tag("TAG_Mesh").i("timeout duration is,$provisionTimeout")
                mHandler.postDelayed(mProvisionTimeoutRunnable, provisionTimeout * 1000)
            }
            return MeshBridgeMessages.buildResponseJson(0, "success", null)
        } catch (e: Exception) {
            clearPrevProvisionObservers()
            clearKeepScreenOn()
            return MeshBridgeMessages.buildResponseJson(2002, "参数错误", null)
        }
    }

    /**
     * Passes the stored MAC to the repository; after cleanProvisionInfo that MAC is null.
     */
    private fun reconnect() {
        Logger2.tag("TAG_Mesh").i("reconnect，mApplianceDetailMac:$mApplianceDetailMac")
        mMeshRepository?.reconnect(mApplianceDetailMac)
    }

    /**
     * Listens for adapter on/off so the receiver can reconnect when Bluetooth comes back; the
     * action string is the value of BluetoothAdapter.ACTION_STATE_CHANGED. Failures are only
     * logged.
     */
    fun registerBluetoothReceiver() {
        try {
            val filter = IntentFilter()
            filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED")
            BaseApplication.getAppContext().registerReceiver(bluetoothBroadcastReceiver, filter)
        } catch (e: Exception) {
            Logger2.tag("TAG_Mesh").e("register bluetoothReceiver exception : $e")
        }
    }

    /**
     * Clears the power listener and flags on the calling thread, then runs clean on the main
     * thread, posting it when called from elsewhere, because clean removes LiveData observers.
     */
    fun onDestroy() {
        Logger2.tag("TAG_Mesh").i("MeshHelper onDestroy")
        unregisterSavePowerListener()
        mIsPowerSavingMode = false
        mIsConnected = false
        mConnectFromH5 = false
        if (isMainThread()) {
            clean()
        } else {
            mHandler.post {
                clean()
            }
        }
    }

    /**
     * Full teardown. The disconnected status goes to the page before cleanProvisionInfo clears the
     * MAC, since the page hears nothing once the MAC is gone. The receiver may not be registered;
     * unregisterReceiver then throws, and the exception is caught and logged.
     */
    @MainThread
    fun clean() {
        clearScanObservers()
        stopScan()
        sendConnectStatusToH5(false)
        cleanProvisionInfo()
        clearPrevProvisionObservers()
        clearScanResultInfo()
        mStoreOwner = null
        try {
            BaseApplication.getAppContext().unregisterReceiver(bluetoothBroadcastReceiver)
        } catch (e: Exception) {
            Logger2.tag("TAG_Mesh").e("unregister bluetoothReceiver exception : $e")
        }
    }

    /**
     * Resets link state and the command queue and cancels everything pending on the handler: the
     * scan, provision and reconnect timers and any posted scan setup. It calls onCleared on the
     * view models directly and disconnects, but keeps the view model fields, so later calls still
     * reach the same instances.
     */
    fun cleanProvisionInfo() {
        Logger2.tag("TAG_Mesh").i("cleanProvisionInfo")
        mNeedReconnect = false
        mApplianceDetailMac = null
        ControlMessageQueue.clearMessages()
        mIsConnectedToProxy = false
        mHandler.removeCallbacksAndMessages(null)
        mScannerViewModel?.onCleared()
        mProvisionersViewModel?.onCleared()
        provisioningViewModel?.onCleared()
        mModelConfigurationViewModel?.onCleared()
        mModelConfigurationViewModel?.disconnect()
    }

    fun clearScanObservers() {
        Logger2.tag("TAG_Mesh").i("clearScanObservers")
        mScannerViewModel?.getScanResultsLiveData()?.removeObserver(mScannerObserver)
    }

    /**
     * Restarts the tiny-mesh MAC scan with the stored MAC and the same filter as startScanWithMac.
     */
    fun restartTinyMeshScan() {
        Logger2.tag("TAG_Mesh").e("restartTinyMeshScan")
        stopScan()
        startScanWithMac(mApplianceDetailMac)
    }

    fun clearScanResultInfo() {
        Logger2.tag("TAG_Mesh").i("clearScanResultInfo")
        mScannerViewModel?.resetScanner()
    }

    /**
     * Clears the reconnect flag first, so the drop the proxy observer then sees schedules no
     * reconnect.
     */
    fun disconnectAll() {
        mNeedReconnect = false
        disconnect()
    }

    /**
     * Cancelling the timer as well keeps onScanTimeout from reporting 6 after a scan that stopped
     * for another reason.
     */
    fun stopScan() {
        mScannerViewModel?.stopScan()
        mHandler.removeCallbacks(mScanTimeoutRunnable)
    }

    /**
     * Acts on the window of the activity that ActivityLifecycleManager returns as last; with no
     * such activity nothing changes.
     */
    fun clearKeepScreenOn() {
        ActivityLifecycleManager.getInstance().lastActivity?.window
            ?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Set for the length of provisioning; sendProvisionResult and provisionDevice's early exits
     * clear it.
     */
    fun keepScreenOn() {
        ActivityLifecycleManager.getInstance().lastActivity?.window
            ?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun unregisterSavePowerListener() {
        Logger2.tag("TAG_Mesh").i("unregisterSavePowerListener")
        ActivityLifecycleManager.getInstance().removeOnAppStateChangeListener(mAppStateChangeListener)
    }

    /**
     * Removing first keeps a single registration, because doBuildConnect calls this on every proxy
     * connect.
     */
    fun registerSavePowerListener() {
        unregisterSavePowerListener()
        Logger2.tag("TAG_Mesh").i("registerSavePowerListener")
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(mAppStateChangeListener)
    }

    /**
     * The API and repository come from factories, and the three view models come from
     * ViewModelProvider on the owner, so the same owner gives back the same instances. The scanner
     * view model is built separately for each scan.
     */
    fun initViewModel(storeOwner: ViewModelStoreOwner) {
        mMeshManagerApi = MeshViewModelFactories.getMeshManagerApi()
        mMeshRepository = MeshViewModelFactories.createMeshRepository()
        provisioningViewModel = ViewModelProvider(
            storeOwner,
            MeshViewModelFactories.createProvisioningFactory()
        ).get(ProvisioningViewModel::class.java)
        mProvisionersViewModel = ViewModelProvider(
            storeOwner,
            MeshViewModelFactories.createProvisionersFactory()
        ).get(ProvisionersViewModel::class.java)
        mModelConfigurationViewModel = ViewModelProvider(
            storeOwner,
            MeshViewModelFactories.createModelConfigurationFactory()
        ).get(ModelConfigurationViewModel::class.java)
    }

    /**
     * A null owner leaves the previous scanner view model in place.
     */
    fun initScannerViewModel(storeOwner: ViewModelStoreOwner?) {
        if (storeOwner != null) {
            mScannerViewModel = ViewModelProvider(
                storeOwner,
                MeshViewModelFactories.createScannerFactory()
            ).get(ScannerViewModel::class.java)
        }
    }

    /**
     * Removes and then observes, so repeated calls keep one registration per observer.
     * observeForever needs the main thread, and these observers stay until removed rather than
     * following a lifecycle.
     */
    fun registerConnectAndMessageObserver() {
        Logger2.tag("TAG_Mesh").i("registerConnectAndMessageObserver")
        provisioningViewModel?.stringLiveData?.removeObserver(mConnectionStateObserver)
        provisioningViewModel?.stringLiveData?.observeForever(mConnectionStateObserver)
        mModelConfigurationViewModel?.booleanLiveData?.removeObserver(mConnectedToProxyObserver)
        mModelConfigurationViewModel?.booleanLiveData?.observeForever(mConnectedToProxyObserver)
        mModelConfigurationViewModel?.meshMessageLiveData?.removeObserver(mMeshMessageObserver)
        mModelConfigurationViewModel?.meshMessageLiveData?.observeForever(mMeshMessageObserver)
    }

    fun clearConnectAndMessageObserver() {
        Logger2.tag("TAG_Mesh").i("clearConnectAndMessageObserver")
        provisioningViewModel?.stringLiveData?.removeObserver(mConnectionStateObserver)
        mModelConfigurationViewModel?.booleanLiveData?.removeObserver(mConnectedToProxyObserver)
        mModelConfigurationViewModel?.meshMessageLiveData?.removeObserver(mMeshMessageObserver)
    }

    /**
     * Registers the three provisioning observers on the current provisioning view model, removing
     * each first; clearPrevProvisionObservers undoes this after every result.
     */
    fun registerProvisionObserver() {
        Logger2.tag("TAG_Mesh").i("registerProvisionObserver")
        provisioningViewModel?.voidLiveData?.removeObserver(mVoidObserver)
        provisioningViewModel?.voidLiveData?.observeForever(mVoidObserver)
        provisioningViewModel?.getUnprovisionedNodeLiveData()?.removeObserver(mUnprovisionedMeshNodeObserver)
        provisioningViewModel?.getUnprovisionedNodeLiveData()?.observeForever(mUnprovisionedMeshNodeObserver)
        provisioningViewModel?.getProvisioningStatusLiveData()?.removeObserver(mProvisioningStateObserver)
        provisioningViewModel?.getProvisioningStatusLiveData()?.observeForever(mProvisioningStateObserver)
    }

    /**
     * Exceptions are logged so teardown goes on; this runs after each result, on failed starts and
     * before enableMesh rebuilds the view models.
     */
    fun clearPrevProvisionObservers() {
        Logger2.tag("TAG_Mesh").i("clearPrevProvisionObservers")
        try {
            provisioningViewModel?.voidLiveData?.removeObserver(mVoidObserver)
            provisioningViewModel?.getUnprovisionedNodeLiveData()?.removeObserver(mUnprovisionedMeshNodeObserver)
            provisioningViewModel?.getProvisioningStatusLiveData()?.removeObserver(mProvisioningStateObserver)
        } catch (e: Exception) {
            Logger2.tag("TAG_Mesh").e("removeObserver:${e.message}")
        }
    }

    fun registerScannerObserver() {
        Logger2.tag("TAG_Mesh").i("registerScannerObserver")
        mScannerViewModel?.getScanResultsLiveData()?.removeObserver(mScannerObserver)
        mScannerViewModel?.getScanResultsLiveData()?.observeForever(mScannerObserver)
    }

    /**
     * Hands the message for the unicast address to MeshManagerApi.createMeshPdu; before enableMesh
     * nothing happens.
     */
    fun createMeshPdu(addressInt: Int, meshMessage: MeshMessage) {
        mMeshManagerApi?.createMeshPdu(addressInt, meshMessage)
    }

    /**
     * Drops the BLE link but leaves mNeedReconnect as it is; disconnectAll clears it first.
     */
    private fun disconnect() {
        mMeshRepository?.disconnectBle()
    }

    /**
     * Scans without a service UUID, matching the MAC and manufacturer id 284.
     */
    fun startScanWithMac(mac: String?) {
        mScannerViewModel?.startScan(null, mac, 284)
    }

    /**
     * printMeshKeys logs index 0; the result is null before enableMesh.
     */
    fun getAppKey(index: Int): ApplicationKey? {
        return mMeshManagerApi?.meshNetwork?.getAppKey(index)
    }

    /**
     * Before a control message goes out: a link dropped to save power is made again, so the
     * message reaches the proxy.
     */
    fun prepareSend() {
        if (mIsPowerSavingMode && !mIsConnectedToProxy) {
            mIsPowerSavingMode = false
            reconnect()
        }
    }

    /** The device being provisioned; null when none is. */
    fun setProvisioningDevice(device: ExtendedBluetoothDevice?) {
        extendedBluetoothDevice = device
    }

    fun getConnectTimeout(): Long {
        return mConnectTimeout
    }

    /**
     * Raw bytes of the network key at the index; null before enableMesh.
     */
    fun getNetworkKey(index: Int): ByteArray? {
        return mMeshManagerApi?.meshNetwork?.getNetKey(index)?.key
    }

    /**
     * Stores the node from the payload under its unicast address; forceInsert is passed straight
     * to the repository.
     */
    fun addTokenPayloadInfo(payload: ReconnectNodePayload, forceInsert: Boolean) {
        mMeshRepository?.insertNodeIfNeeded(payload.unicastAddress, payload, forceInsert)
    }

    fun isConnectedToProxy(): Boolean {
        return mIsConnectedToProxy
    }

    fun isMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    /**
     * Entry point for incoming PDUs, which go to the repository; before enableMesh nothing
     * happens.
     */
    fun onDataReceived(bluetoothDevice: BluetoothDevice?, mtu: Int, pdu: ByteArray?) {
        mMeshRepository?.onPduReceived(bluetoothDevice, mtu, pdu)
    }

    /**
     * Called by sendProvisionResult after the token has been read.
     */
    fun cleanPayload() {
        mProvisionDevicePayload = null
    }
}
