/*
 * Wires the child-mode feature into the module lifecycle: onCreate registers dlp.states payload
 * parsers, two URL handlers and two service implementations, then subscribes to EventBus until
 * onTerminate. Login and logout events, plus a delayed sync when already logged in, keep
 * ChildPrivacyHelper consent in step with the account. The childrenMode and parentControl handlers
 * resolve clientId and deviceId, falling back to the selected device, ask CircleProvider whether
 * parent control is allowed, and then either open a Flutter page or the study report, or request
 * PARENT_CONTROL authorization. Per-device config from AppConfService picks the H5 or Flutter
 * version of the report.
 */
package com.baidu.duer.superapp.childmode

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.duer.superapp.childmode.dlp.bean.toclient.ExtendTimeLimitOnceAckPayload
import com.baidu.duer.superapp.childmode.service.AutoPowerServiceImpl
import com.baidu.duer.superapp.childmode.service.ChildProtectionProviderImpl
import com.baidu.duer.superapp.service.childprotection.ChildProtectionService
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.child.ChildPrivacyHelper
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.message.states.toclient.GetStatesAckPayload
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateStatesAckPayload
import com.baidu.duer.superapp.dlp.message.states.toserver.UpdateStatesPayload
import com.baidu.duer.superapp.service.member.MemberAuthType
import member.CircleProvider
import router.UrlRouter
import app.config8.UnicomBindApi
import config.AppConfService
import app.flutter.FlutterPageRouter
import app.bootstrap.FaceCardFactory
import app.request.NetworkConstants
import account.AccountService
import com.baidu.duer.superapp.service.user.LoginSuccessEvent
import com.baidu.duer.superapp.service.user.LogoutEvent
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Module
class ChildModeModule : ModuleLifecycle {
    override fun onCreate(context: Context?) {
        registerDlpMessages()
        registerEventHandlers()
        Skeleton.getInstance().registerService(ChildProtectionService::class.java, ChildProtectionProviderImpl::class.java.name)
        // This ChildProtectionService comes from the service.childmode package, a different
        // interface from the one above, and is bound to AutoPowerServiceImpl.
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.service.childmode.ChildProtectionService::class.java, AutoPowerServiceImpl::class.java.name)
        // Needed for the @Subscribe methods below to receive events; EventBus throws if the same
        // object is registered twice, so this pairs with the single unregister in onTerminate.
        EventBus.getDefault().register(this)
    }

    override fun onMainActivityCreate(context: Context?) {
    }

    /**
     * Covers a session already logged in at start-up, when no LoginSuccessEvent will arrive; a
     * missing AccountService counts as logged out and skips the sync.
     */
    override fun onDelayCreate(context: Context?) {
        val accountService : AccountService? = Skeleton.getInstance().generateServiceInstance(
            AccountService::class.java)
        if (accountService?.isLoggedIn() == true) {
            ChildPrivacyHelper.getInstance().syncFromServer()
        }
    }

    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
    }

    override fun isUninstall(): Boolean {
        return false
    }

    override fun onInject() {
        // The factory is created and released at once; no reference to it is kept.
        val faceCardFactory = FaceCardFactory()
        faceCardFactory.release()
    }

    override fun onTrimMemory(level: Int) {

    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(config: Configuration?) {
    }

    /**
     * 注册 Youth 相关 DLP 消息解析器
     */
    fun registerDlpMessages() {
        // Each call maps a namespace and message name to the payload class that incoming
        // dlp.states messages of that name are parsed into: three acks and the UpdateStates
        // message.
        val dlpClientManager = DlpClientManager.instance
        dlpClientManager.registerPayloadParser("dlp.states", "GetStatesAck", GetStatesAckPayload::class.java)
        dlpClientManager.registerPayloadParser("dlp.states", "UpdateStatesAck", UpdateStatesAckPayload::class.java)
        dlpClientManager.registerPayloadParser(
            "dlp.states",
            "ExtendTimeLimitOnceAck",
            ExtendTimeLimitOnceAckPayload::class.java
        )
        dlpClientManager.registerPayloadParser("dlp.states", "UpdateStates", UpdateStatesPayload::class.java)
    }

    /**
     * 监听登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Consent is synced from the server on login and revoked on logout, both delivered
        // on the main thread.
        ChildPrivacyHelper.getInstance().syncFromServer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        // Runs on the main thread, mirroring the sync done on login.
        ChildPrivacyHelper.getInstance().revokeConsent()
    }

    /**
     * 注册childrenMode、parentControl 的回调
     */
    fun registerEventHandlers() {
        // The router's param map is edited in place and later copied into the Flutter page
        // arguments, so keys set here become page parameters.
        UrlRouter.getInstance().registerHandler("childrenMode")
        { context, uri, param ->
            val memberProvider =
                Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
            var clientId = param["clientId"] ?: ""
            var deviceId = param["deviceId"] ?: ""
            // If either id is missing both are replaced from the selected device, so they never
            // mix sources; with no selected device both end up empty.
            if (clientId.isEmpty() || deviceId.isEmpty()) {
                val currentDevice = DeviceConnectionManager.getInstance().selectedDevice
                clientId = currentDevice?.clientId ?: ""
                deviceId = currentDevice?.sn ?: ""
            }
            // A null provider or a false answer takes the else branch, where a null provider means
            // nothing happens at all.
            if (memberProvider?.canUseParentControl(
                    clientId,
                    deviceId
                ) == true
            ) {
                // 设置默认值为0，代表隐藏儿童模式按钮
                if (param["showRightButtonChild"] == null && isChildModeEnabled(clientId)) {
                    // Only set when the caller gave no value and isChildModeEnabled is true for
                    // this client; otherwise the key stays absent.
                    param["showRightButtonChild"] = "0"
                }

                // 解析当前是否为学习平板设备
                val appConfService =
                    Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
                val simpleDidpModel =
                    appConfService?.getDidpModel(clientId, deviceId, false)?.value
                // 解析当前是否为学习平板设备
                val isChildDevice = simpleDidpModel?.clientFeature?.ChildMode?.enableParentMode ?: false
                // Missing service, model or ChildMode config all give "0".
                param["enableParentMode"] = if (isChildDevice) "1" else "0"

                // Both ids are empty here only when no device was selected, so the fallback then
                // yields null and no page opens.
                var selectDevice = if (clientId.isNotEmpty() && deviceId.isNotEmpty()) {
                    DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
                } else {
                    DeviceConnectionManager.getInstance().selectedDevice
                }
                if (selectDevice != null) {
                    // The found device's own ids overwrite the incoming ones so the Flutter page
                    // gets consistent values.
                    param["clientId"] = selectDevice.clientId
                    param["deviceId"] = selectDevice.sn

                    val flutterPageRouter =
                        Skeleton.getInstance().generateServiceInstance(
                            FlutterPageRouter::class.java
                        )
                    flutterPageRouter?.openUrlWithParams(
                        BaseApplication.appContext,
                        "xiaoduapp://open_flutter_page?page=ParentSettings",
                        HashMap<String, Any>(param)
                    )
                }
            } else {
                // Without parent-control rights the user is asked for PARENT_CONTROL authorization
                // instead of opening any page.
                memberProvider?.applyAuth(
                    clientId,
                    deviceId,
                    MemberAuthType.PARENT_CONTROL
                )
            }
        }
        // 家长控制初始跳转青少年页
        UrlRouter.getInstance().registerHandler("parentControl")
        { context, uri, param ->
            val memberProvider =
                Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
            // Ids are passed on as given, possibly null; openStudyReport does its own fallback to
            // the selected device.
            val clientId = param["clientId"]
            val deviceId = param["deviceId"]
            if (memberProvider?.canUseParentControl(
                    clientId,
                    deviceId
                ) == true
            ) {
                openStudyReport(param)
            } else {
                memberProvider?.applyAuth(
                    clientId,
                    deviceId,
                    MemberAuthType.PARENT_CONTROL
                )
            }
        }
    }

    /**
     * 进入青少年模式报告页。支持原生/H5双版本，通过 AppConfService 解析端能力开关 enableAppRenderH5 决策：
     * - enableAppRenderH5=true  → App 内 WebView 打开学习报告 H5
     * - enableAppRenderH5=false → 端侧渲染学习报告
     */
    fun openStudyReport(param: HashMap<String, String>) {
        // Called with the default empty clientId, before the ids are resolved, and reused for both
        // showRightButtonChild and isDuerPad.
        val booIgnored = isChildModeEnabled()
        var clientId = param.get("clientId") ?: ""
        var deviceId = param.get("deviceId") ?: ""
        if (clientId.isEmpty() || deviceId.isEmpty()) {
            clientId = DeviceConnectionManager.getInstance().selectedDevice?.clientId ?: ""
            deviceId = DeviceConnectionManager.getInstance().selectedDevice?.sn ?: ""
        }

        param.apply {
            // For example a true result gives "0" and a false result "1"; a caller-supplied value
            // is kept.
            if (get("showRightButtonChild") == null) {
                this["showRightButtonChild"] =
                    if (booIgnored) "0" else "1"
            }
        }

        // 是否是学习平板设备
        val appConfService =
            Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
        val simpleDidpModel = appConfService?.getDidpModel(clientId, deviceId, false)?.value
        // Missing service, model or ChildMode config counts as false and takes the Flutter branch.
        val enableAppRenderH5 = simpleDidpModel?.clientFeature?.ChildMode?.enableAppRenderH5 ?: false
        if (enableAppRenderH5) { // H5
            param.apply {
                this["isDuerPad"] = if (booIgnored) "1" else "0"
            }
            // 拼接请求参数到URL
            var webUrl =
                NetworkConstants.H5_STUDY_REPORT
            param.apply {
                val sb: StringBuilder = StringBuilder()
                // Every param entry is appended raw as &key=value with no URL encoding, in HashMap
                // iteration order; the ids here are the incoming ones, not the fallback values.
                for (entry in this.entries) {
                    sb.append("&" + entry.key + "=" + entry.value)
                }
                // sb is non-empty here in practice, since showRightButtonChild and isDuerPad were
                // just put into param.
                if (sb.isNotEmpty()) {
                    // Example: a base without '?' and entries a=1, b=2 give "&a=1&b=2", whose
                    // leading '&' is cut to make base?a=1&b=2; a base that already has '?' gets
                    // base&a=1&b=2.
                    webUrl = if (NetworkConstants.H5_STUDY_REPORT.contains("?")) {
                        "${NetworkConstants.H5_STUDY_REPORT}" + "$sb"
                    } else {
                        sb.delete(0,1)
                        "${NetworkConstants.H5_STUDY_REPORT}?$sb"
                    }
                }
            }
            // The WebView screen gets the built URL, the resolved ids and webview_type 1 through
            // an ARouter route.
            val bundle = Bundle()
            bundle.putString("web_url", webUrl)
            if (clientId.isEmpty() || deviceId.isEmpty()) {
                val selectDevice = DeviceConnectionManager.getInstance().selectedDevice
                clientId = selectDevice?.clientId ?: ""
                deviceId = selectDevice?.sn ?: ""
            }
            bundle.putString("clientId", clientId)
            bundle.putString("deviceId", deviceId)
            bundle.putInt("webview_type", 1)
            ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
        } else { // 端侧渲染
            // Same device lookup as the childrenMode handler: no matching or selected device means
            // no page opens.
            var selectDevice = if (clientId.isNotEmpty() && deviceId.isNotEmpty()) {
                DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
            } else {
                DeviceConnectionManager.getInstance().selectedDevice
            }
            if (selectDevice != null) {
                param.apply {
                    this["clientId"] = selectDevice.clientId
                    this["deviceId"] = selectDevice.sn
                }

                val flutterPageRouter =
                    Skeleton.getInstance().generateServiceInstance(
                        FlutterPageRouter::class.java
                    )
                flutterPageRouter?.openUrlWithParams(
                    BaseApplication.appContext,
                    "xiaoduapp://open_flutter_page?page=UsageReport",
                    HashMap<String, Any>(param)
                )
            }
        }
    }

    /**
     * Returns false when no UnicomBindApi service is available, otherwise whatever isBindIgnored
     * reports for clientId, which defaults to empty.
     */
    fun isChildModeEnabled(clientId : String = ""): Boolean {
        var isApiIntercept = false
        val unicomBindApi =
            Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
        unicomBindApi?.let {
            isApiIntercept = it.isBindIgnored(clientId)
        }
        return isApiIntercept
    }
}
