/*
 * Connects the Flutter home page to native device features over a method channel. onMethodCall
 * routes each incoming Dart method name to a handler. The handler calls a service looked up
 * through Skeleton, such as the mesh controller, login, app config, router or speaker scanner, and
 * answers the call's result. Traffic toward Dart goes through invokeMethod: foreground and
 * background changes, mesh events taken from EventBus on the main thread, scanned speakers and
 * routers, and the public notify methods. Auto-scan state is shared by handleStartAutoScan,
 * handleToBindDevice and handleStopAutoScan through the listener fields, the five-second timer and
 * the shouldStopScan and scanPermissionRefused flags. onDetach releases the EventBus and app-state
 * registrations made at construction.
 */
package com.baidu.duer.superapp.flutter.channel.home

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.flutter.channel.BaseMethodChannel
import app.router2.DuerRouterService
import app.router2.RouterInfoCallback
import app.speaker.callback.SpeakerInfoListener
import app.util5.InputValidator
import app.util5.SystemUtils
import provider.AppProvider
import service.PinWidgetProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.isDoorLockDevice
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.service.config.model.DidpModel
import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem
import com.baidu.duer.superapp.service.device.model.JoinInfo
import com.google.gson.Gson
import com.idlefish.flutterboost.FlutterBoost
import sydato.BridgeMessage
import sydato.MeshDeviceController
import io.reactivex.Observable
import router.Router2
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import login.LoginService
import config.AppConfService
import provider.CallGuard
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import codec.ArgumentEncoder as JsonConverter
import bluetooth.AudioRouter
import bluetooth.BtStateEvent
import logging.Logger

/**
 * One instance serves one messenger, and every handler answers on the channel named by
 * getChannelName. Kotlin runs property initializers and the init block in textual order. So
 * appStateListener must stay declared above init, or it would still be null when it is registered
 * there.
 */
class HomeChannel(messenger: BinaryMessenger) :
    BaseMethodChannel(messenger) {

    companion object {
        /**
         * Shared by all instances and readable from Java as a static. It maps a page name to the
         * page's last reported scroll offset and whether the user was dragging. It is written only
         * by handleFlutterNestedScrollInfo.
         */
        @JvmStatic
        var pageScrollStates = HashMap<String, Pair<Double?, Boolean>>(2)
    }

    /**
     * Set by handleStartAutoScan unless only speakers are scanned, and cleared by
     * handleStopAutoScan. The timer tick checks it for null before registering it with the router
     * service.
     */
    private var routerScanListener: RouterInfoCallback? = null
    private var speakerScanListener: SpeakerInfoListener? = null
    /**
     * The periodic timer that re-registers routerScanListener. It is disposed before a new one is
     * made, on stop, and on detach.
     */
    private var scanDisposable: Disposable? = null

    /**
     * Once true, handleStartAutoScan answers false without scanning. Only setScanPermissionRefused
     * changes it.
     */
    private var scanPermissionRefused: Boolean = false

    /**
     * Turns app lifecycle changes into Dart calls. Both ways of leaving for the launcher send the
     * same didEnterBackground, so Dart cannot tell them apart.
     */
    private val appStateListener = object : ActivityLifecycleManager.AppStateChangeListener {
        override fun onBackToLauncher() {
            Logger.getLogger(getChannelName()).debug("mOnAppStateChangeListener:ENTER_BACKGROUND")
            invokeMethod("didEnterBackground")
        }

        override fun onForeground() {
            Logger.getLogger(getChannelName()).debug("mOnAppStateChangeListener:BACK_TO_FOREGROUND")
            invokeMethod("didBecomeActive")
        }

        override fun onHomeToLauncher() {
            Logger.getLogger(getChannelName()).debug("mOnAppStateChangeListener:ENTER_BACKGROUND")
            invokeMethod("didEnterBackground")
        }

    }

    // 停止自动扫描时是否同时停止音箱扫描
    private var shouldStopScan: Boolean = false

    init {
        EventBus.getDefault().register(this)
        try {
            ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(appStateListener)
        } catch (e: Exception) {
        }

        // This overrides the false initializer above, which runs first because it is declared
        // earlier, so a new channel starts with stopping enabled.
        shouldStopScan = true
    }

    /**
     * A private ViewModel store passed, through viewModelStoreOwner, to the mesh controller's
     * startBleScan and createMesh. ViewModels made there are scoped to this channel rather than to
     * an activity.
     */
    private val viewModelStore = ViewModelStore()

    private val viewModelStoreOwner = ViewModelStoreOwner { viewModelStore }

    /**
     * Answers {"connectStatus": 1} only when a controller exists and reports a connection. A
     * missing controller or a false isConnected gives 0.
     */
    private fun handleConnectedProxyMeshInfo(result: MethodChannel.Result) {
        val meshDeviceController = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        result.success(
            JsonConverter.encode(
                mapOf("connectStatus" to if (meshDeviceController?.isConnected() == true) 1 else 0)
            )
        )
    }

    /**
     * Answers true only for a known under-control device that is a door lock. An unknown or
     * missing applianceId gives false.
     */
    private fun handleIsSupportSwitchNativeHomepage(call: MethodCall, result: MethodChannel.Result) {
        val deviceId = call.argument<String>("applianceId")
        val unControlledDevice = DeviceConnectionManager.getInstance().findUnderControlDevice(deviceId)
        result.success(JsonConverter.encode(unControlledDevice?.isDoorLockDevice() ?: false))
    }

    /**
     * Answers null whether or not a mesh controller was found, so Dart cannot tell a disconnect
     * from a no-op.
     */
    private fun handleDisconnectProxy(result: MethodChannel.Result) {
        Logger.getLogger(getChannelName()).debug("handleMeshDisConnect")
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        instance?.disconnect()
        result.success(null)
    }

    /**
     * Like handleDisconnectProxy, this answers success even when no controller exists.
     */
    private fun handleMeshDestroy(result: MethodChannel.Result) {
        Logger.getLogger(getChannelName()).debug("handleMeshStopBleScan")
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        instance?.onDestroy()
        result.success(null)
    }

    /**
     * 请求Wi-fi配网设备详细信息
     */
    private fun handleProvisionDevice(call: MethodCall, result: MethodChannel.Result) {
        // The raw argument is passed as text. If there are no arguments, Kotlin's toString on null
        // gives the string "null".
        val meshTopo = call.arguments.toString()
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        // If there is no controller or no info, the answer is an encoded empty string rather than
        // an error.
        result.success(JsonConverter.encode(instance?.queryDeviceInfo(meshTopo) ?: ""))
    }

    /**
     * 重连mesh
     */
    private fun handleRebuildMeshConnect(call: MethodCall, result: MethodChannel.Result) {
        Logger.getLogger(getChannelName()).debug("handleMeshRebuildConnect,${call.arguments}")
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        // Gson serializes the argument map into JSON text. Plain toString, as in
        // handleSendMeshData, would give Map notation instead.
        instance?.buildConnect(Gson().toJson(call.arguments))
        result.success(null)
    }

    /**
     * mesh下发数据
     */
    private fun handleSendMeshData(call: MethodCall, result: MethodChannel.Result) {
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        instance?.sendCommand(call.arguments.toString())
        result.success(null)
    }

    /**
     * mesh下发订阅数据
     */
    private fun handleSendSubscriptionData(call: MethodCall, result: MethodChannel.Result) {
        // Serialized with Gson for the same reason as in handleRebuildMeshConnect. The JSON text
        // is both logged and sent.
        val data = Gson().toJson(call.arguments)
        Logger.getLogger(getChannelName()).debug("handleMeshSendSubscriptionData:stateInfo:$data")
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        instance?.sendData(data)
        result.success(null)
    }

    /**
     * 设置mesh状态
     */
    private fun handleSetMeshState(call: MethodCall, result: MethodChannel.Result) {
        // The argument's toString is passed as is, so its format depends on what Dart sends.
        val param = call.arguments.toString()
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        instance?.syncState(param)
        result.success(null)
    }

    /**
     * mesh开启扫描
     * @param timeoutInSeconds 超时时间
     * @param needCheckPermission 是否检查权限
     * @param serviceType 扫描类型
     */
    private fun handleStartLeScan(call: MethodCall, result: MethodChannel.Result) {
        // A missing timeout is passed on as null. A missing needCheckPermission counts as false,
        // because only an explicit true passes the == true check.
        val timeoutInSeconds = call.argument<Int>("timeoutInSeconds")
        val needCheckPermission = call.argument<Boolean>("needCheckPermission") == true
        val serviceType = call.argument<String>("serviceType")
        Logger.getLogger(getChannelName()).debug("StartBleScan,timeout:$timeoutInSeconds,checkPermission:$needCheckPermission,serviceType:$serviceType")
        // The current FlutterBoost activity and the process lifecycle owner are handed over with
        // the private ViewModel owner. The result is answered right away, before any scan output.
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        instance?.startBleScan(
            viewModelStoreOwner,
            ProcessLifecycleOwner.get(),
            FlutterBoost.instance().currentActivity(),
            serviceType,
            timeoutInSeconds,
            needCheckPermission
        )
        result.success(null)
    }

    private fun handleStopLeScan(result: MethodChannel.Result) {
        Logger.getLogger(getChannelName()).debug("handleMeshStopBleScan")
        val instance = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        // Stopping is done by resetting the controller's device state, and the call is answered
        // even when no controller exists.
        instance?.resetDevice()
        result.success(null)
    }

    private fun handlePushDeviceSetting(call: MethodCall, result: MethodChannel.Result) {
        // Missing arguments are passed on as null to the login service.
        val clientId = call.argument<String>("clientId")
        val deviceId = call.argument<String>("deviceId")
        Skeleton.getInstance().generateServiceInstance(LoginService::class.java)?.setDeviceConfig(clientId, deviceId)
        result.success(null)
    }

    private fun handleSelectDevice(call: MethodCall, result: MethodChannel.Result) {
        val clientId = call.argument<String>("clientId")
        val deviceId = call.argument<String>("deviceId")
        // The looked-up device, which may be null when no match is found, is passed straight to
        // setSelectedDevice.
        DeviceConnectionManager.getInstance().setSelectedDevice(
            DeviceConnectionManager.getInstance()
                .findDevice(clientId, deviceId), true
        )
        result.success(null)
    }

    private fun handleSelectIOTDevice(call: MethodCall, result: MethodChannel.Result) {
        val deviceId = call.argument<String>("applianceId")
        // Only door-lock devices are selected. Any other type is logged, and an unknown id does
        // nothing. In both cases the call still succeeds.
        DeviceConnectionManager.getInstance().findUnderControlDevice(deviceId)?.let {
            if (it.isDoorLockDevice()) {
                DeviceConnectionManager.getInstance().setSelectedDevice(it, true)
            } else {
                Logger.error("handleSelectIOTDevice : error IOTDevice type")
            }
        }
        result.success(null)
    }

    private fun handleNeedGoBackDeviceList(call: MethodCall, result: MethodChannel.Result) {
        val backToDeviceList = call.argument<Boolean>("backToDeviceList") == true
        // Writes the flag into the current value of the app config LiveData. If the service, the
        // value or its local part is null, nothing is written.
        Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
            ?.getAppConf()?.value?.local?.isAddIotFromNative = backToDeviceList
        result.success(null)
    }

    private fun handleStartAutoScan(call: MethodCall, result: MethodChannel.Result) {
        Logger.getLogger(getChannelName()).debug("HomeChannel handleStartAutoScan")
        // Resetting to true undoes any earlier handleToBindDevice with a LOUDSPEAKER type, so a
        // later stop halts the speaker BLE scan again.
        shouldStopScan = true
        if (isScanPermissionRefused()) {
            Logger.getLogger(getChannelName())
                .warn("HomeChannel handleStartAutoScan,has refused scan permissions")
            // Answered right away, so this path never starts a scan or asks for permission again.
            result.success(JsonConverter.encode(false))
            return
        }
        speakerScanListener = object : SpeakerInfoListener {
            override fun onSpeakerInfo(speakerInfoMap: Map<String, Any?>?) {
                // Each report is wrapped in a one-element list and posted to the main looper,
                // because Flutter channel calls must run on the platform thread. The same
                // onScanedDevices shape is used for routers.
                speakerInfoMap?.run {
                    Logger.getLogger(getChannelName()).debug("onScannedSpeaker:$speakerInfoMap")
                    val resultList = ArrayList<Map<String, Any?>>()
                    resultList.add(speakerInfoMap)
                    Handler(Looper.getMainLooper()).post {
                        invokeMethod(
                            "onScanedDevices",
                            JsonConverter.encode(resultList)
                        )
                    }
                }
            }

            // Past an earlier refusal, this is the only place the start call's result is
            // answered. A denial is also recorded so later starts answer false at once.
            override fun onPermissionResult(isGranted: Boolean) {
                result.success(JsonConverter.encode(isGranted))
                if (!isGranted) {
                    setScanPermissionRefused(true)
                }
            }
        }
        // Starts the speaker scan. Its listener both streams results and, through
        // onPermissionResult, answers this call.
        Skeleton.getInstance().generateServiceInstance(CallGuard::class.java)
            ?.startScanSpeaker(speakerScanListener)

        val isOnlyScanSpeaker = call.argument<Boolean>("isOnlyScanSpeaker") == true
        // Speaker-only scans return here, before any router listener or timer is set up.
        if (isOnlyScanSpeaker) {
            return
        }

        routerScanListener = object : RouterInfoCallback {
            override fun onPairResult(
                canPaired: Boolean,
                duerRouterInfoMap: HashMap<String, Any>?
            ) {
                // A paired report is kept only if clientId is set and sn is longer than three
                // characters. Its clientId must also map to a supported item. Otherwise it is
                // dropped without telling Dart.
                if (canPaired) {
                    val clientId = duerRouterInfoMap?.get("clientId") as? String
                    val sn = duerRouterInfoMap?.get("sn") as? String
                    val isConfig = duerRouterInfoMap?.get("isConfig") as? Int
                    if (clientId.isNullOrBlank() ||
                        sn.isNullOrBlank() ||
                        sn.length <= 3
                    ) {
                        return
                    }
                    val supportedDeviceItem =
                        DeviceConnectionManager.getInstance().findSupportedItem(clientId)
                    if (supportedDeviceItem == null) {
                        return
                    }
                    // Builds the name from the client name and the last four characters of sn. For
                    // example, sn "AB12345678" gives a name ending "-5678". A four-character sn
                    // such as "WXYZ" yields the whole sn.
                    val deviceName =
                        "${supportedDeviceItem.clientName.toString()}-${sn.substring(sn.length - 4)}"
                    val cuid = duerRouterInfoMap?.get("cuid") as? String
                    val scannedRouter = mapOf(
                        "deviceName" to deviceName,
                        "devicePic" to supportedDeviceItem.clientImage,
                        "clientId" to clientId,
                        "cuid" to cuid,
                        "clientType" to supportedDeviceItem.clientType,
                        "sn" to sn,
                        "isConfig" to isConfig
                    )
                    Logger.getLogger(getChannelName()).debug("onScannedRouter:$scannedRouter")
                    val resultList = ArrayList<Map<String, Any?>>()
                    resultList.add(scannedRouter)
                    Handler(Looper.getMainLooper()).post {
                        invokeMethod(
                            "onScanedDevices",
                            JsonConverter.encode(resultList)
                        )
                    }
                }
            }
        }
        // 每5秒注册一次配对回调
        scanDisposable?.dispose()
        scanDisposable = Observable.interval(5, TimeUnit.SECONDS).subscribe {
            if (routerScanListener != null) {
                Skeleton.getInstance().generateServiceInstance(DuerRouterService::class.java)
                    ?.registerPairCallback(routerScanListener)
            }
        }
    }

    private fun handleToBindDevice(call: MethodCall, result: MethodChannel.Result) {
        @Suppress("UNCHECKED_CAST", "RedundantSuppression")
        val joinInfo = call.argument<Map<String, Any?>>("joinInfo")
        val item = DisplayDeviceItem()
        val jI = JoinInfo()
        jI.type = joinInfo?.get("type") as String?
        jI.url = joinInfo?.get("url") as String?
        jI.devicePrefix = joinInfo?.get("devicePrefix") as String?
        item.joinInfo = jI
        item.clientType = call.argument<String>("clientType")
        item.clientId = call.argument<String>("clientId")
        item.clientName = call.argument<String>("clientName")
        item.clientImage = call.argument<String>("clientImage")

        // For loudspeaker join info, the next stopAutoScanDevice keeps the speaker BLE scan
        // running, until handleStartAutoScan sets the flag back.
        if ("LOUDSPEAKER" == jI.type) {
            shouldStopScan = false
        }

        Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)
            ?.refreshDeviceItem(item)
        result.success(null)
    }

    private fun handleToQrCode(call: MethodCall, result: MethodChannel.Result) {
        Skeleton.getInstance().generateServiceInstance(AppProvider::class.java)?.openScanDialog()
        result.success(null)
    }

    private fun handlerBindScannedDevice(call: MethodCall) {
        Logger.getLogger(getChannelName()).debug("HomeChannel handlerBindScannedDevice")
        // The whole argument map is the scanned device, as sent by Dart. Its clientType picks how
        // binding proceeds.
        val deviceInfo = call.arguments<Map<String, Any?>>()
        deviceInfo?.run {
            when (val clientType = deviceInfo["clientType"] as? String) {
                "LOUDSPEAKER", "CLOCK" -> {
                    // isResetWifi 3 and the device map as payload are the props the speaker screen
                    // receives through launchSpeakerActivity.
                    val mainPropsObj = JSONObject()
                    mainPropsObj.put("isResetWifi", 3)
                    mainPropsObj.put("payload", JSONObject(deviceInfo))
                    launchSpeakerActivity(mainPropsObj)
                }
                "MIRROR" -> {
                    val appConfService = Skeleton.getInstance()
                        .generateServiceInstance(AppConfService::class.java) ?: return
                    try {
                        // If the DIDP model is already loaded, binding happens at once. Otherwise
                        // a forever observer waits for the first change and then removes itself,
                        // even when that value is null and nothing is bound.
                        val didpModelLiveData =
                            appConfService.getDidpModel(deviceInfo["clientId"] as String, true)
                        val didpModel = didpModelLiveData.value
                        if (didpModel != null) {
                            bindThirdPartyLoudspeaker(didpModel, deviceInfo)
                        } else {
                            didpModelLiveData.observeForever(object : Observer<DidpModel> {
                                override fun onChanged(didpModelResult: DidpModel?) {
                                    didpModelResult?.run {
                                        bindThirdPartyLoudspeaker(this, deviceInfo)
                                    }
                                    didpModelLiveData.removeObserver(this)
                                }
                            })
                        }
                    } catch (ignore: NullPointerException) {
                    }
                }

               else -> {   Logger.error("handlerBindScannedDevice : error clientType")}
            }
        }
    }

    /**
     * Only the speaker BLE scan depends on shouldStopScan. The router timer is always disposed and
     * its listener cleared, and audio is always disabled.
     */
    private fun handleStopAutoScan() {
        Logger.getLogger(getChannelName()).debug("HomeChannel handlerStopAutoScan")
        speakerScanListener = null
        if (shouldStopScan) {
            Skeleton.getInstance().generateServiceInstance(CallGuard::class.java)?.stopBleScan()
        } else {
            Logger.getLogger(getChannelName()).debug("shouldStopScan = false,do not stop scanning")
        }
        scanDisposable?.dispose()
        // Clearing the listener also makes any tick that is already under way skip registration.
        routerScanListener = null

        val audioRouter = Skeleton.getInstance().generateServiceInstance(
            AudioRouter::class.java
        )
        audioRouter?.setAudioEnabled(false)
    }

    private fun launchSpeakerActivity(mainPropsObj: JSONObject) {
        val bundle = Bundle()
        // Opens the speaker screen at its SearchDevice scene, with the given props passed as JSON
        // text under nativeProps.
        bundle.putString("defaultScene", "SearchDevice")

        try {
            bundle.putString("nativeProps", mainPropsObj.toString())

            Router2.getInstance()
                .build("/xiaoduspeaker/SpeakerActivity")
                .withBundle(bundle)
                .navigate()
        } catch (e: JSONException) {
            // A JSONException is only logged, so no screen opens.
            Logger.error("JSONException ${e.message}")
        }
    }

    private fun bindThirdPartyLoudspeaker(
        didpModel: DidpModel,
        scannedDeviceMap: Map<String, Any?>
    ) {
        // The third-party speaker config is turned into JSON text by Gson and then parsed into a
        // JSONObject, so it can be merged with the scanned device's fields.
        val thirdPartyLoudSpeakerConfJson =
            Gson().toJson(didpModel.thirdPartyLoudSpeakerConf)
        val thirdPartyLoudSpeakerConfObj = JSONObject(thirdPartyLoudSpeakerConfJson)

        val scannedDeviceObject = JSONObject(scannedDeviceMap)
        val mainPropsObj = JSONObject()
        mainPropsObj.put("isResetWifi", 3)
        mainPropsObj.put("devicePrefix", "jalvozo-M")
        // The merged JSON is sent as the payload, with the same isResetWifi 3 used for first-party
        // speakers plus a fixed devicePrefix.
        mainPropsObj.put(
            "payload",
            InputValidator.mergeJson(thirdPartyLoudSpeakerConfObj, scannedDeviceObject)
        )
        launchSpeakerActivity(mainPropsObj)
    }

    /************************Scan End*************************/
    /************************Multi Terminal Scan Start*************************/

    /**
     * 多端扫描，展示结果
     * @param devices 扫描到的设备
     */
    fun onMultiTerminalScannedDevice(devices: ArrayList<Map<String, Any?>>) {
        Logger.getLogger(getChannelName()).debug("onMultiTerminalScannedDevice devices : $devices")

        // Sends {"status":0,"data":{"list":[...]}} as a JSON string, which is then passed through
        // the encoder again, so Dart receives encoded text holding JSON.
        val params = mapOf<String, Any?>("list" to devices)
        val resultJsonString = JSONObject().apply {
            put("status", 0)
            put("data", JSONObject(params))
        }
        Logger.getLogger(getChannelName()).debug("onMultiTerminalScannedDevice resultJsonString : $resultJsonString")
        invokeMethod(
            method = "displayScanProxyResult",
            arguments = JsonConverter.encode(resultJsonString.toString())
        )
    }
    /************************MultiTerminal Scan End*************************/

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Exceptions thrown here, while a handler runs synchronously, become an error result with
        // code "HomeChannel". Code that runs later in posted runnables, timers or callbacks is
        // outside this try.
        try {
            when (call.method) {
                // 通知start扫描
                "startLeScan" -> handleStartLeScan(call, result)
                "toQrCode" -> {
                    handleToQrCode(call, result)
                }
                "selectIOTDevice" -> {
                    handleSelectIOTDevice(call, result)
                }
                "toBindDevice" -> {
                    handleToBindDevice(call, result)
                }
                "enableMesh" -> {
                    handleEnableMesh(call, result)
                }
                "rebuildMeshConnect" -> {
                    handleRebuildMeshConnect(call, result)
                }
                "sendMeshData" -> {
                    handleSendMeshData(call, result)
                }
                "setMeshState" -> {
                    handleSetMeshState(call, result)
                }
                // 关闭mesh连接
                "disconnectCurrentProxy" -> {
                    handleDisconnectProxy(result)
                }
                // 销毁mesh
                "onDestroy" -> {
                    handleMeshDestroy(result)
                }
                // mesh BLE连接信息
                "getConnectedProxyMeshInfo" -> {
                    handleConnectedProxyMeshInfo(result)
                }
                // stopLeScan
                "stopLeScan" -> {
                    handleStopLeScan(result)
                }
                //解除绑定
                "pushDeviceSetting" -> {
                    handlePushDeviceSetting(call, result)
                }
                "selectDevice" -> {
                    handleSelectDevice(call, result)
                }
                "getBluetoothSearchAuthorization" -> {
                    handleGetBluetoothSearchAuthorization(result)
                }
                "getBluetoothAuthorization" -> {
                    handleGetBluetoothAuthorization(result)
                }
                // 开始扫描音响设备
                "startAutoScanDevice" -> {
                    handleStartAutoScan(call, result)
                }
                // 停止扫描音响设备
                "stopAutoScanDevice" -> {
                    // Answered here because handleStopAutoScan takes no result.
                    handleStopAutoScan()
                    result.success(null)
                }
                "needGoBackDeviceList" -> {
                    handleNeedGoBackDeviceList(call, result)
                }
                // 绑定扫描到的设备
                "bindScanedDevice" -> {
                    handlerBindScannedDevice(call)
                }
                "sendSubscriptionMessageData" -> {
                    handleSendSubscriptionData(call, result)
                }
                "flutterNestedScrollInfo" -> {
                    handleFlutterNestedScrollInfo(call, result)
                }
                "addWidgetOnHuawei" -> {
                    requestAddWidget()
                }
                "getWifiName" -> {
                    handleGetWifiName(result)
                }
                "isSupportSwitchNativeHomepage" -> {
                    handleIsSupportSwitchNativeHomepage(call, result)
                }
                "changeIOTSwitch" -> {
                    //change iot switch
                    handleChangeIOTSwitch()
                }
                "provisionDevice" -> {
                    handleProvisionDevice(call, result)
                }
            }
        }catch (e : Exception){
            Logger.printError("HomeChannel onMethodCall error ${call.method}")
            result.error("HomeChannel", e.message, null)
        }

    }

    fun notifyRebuildOptimalMeshConnect() {
        // Tells Dart to rebuild its optimal mesh connection, with an encoded null as the argument.
        invokeMethod("rebuildOptimalMeshConnect", JsonConverter.encode(null))
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the router re-registration timer so it no longer reaches the router service after
        // detach.
        scanDisposable?.dispose()
        // The isRegistered check keeps unregister safe when called twice. Lifecycle removal errors
        // are ignored, as they are in init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        try {
            ActivityLifecycleManager.getInstance().removeOnAppStateChangeListener(appStateListener)
        } catch (e: Exception) {

        }
    }

    /**
     * Forwards a device-name update to Dart as the iotDeviceUpdate method.
     */
    fun notifyMeshDeviceNameUpdated(messageString: String) {
        Logger.getLogger(getChannelName())
            .debug("updateMeshDeviceName:messageString:$messageString")
        invokeMethod("iotDeviceUpdate", JsonConverter.encode(messageString))
    }

    fun notifyAbortOptimalScan() {
        // Tells Dart to abort its optimal scan, with an encoded null as the argument.
        invokeMethod("abortOptimalScan", JsonConverter.encode(null))
    }

    /**
     * Passes the message text through unchanged, encoded for the channel.
     */
    fun notifyBulkUpdateMeshSubscription(messageString: String) {
        Logger.getLogger(getChannelName())
            .debug("bulkUpdateMeshSubscription:messageString:$messageString")
        invokeMethod("bulkUpdateMeshSubscription", JsonConverter.encode(messageString))
    }

    /**
     * The data's toString is sent, and a null data gives an encoded null. Failures while invoking
     * are only logged, so an EventBus delivery never throws out of here.
     */
    private fun dispatchControlStatus(data: Any?) {
        try {
            invokeMethod(
                "controlStatus",
                JsonConverter.encode(data?.toString())
            )
        } catch (e: Exception) {
            Logger.getLogger(getChannelName()).debug("dispatchControlStatus error : ${e.message}")
        }
    }

    /**
     * 展示扫描结果
     * @param data Any?
     */
    private fun dispatchScanResult(data: Any?) {
        // Unlike the other dispatchers, the raw data is encoded here without toString.
        invokeMethod("displayScanResult", JsonConverter.encode(data))
    }


    /**
     * Delivered on the main thread, so invokeMethod can be called straight from here. Method names
     * not listed below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothMeshCallH5Event(event: BridgeMessage) {
        Logger.getLogger(getChannelName()).debug("onBluetoothMeshCallH5Event:${event.methodName}")
        when (event.methodName) {
            "proxyStateChanged" -> {
                Logger.getLogger(getChannelName()).debug("proxyStateChanged: ${event.data}")
            }

            "buildConnectStatus" -> {
                Logger.getLogger(getChannelName()).debug("buildConnectStatus: ${event.data}")
                // Forwarded to Dart under the same method name, with the data as text.
                invokeMethod(event.methodName, JsonConverter.encode(event.data?.toString()))
            }
            "controlStatus" -> {
                dispatchControlStatus(event.data)
            }
            "provisionDeviceProgress" -> {
                dispatchProvisionDeviceProgress(event.data)
            }
            //配网是否成功
            "provisionDeviceFinished" ->{
                dispatchProvisionDeviceFinished(event.data)
            }
            "displayScanResult" -> {
                dispatchScanResult(event.data)
            }
            "provisionDeviceFinishedFlutterOnly"->{
                dispatchProvisionDeviceFinished(event.data)
            }
        }

    }

    //Wi-Fi配网是否完成（失败或者成功）
    private fun dispatchProvisionDeviceFinished(data: Any?) {
        // The data's toString is sent, and a null data gives an encoded null. Exceptions are only
        // logged.
        try {
            invokeMethod(
                "provisionDeviceFinished",
                JsonConverter.encode(data?.toString())
            )
        } catch (e: Exception) {
            Logger.getLogger(getChannelName()).debug("dispatchProvisionDeviceFinished error : ${e.message}")
        }
    }

    //Wi-Fi配网中回调（带进度)
    private fun dispatchProvisionDeviceProgress(data: Any?) {
        // Here data.toString() runs on a nullable value, so a null payload is sent as the text
        // "null".
        invokeMethod("provisionDeviceProgress",
            JsonConverter.encode(data.toString()))
    }

    /**
     * Asks Dart for its optimal mesh connection and adapts the asynchronous reply to BtStateEvent.
     * With a null listener, the reply is dropped.
     */
    fun getOptimalMeshConnect(listener: BtStateEvent?) {
        invokeMethod("getOptimalMeshConnect", JsonConverter.encode(null), object : MethodChannel.Result {
            override fun success(result: Any?) {
                listener?.onSuccess(result)
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                listener?.onFail(errorCode, errorMessage)
            }

            override fun notImplemented() {
                // notImplemented is reported as a failure with empty code and message.
                listener?.onFail("", "")
            }
        })
    }

    fun requestAddWidget() {
        val pinWidgetProvider =
            Skeleton.getInstance().generateServiceInstance(PinWidgetProvider::class.java)
        // Nothing happens when no PinWidgetProvider service is found.
        pinWidgetProvider?.requestPinWidget()
    }

    private fun handleEnableMesh(call: MethodCall, result: MethodChannel.Result) {
        // The mesh is created on the main looper, and the result is answered from the posted
        // block. An exception inside it is not caught by onMethodCall's try.
        Handler(Looper.getMainLooper()).post {
            val param = call.arguments.toString()
            val instance =
                Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
            result.success(
                JsonConverter.encode(
                    instance?.createMesh(
                        viewModelStoreOwner,
                        ProcessLifecycleOwner.get(),
                        param
                    ) ?: ""
                )
            )
        }
    }

    private fun handleFlutterNestedScrollInfo(call: MethodCall, result: MethodChannel.Result) {
        val pageName = call.argument<String>("pageName")
        val offset = call.argument<Double>("offset")
        val isDragging = call.argument<Int>("isDragging")
        // A missing pageName throws on !!, which onMethodCall turns into an error result. Dragging
        // is true only for isDragging == 1, so 0 or null gives false. A missing offset is stored
        // as null.
        pageScrollStates[pageName!!] = Pair(offset, isDragging != null && isDragging == 1)
        result.success(null)
    }

    private fun handleGetBluetoothSearchAuthorization(result: MethodChannel.Result) {
        // Only checks whether the Bluetooth permissions are already held and answers {"state":
        // true/false}. It never asks the user.
        result.success(
            JsonConverter.encode(
                mapOf(
                    "state" to PermissionUtils.hasPermissions(
                        BaseApplication.getAppContext(),
                        PermissionUtils.getBluetoothPermissions(true)
                    )
                )
            )
        )
    }

    private fun handleGetBluetoothAuthorization(result: MethodChannel.Result) {
        val meshDeviceController = Skeleton.getInstance().generateServiceInstance(MeshDeviceController::class.java)
        // A missing controller answers {"state": false} rather than an error.
        result.success(
            JsonConverter.encode(
                meshDeviceController?.let { deviceController ->
                    mapOf(
                        "state" to deviceController.isReady()
                    )
                } ?: mapOf(
                    "state" to false
                )

            )
        )
    }

    private fun handleGetWifiName(result: MethodChannel.Result) {
        // Asks for fine location and Wi-Fi state permissions, which Android needs before an SSID
        // can be read. The call is answered from the callback, not here.
        PermissionUtils.requestPermissions(
            BaseApplication.getAppContext(),
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE
            ),
            object : PermissionCallback {
                override fun onGranted(permissions: Array<out String>?) {
                    Logger.getLogger(getChannelName())
                        .debug("handleGetWifiName onGranted")
                    result.success(JsonConverter.encode(SystemUtils.getWifiSsid(BaseApplication.getAppContext())))
                }

                override fun onDenied(
                    permissions: Array<out String>?,
                    fromPurposeDialog: Boolean,
                    userClickAlwaysDeny: Boolean
                ) {
                    Logger.getLogger(getChannelName()).debug("handleGetWifiName onDenied")
                    // On denial, Dart receives an encoded null instead of a name.
                    result.success(JsonConverter.encode(null))
                }

                override fun showRationale(permissions: Array<out String>?) {
                    Logger.getLogger(getChannelName())
                        .debug("handleGetWifiName showRationale $permissions")
                    // The SSID is still read while the rationale is shown. Failures here are only
                    // logged.
                    try {
                        result.success(
                            JsonConverter.encode(
                                SystemUtils.getWifiSsid(
                                    BaseApplication.getAppContext()
                                )
                            )
                        )
                    } catch (e: Exception) {
                        Logger.getLogger(getChannelName())
                            .warn("handleGetWifiName error: ${e.message}")
                    }
                }

            })
    }

    private fun handleChangeIOTSwitch() {
        //切换IOT开关；触发重新请求IOT设备列表
        Timer().schedule(object : TimerTask() {
            override fun run() {
                DeviceConnectionManager.getInstance().loadDevices(null)
            }
        }, 3000)
    }

    /**
     * Dart must open its MethodChannel with this exact name, and the same name is used as the
     * logger tag.
     */
    override fun getChannelName(): String = "com.baidu.FlutterHome"

    fun setScanPermissionRefused(refused: Boolean) {
        // Public, so other native code can set or clear the refusal. Inside this class it is set
        // only when the speaker scan reports a denial.
        this.scanPermissionRefused = refused
    }

    fun isScanPermissionRefused(): Boolean {
        // Read at the start of each handleStartAutoScan to decide whether to answer false at once.
        return this.scanPermissionRefused
    }
}
