/*
 * Serves the app's DeviceManager and WatchProvider calls for the watch by handing each one to
 * watch-side helpers. These helpers are DlpWatchDemandManager, WatchSettingManager,
 * WatchTipsBarManager, RtcCallManager, WatchStokenManager and SettingUtils. Several methods show a
 * CommonDialog whose buttons reach companion helpers that open settings screens or route to the
 * class-forbid page. refreshBinding posts an unbind event for general_watch devices, and
 * UnbindCallback drops the cuid's stored token once the reply confirms it. switchToMode raises the
 * shared switching flag, and ModeCallback lowers it on either outcome, so isSwitching reports
 * whether a mode request is still out.
 */
package com.baidu.duer.superapp.watch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import app.device.DeviceManager
import app.watch.WatchProvider
import app.request.JsonRequest
import app.request.NetworkConstants
import app.util5.SystemUtils
import app.watch.dlp.DlpWatchDemandManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.rtc.service.RtcCallManager
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.WatchStokenManager
import com.baidu.duer.superapp.watch.setting.WatchTipsBarManager
import com.baidu.duer.superapp.watch.setting.number.PhoneNumberActivity
import com.baidu.duer.superapp.watch.setting.number.WatchNumberActivity
import com.baidu.duer.superapp.watch.setting.util.CryptoUtil
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import router.Router2
import http.HttpCallback2
import http.ApiRequest
import http.HttpClient
import http.ResponseCallback2
import http.Response2
import log.Logger2
import account.AccountService

/**
 * Registered with the skeleton service annotation under the DeviceManager type.
 */
@Service(declare = DeviceManager::class)
class WatchProviderImpl : DeviceManager, WatchProvider {
    /**
     * The flag and helpers live here so the nested, non-inner callback classes can reach TAG and
     * switching without an outer instance.
     */
    companion object{
        const val TAG = "WatchProviderImpl"

        /** A mode change sent to the gateway and not answered yet. */
        @Volatile
        private var switching = false

        

        /**
         * Left empty, so choosing cancel in the phone-number dialog runs no extra action here.
         */
        private fun onNumberCancelClick(view: View?) {
        }

        private fun openPhoneNumberSettings(activity:Activity, view: View?) {
            activity.startActivity(Intent(activity, PhoneNumberActivity::class.java))
        }

        private fun onWatchNumberCancelClick(view: View?) {
        }

        private fun openWatchNumberSettings(activity: Activity, view: View?) {
            activity.startActivity(Intent(activity, WatchNumberActivity::class.java))
        }

        private fun onTryLaterClick(view: View?) {
        }

        /**
         * Opens the class-forbid page with KEY_NEED_CLOUD_DATA set to true.
         */
        private fun onClassForbidClick(view: View?) {
            Router2.getInstance()
                    .build("/watch/ClassForbidActivity")
                    .withBoolean("KEY_NEED_CLOUD_DATA", true)
                    .navigate()
        }
    }

    /**
     * Returns 0 when nothing is selected or the selection is not a GeneralDevice, because the safe
     * cast yields null and the elvis operator supplies 0L.
     */
    fun getDeviceUserId() : Long {
        var device = DeviceConnectionManager.getInstance().getSelectedDevice()
        return (device as? GeneralDevice)?.getUserDeviceId() ?: 0L
    }

    /**
     * Opens the watch settings screen and passes cuid and clientId as extras exactly as given,
     * nulls included.
     */
    override fun setup(cuid: String?, clientId: String?) {
        Router2.getInstance().build("/watch/WatchSettingActivity")
                .withString("KEY_CUID",cuid)
                .withString("KEY_CLIENT_ID",clientId)
                .navigate()
    }

    /**
     * Fires both requests with null callbacks, so nothing here waits for their results.
     */
    override fun clearCache() {
        DlpWatchDemandManager.getInstance().refreshLocation(true, null)
        DlpWatchDemandManager.getInstance().queryBattery(null)
    }

    /**
     * Removes the cuid's token only when the top-level status and resources[0].payload.status are
     * both 0. Fastjson's getIntValue gives 0 for an absent key, so a missing status field counts
     * as 0.
     */
    class UnbindCallback(private val cuid: String?) : ResponseCallback2<String> {
        override fun onSuccess(res: Response2<String>) {
            // Logs the whole response body at error level.
            Logger2.tag(TAG).e("unbind device,resp is ${res.body}")

            try {
                val resObj = JSON.parseObject(res.body)
                if (resObj.getIntValue("status") == 0) {
                    val data = resObj.getJSONObject("data")
                    // An empty resources array makes getJSONObject(0) throw. The catch below
                    // absorbs that, and the token is kept.
                    val resV = data?.getJSONArray("resources")?.getJSONObject(0)
                    val payload = resV?.getJSONObject("payload")
                    if (payload != null && payload.getIntValue("status") == 0) {
                        //删除s_token
                        WatchStokenManager.getInstance().removeCuid(cuid)
                    }
                }
            } catch (e: Exception) {

            }
        }

        /**
         * A failed request leaves the stored token untouched.
         */
        override fun onFail(errCode: Int, err: Throwable) {

        }

    }
    /**
     * Only clients whose device type name is general_watch get a request. An empty clientId
     * returns before any lookup.
     */
    override fun refreshBinding(clientId: String?, cuid: String?) {
        if (TextUtils.isEmpty(clientId)) {
            return
        }
        if (DeviceConnectionManager.getInstance().getDeviceTypeName(clientId) == "general_watch") {
            //向服务端发送解绑事件
            val request : ApiRequest<String> = JsonRequest(String::class.java, NetworkConstants.API_URL, UnbindCallback(cuid))
            // If no AccountService instance can be made, the method returns and the built request
            // is never sent.
            val accountService = Skeleton.getInstance().generateServiceInstance(AccountService::class.java) ?: return
            request.headers.put("cookie","BDUSS="+accountService.getBduss())
            // Body shape: {"url": ..., "params": {"deviceBdussToken": "action:unbind"}}.
            val params = JSONObject()
            try {
                params.put("url", "evnonex://child_watch/login/event")
                val innerObject = JSONObject()
                innerObject.put("deviceBdussToken", "action:unbind")
                params.put("params", innerObject)
            } catch (e: Exception) {

            }
            request.setBody(params.toString())
            // Sent asynchronously. UnbindCallback, holding this cuid, handles the reply.
            HttpClient.getInstance().enqueue(request)
        }
    }

    /**
     * Prompts that the watch number is not set. The positive button opens WatchNumberActivity, and
     * the dialog can be dismissed.
     */
    override fun requestPermissionsIfNeeded(activity: Activity) {
        val dialogBuilder = CommonDialog.Builder(activity)
        dialogBuilder.setTitle(activity.getString(R.string.watch_number_not_set_tips))
        dialogBuilder.setPositiveButton(R.string.watch_go_to_set) {
            openWatchNumberSettings(activity, it)
        }
        dialogBuilder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        dialogBuilder.setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {
            onWatchNumberCancelClick(it)
        }
        dialogBuilder.setCancelable(true)
        dialogBuilder.show()
    }

    /**
     * Same dialog pattern, but about the user's own number. It leads to PhoneNumberActivity.
     */
    override fun setTopActivity(activity: Activity) {
        val dialogBuilder = CommonDialog.Builder(activity)
        dialogBuilder.setTitle(activity.getString(R.string.watch_your_number_not_set_tips))
        dialogBuilder.setPositiveButton(R.string.watch_go_to_set) {
            openPhoneNumberSettings(activity, it)
        }
        dialogBuilder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        dialogBuilder.setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {
            onNumberCancelClick(it)
        }
        dialogBuilder.setCancelable(true)
        dialogBuilder.show()
    }

    override fun initialize(context: Context) {
        // A null encryption result is replaced by an empty string before the remote call.
        DlpWatchDemandManager.getInstance().remoteCall(CryptoUtil.encrypt(SettingUtils.getBoundPhoneText(context)) ?: "", null)
    }

    /**
     * Returns true only when a class-forbid end text exists and a live last activity showed the
     * dialog. For example, with empty text, or with the last activity finishing, it returns false
     * and shows nothing.
     */
    override fun isReady(): Boolean {
        val maxEndTime = WatchTipsBarManager.getInstance().getCurrentTipEndText()
        if (!TextUtils.isEmpty(maxEndTime)) {
            val activity = ActivityLifecycleManager.getInstance().getLastActivity()?: return false
            if(!activity.isDestroyed() && !activity.isFinishing) {
                val dialogBuilder = CommonDialog.Builder(activity)
                // The end text is formatted into the dialog title.
                dialogBuilder.setTitle(activity.getString(R.string.watch_is_in_class_forbid_tips, maxEndTime))
                dialogBuilder.setPositiveButton(R.string.watch_change_setting) {
                    onClassForbidClick(it)
                }
                dialogBuilder.setConfirmTextColor(Color.parseColor("#3C77FC"))
                dialogBuilder.setNegativeButton(R.string.watch_try_later) {
                    onTryLaterClick(it)
                }
                dialogBuilder.setCancelable(true)
                dialogBuilder.show()
                return true
            }
        }
        return false
    }

    /**
     * A null or blank id, such as "  ", falls back to the selected device's id. That becomes "0"
     * when no GeneralDevice is selected.
     */
    override fun updateUserDeviceIdCache(userDeviceId: String?) {
        if (userDeviceId == null || userDeviceId.isBlank()) {
            RtcCallManager.instance.startCall(getDeviceUserId().toString())
        }else {
            RtcCallManager.instance.startCall(userDeviceId)

        }
    }

    override fun isAuthorized(): Boolean {

        // Reads tip flag C, which release() sets.
        return WatchTipsBarManager.getInstance().isTipShownC()
    }

    override fun isScanning(): Boolean {

        // isActive shares this answer, so both report whether an RTC call is in progress.
        return RtcCallManager.instance.isInCall()
    }

    override fun isActive(): Boolean = isScanning()

    override fun disconnect() {
        WatchSettingManager.getInstance().onDeviceChanged(DeviceConnectionManager.getInstance().getSelectedDevice())
    }

    /**
     * Same condition isReady uses before showing the class-forbid dialog.
     */
    override fun isConnected(): Boolean {
        return !TextUtils.isEmpty(WatchTipsBarManager.getInstance().getCurrentTipEndText())
    }

    override fun getMode(): Int {
        // Holds the mode last stored by ModeCallback after a successful switch.
        return WatchSettingManager.getInstance().updateMode
    }

    override fun fetchBindingState(cuid: String?): Int {
        // Returns the battery value cached for this cuid.
        return WatchSettingManager.getInstance().getCachedBattery(cuid)
    }

    override fun startPairing() {
        DlpWatchDemandManager.getInstance().remoteVideoCall(null)
    }

    override fun getUserDeviceId(): String {
        return SettingUtils.getWatchDisplayName()
    }

    override fun syncDevice() {
        SettingUtils.showWatchOfflineDialog()
    }

    override fun getCuid(): String {
        return SettingUtils.getBoundPhoneNumber()
    }

    override fun getBindingStatus(): Int {
        return WatchSettingManager.getInstance().getFenceMaxOrDefault()
    }

    /**
     * Sets tip flag C, which isAuthorized reads.
     */
    override fun release() {
        WatchTipsBarManager.getInstance().markTipShownC()
    }

    override fun checkAvailability(callback: (Boolean) -> Unit) {
        // The callback is passed straight through, so its Boolean comes from the settings sync.
        WatchSettingManager.getInstance().syncSettingsWithoutDevice(callback)
    }

    override fun reset() {
        DlpWatchDemandManager.getInstance().queryBattery(null)
    }

    override fun getAppName(context: Context): String {
        return SettingUtils.getBoundPhoneText(context)
    }

    override fun setCuid(cuid: String?) {
        WatchStokenManager.getInstance().addCuid(cuid)
    }

    /**
     * The argument is ignored; only a short toast is shown.
     */
    override fun setUserDeviceId(userDeviceId: String?) {
        SystemUtils.showShortToast(BaseApplication.getInstance(), "敬请期待")
    }

    override fun isEnabled(): Boolean {
        // Reads tip flag B, which start() sets.
        return WatchTipsBarManager.getInstance().isTipShownB()
    }

    override fun fetchUserDeviceId(callback: (String) -> Unit) {
        SettingUtils.loadCurrentWatchAvatar(callback)
    }

    override fun start() {
        WatchTipsBarManager.getInstance().markTipShownB()
    }

    /**
     * Sets tip flag A, which isSupported reads.
     */
    override fun stop() {
        WatchTipsBarManager.getInstance().markTipShownA()
    }

    override fun isSwitching(): Boolean {
        return switching
    }

    override fun isSupported(): Boolean {
        return WatchTipsBarManager.getInstance().isTipShownA()
    }

    /**
     * On success, clears switching, stores the mode, sends the settings refresh notice, then
     * invokes the callback. On failure, only switching is cleared: updateMode keeps its old value
     * and the callback never runs.
     */
    class ModeCallback(private val mode:Int, private val callback: (() -> Unit)?) : HttpCallback2<String?>() {
        override fun onSuccess(res: String?) {
            switching = false
            WatchSettingManager.getInstance().updateMode = mode
            //客户端再发一个主动通知
            DlpWatchDemandManager.getInstance().sendRefreshSettings(true, "duerwatch://settings/location/update_mode", null)
            callback?.invoke()
        }

        override fun onFail(errCode: Int, err: String?) {
            switching = false
        }

    }
    override fun switchToMode(mode: Int, callback: (() -> Unit)?) {
        // Raised before the request, so isSwitching is true from this call until ModeCallback
        // answers.
        switching = true
        GatewayHttpWatchHelper().setLowLocationPowerMode(mode, ModeCallback(mode, callback))
    }
}
