package com.baidu.duer.superapp.childmode

import account.AccountService
import android.app.Activity
import android.app.AlertDialog
import android.view.ViewGroup
import com.baidu.duer.superapp.childmode.dlp.bean.DurationStructure
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import org.greenrobot.eventbus.EventBus
import app.socket.client.ResultCallback2
import app.config8.RefreshOptions
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.childmode.bean.ServerSettingItem
import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode
import com.baidu.duer.superapp.childmode.dlp.bean.PersonStructure
import com.baidu.duer.superapp.childmode.dlp.bean.PowerTime
import com.baidu.duer.superapp.commonui.pickerview.CustomPickerDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.message.states.toclient.GetStatesAckPayload
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateStatesAckPayload
import com.baidu.duer.superapp.dlp.message.states.toserver.ExtendedSettingItem
import com.baidu.duer.superapp.dlp.message.states.toserver.GetStatesPayload
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem
import com.baidu.duer.superapp.dlp.message.states.toserver.UpdateStatesPayload
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.network.BaseEntity
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.ToServer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import http.HttpClient
import network.Response
import network.ResponseCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import app.device2.sendMessage
import app.request.JsonRequest
import util.DensityUtils
import app.util5.SystemUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Because the object delegates CoroutineScope to MainScope, every launch and async below runs on
 * the main dispatcher and lives until it is cancelled through pendingJobs. Creating the object on
 * first access also runs init, which registers dlpListener.
 */
object ChildProtectionHelper : CoroutineScope by MainScope() {
    /**
     * Console tag for logging
     */
    const val TAG = "ChildProtection"

    /**
     * Set of pending coroutine jobs
     */
    val pendingJobs = LinkedHashSet<Job>()

    /**
     * Keys are built by getSettingKey: "client_device_uri" normally, the bare uri when an id is
     * missing, and "" for an empty uri. Values are mutable ServerSettingItem objects whose data is
     * overwritten in place by updateSetting and the dlp acks. As a LinkedHashMap it preserves
     * insertion order, so the key set handed to listeners follows the order in which settings were
     * first cached.
     */
    private val settingsMap = LinkedHashMap<String, ServerSettingItem>()

    /**
     * CopyOnWriteArrayList iterates a snapshot, so a listener may remove itself while being
     * notified without a ConcurrentModificationException. applySetting's one-shot listener does
     * exactly that inside onSettingsUpdated.
     */
    private val viewList = CopyOnWriteArrayList<ChildModeListener>()

    /**
     * Read again from BaseApplication on every access; nothing is held here.
     */
    private val context get() = BaseApplication.getAppContext()

    /**
     * Written only by setUnlockType, and only for "ANY_ADULT" or "SPECIFIED_PERSON". clearAll
     * resets it to null.
     */
    var unlockType: String? = null

    /**
     * Receives the outcome of an UpdateStates message sent to the device. It turns that outcome
     * into per-uri error or success reports to the views, so it must keep the items that were
     * sent.
     */
    private class SettingsWriteCallback(
        private val items: Array<out SettingItem>,
        private val clientId: String?,
        private val deviceId: String?,
        private val failHint: Boolean
    ) : ResultCallback2 {
        override fun onFail(errCode: String?, errMsg: String?) {
            Logger.tag(TAG).log("update dlp states writeToServer onFail:: $items")
            // Only the hintError=true paths in sendUpdateStates show a toast. The errCode
            // "INVALID_DEVICE_STATUS" selects the device-offline text, and any other code selects
            // the generic network text.
            if (failHint) {
                SystemUtils.showShortToast(
                    context,
                    if (TextUtils.equals(errCode, "INVALID_DEVICE_STATUS")) {
                        R.string.childmode_device_offline_toast
                    } else {
                        R.string.childmode_network_fail
                    }
                )
            }
            // Errors are reported per uri so that listeners such as applySetting's can match their
            // own setting. Items without a uri are dropped because they cannot be keyed.
            notifySettingsError(
                ChildModeErrorCode.DLP_ERROR,
                items.filter { !it.uri.isNullOrEmpty() }.associateBy { it.uri!! }
            )
        }

        override fun onSuccess() {
            Logger.tag(TAG)
                .log("update dlp states writeToServer onSuccess:: $items")
            // Each sent item is reported as a successful UpdateResult keyed by its bare uri.
            // Unlike the HTTP path in updateStates, no reload follows here.
            notifyUpdateResults(
                clientId, deviceId, items.associateBy({ it.uri!! }) {
                    UpdateResult(
                        it.uri, it, true, null
                    )
                }
            )
        }
    }

    /**
     * Only failures to send a GetStates request are surfaced, as DLP_ERROR. A successful send
     * means only that the message went out, because the values themselves arrive later as
     * GetStatesAck in dlpListener.
     */
    private class StatesWriteCallback(private val uris: Array<out String>) :
        ResultCallback2 {
        override fun onFail(errCode: String?, errMsg: String?) {
            Logger
                .tag(TAG)
                .log("request dlp states writeToServer onFail:: $uris")
            notifyError(ChildModeErrorCode.DLP_ERROR)
        }

        override fun onSuccess() {
            Logger.tag(TAG)
                .log("request dlp states writeToServer onSuccess:: $uris")
        }
    }

    /**
     * Bridges HttpClient's callback into the suspended coroutine. Both a null entity and a request
     * failure resume with an exception, which the caller in updateStates turns into a null result
     * and so into the failure branch.
     */
    private class UpdateStatesCallback(private val cont: CancellableContinuation<BaseEntity?>) :
        ResponseCallback<BaseEntity> {
        override fun onSuccess(response: Response<BaseEntity>) {
            val entity = response.getEntity()
            if (entity == null) {
                cont.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                cont.resume(entity)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Same bridge for the get endpoint. getStatesAsync catches the exception, treats the list as
     * null and, when notifyView is set, reports NETWORK_ERROR.
     */
    private class GetStatesCallback(private val cont: CancellableContinuation<ChildProtectGetEntity>) :
        ResponseCallback<ChildProtectGetEntity> {
        override fun onSuccess(response: Response<ChildProtectGetEntity>) {
            val entity = response.getEntity()
            if (entity == null) {
                cont.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                cont.resume(entity)
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            cont.resumeWithException(RuntimeException("Request fail: $code", e))
        }
    }

    /**
     * Registered once for messages from all devices. It reacts to four dlp.states event names.
     * Only GetStatesAck writes values into the cache directly; the other three only trigger
     * loadStates.
     */
    val dlpListener = object : IOnReadListener {
        override fun onRead(message: DlpMessageModel?) {
            // With no view registered, messages are ignored completely, so device pushes that
            // arrive while no screen is open are neither cached nor reloaded.
            if (viewList.isEmpty()
                || message == null
                || message.clientId == null
                || message.deviceId == null
                || message.event == null
            ) return
            if ("dlp.states" == message.event?.header?.namespace) {
                when (message.event?.header?.name) {
                    "GetStatesAck" -> {
                        // changedUris collects cache keys, not bare uris, which matches the key
                        // set getStatesAsync passes to notifyStatesChanged. Entries whose state
                        // has no uri are skipped.
                        val changedUris = mutableSetOf<String>()
                        (message.event?.payload as? GetStatesAckPayload)?.items?.filter { state ->
                            !state.uri.isNullOrEmpty()
                        }?.forEach { state ->
                            val item = settingsMap[getSettingKey(
                                message.clientId,
                                message.deviceId,
                                state.uri
                            )] ?: ServerSettingItem()
                            item.uri = state.uri
                            item.data = state.data
                            // An existing entry is reused, so its enabled flag and options survive
                            // and only uri and data are replaced. A uri not yet cached gets a
                            // fresh ServerSettingItem with that type's defaults.
                            settingsMap[getSettingKey(message.clientId, message.deviceId, state.uri)] =
                                item
                            changedUris.add(getSettingKey(message.clientId, message.deviceId, state.uri))
                        }
                        // Views are notified even when the ack carried no usable state and the set
                        // is empty.
                        notifyStatesChanged(message.clientId, message.deviceId, changedUris)
                    }
                    "UpdateStatesAck" -> {
                        (message.event?.payload as? UpdateStatesAckPayload).let { ack ->
                            val changedUris = mutableSetOf<String>()
                            // The ack's own result values are not applied. Each acknowledged uri
                            // is mapped to the set of uris to re-read instead, and uris outside
                            // the listed ones add nothing.
                            ack?.results?.filter { !it.uri.isNullOrEmpty() }?.forEach {
                                when (it.uri) {
                                    "duershow://settings/child_friendly_mode/time_limit/enabled",
                                    "duershow://state/child_friendly_mode/time_limit/current_state",
                                    "duershow://settings/child_friendly_mode/time_limit/interval",
                                    "duershow://settings/child_friendly_mode/enabled",
                                    "duershow://settings/child_friendly_mode/time_limit/duration" -> {
                                        // An ack for any of the five time-limit or mode uris
                                        // re-reads the whole time-limit group, including
                                        // current_state_end_time, which is never itself in the ack
                                        // list. For example, an ack for time_limit/duration
                                        // reloads enabled, current_state, current_state_end_time,
                                        // duration and interval together.
                                        changedUris.add("duershow://settings/child_friendly_mode/time_limit/enabled")
                                        changedUris.add("duershow://state/child_friendly_mode/time_limit/current_state")
                                        changedUris.add("duershow://state/child_friendly_mode/time_limit/current_state_end_time")
                                        changedUris.add("duershow://settings/child_friendly_mode/time_limit/duration")
                                        changedUris.add("duershow://settings/child_friendly_mode/time_limit/interval")
                                    }
                                    "duershow://settings/child_friendly_mode/unlock_type" ->
                                        changedUris.add("duershow://settings/child_friendly_mode/unlock_type")
                                    "duershow://settings/child_friendly_mode/unlock_person_list" ->
                                        changedUris.add("duershow://settings/child_friendly_mode/unlock_person_list")
                                }
                            }
                            // These are bare uris, which is the form getStatesAsync compares
                            // against the server's disabled items. If the ack is null or nothing
                            // matched, the set is empty: the full server fetch and view
                            // notification still run, but no device request follows.
                            loadStates(
                                message.clientId,
                                message.deviceId,
                                *changedUris.toTypedArray()
                            )
                        }
                    }
                    "UpdateStates" -> {
                        // A device-initiated change reloads the uris it lists. If the payload is
                        // not an UpdateStatesPayload, or has no items, the `?: return` leaves
                        // onRead without any reload.
                        loadStates(
                            message.clientId,
                            message.deviceId,
                            *(message.event?.payload as? UpdateStatesPayload)?.items?.map { it.uri }
                                ?.toTypedArray() ?: return
                        )
                    }
                    "ExtendTimeLimitOnceAck" -> {
                        // Extending the limit once can only change the current state and its end
                        // time, so only these two are re-read.
                        loadStates(
                            message.clientId,
                            message.deviceId,
                            "duershow://state/child_friendly_mode/time_limit/current_state",
                            "duershow://state/child_friendly_mode/time_limit/current_state_end_time"
                        )
                    }
                }
            }
        }
    }

    /**
     * The listener is added here for the whole lifetime of the object. clearAll does not remove
     * it.
     */
    init {
        DlpClientManager.getInstance().addMultiDeviceReadListener(dlpListener)
    }

    /**
     * 获取自动开关机起止时间
     */
    fun getAutoPowerTime(clientId: String?, deviceId: String?): PowerTime? {
        // The cached value is expected as a JSONObject, which is the form setAutoPowerTime stores.
        // Data of any other type is passed on as null.
        return JSON.toJavaObject(
            getSettingData(
                getSettingKey(
                    clientId,
                    deviceId,
                    "duershow://settings/child_protect/auto_power_on_off/time"
                )
            ) as? JSONObject,
            PowerTime::class.java
        )
    }

    /**
     * 获取自动开关机使能
     */
    fun isAutoPowerOnEnabled(clientId: String?, deviceId: String?): Boolean {
        // A missing entry or a non-Boolean value reads as false.
        return getSettingData(
            getSettingKey(
                clientId,
                deviceId,
                "duershow://settings/child_protect/auto_power_on_off/enable"
            )
        ) as? Boolean ?: false
    }

    /**
     * 获取允许操作人列表
     */
    fun getUnlockPersonList(clientId: String?, deviceId: String?): MutableList<PersonStructure> {
        // The list is cached as a JSON string. Whenever the cast or parseArray yields null, as for
        // a missing entry, the elvis returns a new empty mutable list, so callers can add to the
        // result.
        return JSON.parseArray(
            getSettingData(
                getSettingKey(
                    clientId,
                    deviceId,
                    "duershow://settings/child_friendly_mode/unlock_person_list"
                )
            ) as? String,
            PersonStructure::class.java
        ) ?: mutableListOf()
    }

    /**
     * 获取解锁密码，如果未配置，可能为null
     */
    fun getUnlockPassword(clientId: String?, deviceId: String?): String? {
        return getSettingData(
            getSettingKey(
                clientId,
                deviceId,
                "duershow://settings/child_friendly_mode/unlock_password"
            )
        ) as? String
    }

    /**
     * Any stored value other than the two recognised types, including null, becomes "ANY_ADULT",
     * so the result is never null despite its type. For example, a missing entry gives
     * "ANY_ADULT".
     */
    fun getUnlockTypeOrDefault(clientId: String?, deviceId: String?): String? {
        return getUnlockType(clientId, deviceId).let {
            if (it == "ANY_ADULT" || it == "SPECIFIED_PERSON") it else "ANY_ADULT"
        }
    }

    /**
     * 获取解锁类型
     */
    fun getUnlockType(clientId: String?, deviceId: String?): String? {
        return getSettingData(
            getSettingKey(
                clientId,
                deviceId,
                "duershow://settings/child_friendly_mode/unlock_type"
            )
        ) as? String
    }

    /**
     * 获取快锁
     */
    fun isQuickLock(clientId: String?, deviceId: String?): Boolean {
        // A missing entry or a non-Boolean value reads as false.
        return getSettingData(
            getSettingKey(
                clientId,
                deviceId,
                "duershow://settings/child_protect/time_limit/quick_lock"
            )
        ) as? Boolean ?: false
    }

    /**
     * 根据设置键获取设置数据
     */
    fun getSettingData(uri: String): Any? {
        // Expects a full cache key from getSettingKey, not a bare uri. A bare uri only finds
        // entries that were cached while an id was missing.
        return settingsMap[uri]?.data
    }

    /**
     * 获取设置项的键
     */
    fun getSettingKeys(): Set<String> {
        // Returns the map's live key view rather than a copy, so the set reflects later additions
        // and clearAll.
        return settingsMap.keys
    }

    /**
     * 添加设置项
     */
    fun addSettingItem(clientId: String?, deviceId: String?, dataItem: Map<String, Any?>?) {
        // Null or empty maps are ignored, as are maps whose "uri" is not a String. A valid item
        // replaces any cached entry whole, so earlier data and options are lost, and "enabled"
        // keeps ServerSettingItem's default when it is absent or not a Boolean.
        if (dataItem != null && dataItem.isNotEmpty()) {
            val item = ServerSettingItem()
            item.data = dataItem["data"]

            val uri = dataItem["uri"]
            if (uri is String) {
                item.uri = uri
                val options = dataItem["options"]
                // Null elements of the options list are dropped. A non-list value leaves the
                // options as ServerSettingItem creates them.
                if (options is List<*>) {
                    item.options = options.filterNotNull()
                }
                val enabled = dataItem["enabled"]
                if (enabled is Boolean) {
                    item.enabled = enabled
                }
                settingsMap[getSettingKey(clientId, deviceId, uri)] = item
            }
        }
    }

    /**
     * 设置儿童脸部信息列表
     */
    fun setChildDetectList(clientId: String?, deviceId: String?, value: List<PersonStructure>) {
        // Stored as a JSON string, which is the form getChildDetectList parses back.
        updateSetting(
            clientId,
            deviceId,
            "duershow://settings/child_friendly_mode/child_detect_list",
            JSON.toJSONString(value)
        )
    }

    /**
     * 获取儿童脸部信息列表
     */
    fun getChildDetectList(clientId: String?, deviceId: String?): MutableList<PersonStructure> {
        return JSON.parseArray(
            getSettingData(
                getSettingKey(
                    clientId,
                    deviceId,
                    "duershow://settings/child_friendly_mode/child_detect_list"
                )
            ) as? String,
            PersonStructure::class.java
        ) ?: mutableListOf()
    }

    /**
     * 设置允许操作人列表
     */
    fun setUnlockPersonList(clientId: String?, deviceId: String?, value: List<PersonStructure>) {
        updateSetting(
            clientId,
            deviceId,
            "duershow://settings/child_friendly_mode/unlock_person_list",
            JSON.toJSONString(value)
        )
    }

    /**
     * 设置快锁
     */
    fun setQuickLock(clientId: String?, deviceId: String?, value: Boolean) {
        updateSetting(
            clientId,
            deviceId,
            "duershow://settings/child_protect/time_limit/quick_lock",
            value
        )
    }

    /**
     * 设置自动开关机时间
     */
    fun setAutoPowerTime(clientId: String?, deviceId: String?, value: PowerTime?) {
        // The round trip through a JSON string turns PowerTime into a JSONObject, the form that
        // getAutoPowerTime casts to before converting back.
        updateSetting(
            clientId,
            deviceId,
            "duershow://settings/child_protect/auto_power_on_off/time",
            JSON.parseObject(JSON.toJSONString(value))
        )
    }

    /**
     * 设置自动开关机使能
     */
    fun setAutoPowerEnabled(clientId: String?, deviceId: String?, value: Boolean?) {
        updateSetting(
            clientId,
            deviceId,
            "duershow://settings/child_protect/auto_power_on_off/enable",
            value
        )
    }

    /**
     * 设置解锁密码
     */
    fun setUnlockPassword(clientId: String?, deviceId: String?, value: String?) {
        updateSetting(
            clientId,
            deviceId,
            "duershow://settings/child_friendly_mode/unlock_password",
            value
        )
    }

    /**
     * 设置解锁方式
     */
    fun setUnlockType(clientId: String?, deviceId: String?, value: String?) {
        // Only the two recognised types update unlockType, but any value, null included, is still
        // written. reload=false means no states are re-read after a successful server write.
        if (value == "ANY_ADULT" || value == "SPECIFIED_PERSON") {
            unlockType = value
        }
        updateSetting(
            clientId,
            deviceId,
            "duershow://settings/child_friendly_mode/unlock_type",
            value,
            false
        )
    }

    /**
     * 更新设置项
     */
    fun updateSetting(
        clientId: String?,
        deviceId: String?,
        uri: String,
        value: Any?,
        reload: Boolean = true
    ) {
        // The cached entry is updated optimistically, and only if it already exists; unknown keys
        // are not added. Because updateStates routes each item by its cached enabled flag, a
        // setting that was never cached always goes to the device channel.
        settingsMap[getSettingKey(clientId, deviceId, uri)]?.let {
            it.data = value
        }
        // Forwards the bare uri and value to updateStates, which returns without sending anything
        // if either id is null or empty.
        updateStates(clientId, deviceId, reload, SettingItem(uri, value))
    }

    /**
     * Shows a two-column hour and minute picker and reports the picked time to the listener as
     * numbers, with -1 for the "-" entry when allowInvalidVal is set.
     */
    fun showTimePicker(
        fragmentManager: FragmentManager,
        currentTimeStr: String?,
        allowInvalidVal: Boolean,
        listener: (DialogFragment, Int, Int) -> Unit
    ) {
        val hourData = (0..23).map { it.toString() }.toMutableList()
        val minuteData = (0..59).map { it.toString() }.toMutableList()
        // With allowInvalidVal a "-" entry is placed at index 0 of both columns, which shifts
        // every real value up by one index.
        if (allowInvalidVal) {
            hourData.add(0, "-")
            minuteData.add(0, "-")
        }

        // -1 stands for no time. It stays -1 when currentTimeStr is null or empty, and the
        // increment below then turns it into index 0, the "-" entry.
        var hour = -1
        var minute = -1

        if (!currentTimeStr.isNullOrEmpty()) {
            parseTime(currentTimeStr)?.let {
                val calendar = Calendar.getInstance()
                calendar.time = it
                hour = calendar[Calendar.HOUR_OF_DAY]
                minute = calendar[Calendar.MINUTE]
            } ?: run {
                // A string that does not parse as HH:mm preselects 00:00.
                hour = 0
                minute = 0
            }
        }

        // Converts values into picker indices. For example, "07:30" gives hour 7 and minute 30,
        // which become indices 8 and 31 and point at "7" and "30" behind the leading "-".
        if (allowInvalidVal) {
            hour++
            minute++
        }

        // The third option index is ignored because the picker has only two columns.
        CustomPickerDialog.Builder<String>()
            .setOnOptionsSelectListener { dialog: DialogFragment, option1: Int, option2: Int, option3: Int ->
                onTimePicked(allowInvalidVal, listener, dialog, option1, option2)
            }
            .setCyclic(false)
            .setPicker(hourData, minuteData)
            .setSelectOptions(hour, minute)
            .build()
            .show(fragmentManager, "TimePickerDialog")
    }

    private fun onTimePicked(
        allowInvalidVal: Boolean,
        listener: (DialogFragment, Int, Int) -> Unit,
        dialog: DialogFragment,
        hour: Int,
        minute: Int
    ) {
        // 首项为"-"时，选中下标需减一
        if (allowInvalidVal) {
            // Undoes the one-index shift. Picking "-" gives -1, and formatTime then renders any
            // negative hour or minute as "".
            listener(dialog, hour - 1, minute - 1)
        } else {
            listener(dialog, hour, minute)
        }
    }

    /**
     * fetchAll=true means every setting the server reports as not enabled is then requested from
     * the device.
     */
    fun refreshStates(clientId: String?, deviceId: String?) {
        getStatesAsync(clientId, deviceId, true)
    }

    /**
     * The server fetch is always complete. Only the listed uris that the server reports as not
     * enabled are also requested from the device.
     */
    fun loadStates(clientId: String?, deviceId: String?, vararg uris: String) {
        getStatesAsync(clientId, deviceId, false, *uris)
    }

    /**
     * Returns null without launching anything, and without notifying any view, when either id is
     * null or empty. Otherwise the Deferred is recorded in pendingJobs so that clearAll can cancel
     * it.
     */
    private fun getStatesAsync(
        clientId: String?,
        deviceId: String?,
        fetchAll: Boolean,
        vararg uris: String,
        notifyView: Boolean = true
    ): Deferred<MutableList<ServerSettingItem>?>? {
        if (clientId.isNullOrEmpty() || deviceId.isNullOrEmpty()) {
            return null
        }
        return async {
            val headers = hashMapOf<String, String?>().apply {
                if (!clientId.isNullOrEmpty() && !deviceId.isNullOrEmpty()) {
                    put("client-id", clientId)
                    put("device-id", deviceId)
                }
            }

            // Any exception from the request, including the callbacks' null-entity and failure
            // exceptions, becomes a null list, which the code below reports as NETWORK_ERROR.
            val itemList: MutableList<ServerSettingItem>? = try {
                suspendCancellableCoroutine<ChildProtectGetEntity> { cont ->
                    val request = JsonRequest(
                        ChildProtectGetEntity::class.java,
                        "/xiaoduapp/v1/child/protection/get",
                        GetStatesCallback(cont)
                    )
                    // A fresh object as tag identifies just this request, so that cancelling the
                    // coroutine cancels only this request in HttpClient.
                    request.setTag(Any())
                    headers.forEach { request.addHeader(it.key, it.value) }
                    cont.invokeOnCancellation { HttpClient.getInstance().cancel(request.getTag()) }
                    HttpClient.getInstance().get(request)
                }.data
            } catch (exception: Exception) {
                Logger.tag(TAG)
                    .log("getStatesInternal:: request fail")
                null
            }

            // Enabled items overwrite their cache entry. Items that are not enabled only fill an
            // empty slot, so an entry already cached, for example one filled by GetStatesAck,
            // keeps its data. Items without a uri are skipped.
            itemList?.let {
                val enabledMap = mutableMapOf<String, ServerSettingItem>()
                val disabledMap = mutableMapOf<String, ServerSettingItem>()
                it.filter { data ->
                    !data.uri.isNullOrEmpty()
                }.forEach { data ->
                    if (data.enabled) {
                        settingsMap[getSettingKey(clientId, deviceId, data.uri)] = data
                        enabledMap[data.uri!!] = data
                    } else {
                        settingsMap[getSettingKey(clientId, deviceId, data.uri)] =
                            settingsMap[getSettingKey(clientId, deviceId, data.uri)] ?: data
                        disabledMap[data.uri!!] = data
                    }
                }
                if (notifyView) {
                    // The whole key set is sent, including other devices' keys, and it is the
                    // map's live view. Listeners such as the one built in addSettingsListener
                    // filter it themselves.
                    notifyStatesChanged(clientId, deviceId, settingsMap.keys)
                }
                // Example: the server returns A enabled and B and C not enabled. loadStates(c, d,
                // "B") asks the device for B only, loadStates(c, d, "X") asks for nothing, and
                // refreshStates asks for both B and C.
                if (disabledMap.isNotEmpty()) {
                    (if (fetchAll) {
                        disabledMap.keys
                    } else {
                        uris.toMutableSet().filter { disabledMap.keys.contains(it) }
                    }).let {
                        if (it.isNotEmpty()) {
                            requestStates(clientId, deviceId, *it.toTypedArray())
                        }
                    }
                }
            }
            // Only a failed request counts as an error. An empty list from the server still
            // notifies views and reports no error.
            if (itemList == null && notifyView) {
                notifyError(ChildModeErrorCode.NETWORK_ERROR)
            }
            itemList
        }.also { pendingJobs.add(it) }
    }

    /**
     * Builds a one-entry mutable map from the given key and value.
     */
    fun createParamMap(key: String, value: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        map[key] = value
        return map
    }

    private fun notifyError(errorCode: ChildModeErrorCode) {
        viewList.forEach {
            it.onError(errorCode)
        }
    }

    private fun notifyStatesChanged(clientId: String?, deviceId: String?, uris: Set<String>) {
        viewList.forEach {
            it.onUriSetUpdated(clientId, deviceId, uris)
        }
    }

    /**
     * If no device is found, or it is not a GeneralDevice, nothing is sent and no error is
     * reported. Answers come back later through dlpListener as GetStatesAck.
     */
    private fun requestStates(clientId: String?, deviceId: String?, vararg uris: String) {
        val device = DeviceConnectionManager.getInstance()
            .findDevice(clientId, deviceId) as? GeneralDevice
        device?.sendMessage(
            ToServer(
                Header("dlp.states", "GetStates"),
                GetStatesPayload().apply { this.uris = uris.toList() }
            ), StatesWriteCallback(uris)
        )
    }

    /**
     * Errors are delivered through onSettingItemsFetched, paired with the items they concern,
     * keyed by bare uri.
     */
    private fun notifySettingsError(
        errorCode: ChildModeErrorCode,
        items: Map<String, SettingItem>
    ) {
        viewList.forEach {
            it.onSettingItemsFetched(errorCode, items)
        }
    }

    /**
     * As in requestStates, a missing or non-GeneralDevice device means the items are silently not
     * sent. hintError decides whether SettingsWriteCallback shows a failure toast.
     */
    private fun sendUpdateStates(
        clientId: String?,
        deviceId: String?,
        hintError: Boolean,
        vararg items: SettingItem
    ) {
        DeviceConnectionManager.getInstance()
            .findDevice(clientId, deviceId)?.let {
                (it as? GeneralDevice)
            }?.let { device ->
                device.sendMessage(ToServer(
                    Header("dlp.states", "UpdateStates"),
                    UpdateStatesPayload().apply { this.items = items.toList() }
                ), SettingsWriteCallback(items, clientId, deviceId, hintError))
            }
    }

    /**
     * Precondition: both ids must be non-empty and at least one item given, otherwise nothing is
     * sent and no listener hears about it. needReload applies only to the HTTP path.
     */
    private fun updateStates(
        clientId: String?,
        deviceId: String?,
        needReload: Boolean = true,
        vararg items: SettingItem
    ) {
        if (items.isEmpty() || clientId.isNullOrEmpty() || deviceId.isNullOrEmpty()) return
        // 已启用的设置项走服务端接口，其余经设备通道下发
        val needDlpHandleItems = mutableListOf<SettingItem>()
        val needServerHandleItems = mutableListOf<SettingItem>()

        // For example, with duration cached as enabled and quick_lock not cached, duration goes to
        // the HTTP update and quick_lock goes directly to the device.
        items.forEach {
            val item = settingsMap[getSettingKey(clientId, deviceId, it.uri)]
            if (item != null && item.enabled) {
                needDlpHandleItems.add(it)
            } else {
                needServerHandleItems.add(it)
            }
        }

        if (needDlpHandleItems.isNotEmpty()) {
            // Runs on the main scope. The Job goes into pendingJobs, so clearAll can cancel an
            // update that is still in flight.
            launch {
                val body = ChildProtectUpdateBody().apply {
                    data = needDlpHandleItems
                }
                val result = try {
                    // Serialisation happens inside the try, so a body that cannot be serialised
                    // also ends in the null-result failure branch.
                    val bodyStr = JSON.toJSONString(body)
                    suspendCancellableCoroutine<BaseEntity?> { cont ->
                        val request = JsonRequest(
                            BaseEntity::class.java,
                            "/xiaoduapp/v1/child/protection/update",
                            UpdateStatesCallback(cont)
                        )
                        request.setTag(Any())
                        request.setBody(bodyStr)
                        hashMapOf<String, String?>().apply {
                            if (!clientId.isNullOrEmpty() && !deviceId.isNullOrEmpty()) {
                                put("client-id", clientId)
                                put("device-id", deviceId)
                            }
                        }.forEach { headers ->
                            request.addHeader(headers.key, headers.value)
                        }
                        cont.invokeOnCancellation { HttpClient.getInstance().cancel(request.getTag()) }
                        HttpClient.getInstance().post(request)
                    }
                } catch (exception: CancellationException) {
                    // Cancellation is rethrown so that a job cancelled by clearAll stops instead
                    // of being reported as a network failure with a toast.
                    throw exception
                } catch (exception: Exception) {
                    null
                }
                // A null result, meaning an exception was caught, has no status and takes the else
                // branch.
                when (result?.status) {
                    0 -> {
                        val updateResults = mutableMapOf<String, UpdateResult>()
                        // Views hear of success before any reload, so they may briefly show the
                        // optimistic cached value that updateSetting wrote.
                        needDlpHandleItems.forEach { item ->
                            updateResults[item.uri!!] = UpdateResult(
                                item.uri, item, true, null
                            )
                            // Only the index-card uri additionally posts RefreshOptions on the
                            // default EventBus.
                            if (TextUtils.equals(
                                    item.uri,
                                    "duershow://settings/child_protect/time_report/index_card/enable"
                                )
                            ) {
                                // 更新首页卡片
                                EventBus.getDefault().post(RefreshOptions())
                            }
                        }
                        notifyUpdateResults(clientId, deviceId, updateResults)
                        if (needReload) {
                            // Re-reads the written uris. Because these entries are enabled, only
                            // the server is asked; the device is not.
                            loadStates(clientId,
                                deviceId,
                                *needDlpHandleItems.map { item -> item.uri }
                                    .toTypedArray())
                        }
                        // After the server accepted the items they are also sent to the device,
                        // wrapped as ExtendedSettingItem with isUploaded=true and with failure
                        // toasts off.
                        sendUpdateStates(clientId, deviceId, false, *needDlpHandleItems.map { settingItem ->
                            ExtendedSettingItem(settingItem).apply {
                                this.isUploaded = true
                            }
                        }.toTypedArray())
                    }
                    // Status 1010 sends the same items, unwrapped, over the device channel
                    // instead, with failure toasts on. Nothing is reported to views from this
                    // branch itself.
                    1010 -> {
                        sendUpdateStates(clientId,
                            deviceId,
                            true,
                            *needDlpHandleItems.toTypedArray())
                    }
                    else -> {
                        // Covers every other status as well as exceptions: one network toast, then
                        // a per-uri error report keyed by bare uri.
                        Logger.tag(TAG)
                            .log("updateStates:: request fail")
                        val settingItems =
                            mutableMapOf<String, SettingItem>()
                        needDlpHandleItems.forEach { item ->
                            settingItems[item.uri!!] = item
                        }
                        SystemUtils.showShortToast(context, R.string.childmode_network_fail)
                        notifySettingsError(
                            ChildModeErrorCode.NETWORK_ERROR,
                            settingItems
                        )
                    }
                }
            }.also { pendingJobs.add(it) }
        }
        // Items whose cached entry is not enabled, or that have no cached entry, are sent directly
        // with failure toasts on.
        if (needServerHandleItems.isNotEmpty()) {
            sendUpdateStates(
                clientId,
                deviceId,
                true,
                *needServerHandleItems.toTypedArray()
            )
        }
    }

    /**
     * 展示头像
     */
    fun showFaceAvatars(
        context: Context,
        container: LinearLayout,
        facesList: MutableList<PersonStructure>
    ) {
        // Clearing first lets repeated calls redraw the row instead of stacking avatars.
        container.removeAllViews()
        val count = 3
        // Shows at most three images, for example min(3, 5) = 3.
        val length = facesList.size.let { if (count < it) count else it }
        // Each avatar is a 30dp square with a 5dp left margin, both converted to pixels.
        val widthPx = DensityUtils.dp2px(context.applicationContext, 30f)
        for (i in 0 until length) {
            val rivAvatar = ImageView(context)
            container.addView(
                rivAvatar,
                LinearLayout.LayoutParams(
                    widthPx,
                    widthPx
                ).apply {
                    leftMargin =
                        DensityUtils.dp2px(context.applicationContext, 5f)
                }
            )
            // With more than three faces the third slot shows the "more" icon. For example, five
            // faces show faces 0 and 1 and then the icon, while exactly three faces show all three
            // avatars.
            if (i == count - 1 && facesList.size > count) {
                Glide.with(context.applicationContext)
                    .load(R.drawable.childmode_faces_list_more_icon)
                    .apply(RequestOptions.circleCropTransform())
                    .into(rivAvatar)
            } else {
                Glide.with(context.applicationContext)
                    .load(buildAvatarUrl(facesList[i].avatar))
                    .apply(RequestOptions.circleCropTransform())
                    .into(rivAvatar)
            }
        }
    }

    /**
     * The avatar request carries a Cookie header built from the token AccountService returns.
     * LazyHeaders attaches it to the Glide load so that the image request includes it.
     */
    fun buildAvatarUrl(url: String?): GlideUrl {
        val token = Skeleton.getInstance().generateServiceInstance(
            AccountService::class.java
        ).getBduss()
        return GlideUrl(url, LazyHeaders.Builder().addHeader("Cookie", "BDUSS=$token").build())
    }

    fun removeView(view: ChildModeListener) {
        viewList.remove(view)
        // When the last view leaves, clearAll cancels pending jobs and empties the cache for every
        // device, not just the one that view showed.
        if (viewList.isEmpty()) {
            clearAll()
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener gets each notification only once.
     */
    fun addView(view: ChildModeListener) {
        if (view !in viewList) {
            viewList.add(view)
        }
    }

    /**
     * The map is keyed by bare uri, and views match their settings against those keys.
     */
    private fun notifyUpdateResults(
        clientId: String?,
        deviceId: String?,
        items: Map<String, UpdateResult>
    ) {
        viewList.forEach {
            it.onSettingsUpdated(clientId, deviceId, items)
        }
    }

    /**
     * 调整结束时间，使时间段不短于最小时长；发生调整时返回true
     */
    fun isTimeRangeValid(timeArr: Array<String?>, minMinutesDuration: Int): Boolean {
        // Only timeArr[1] is ever rewritten. The result is true only when it was.
        var changed = false
        // Also returns false without changes when either entry is null or empty.
        if (timeArr.size != 2) return changed
        val startTime = timeArr[0]
        val endTime = timeArr[1]
        if (!startTime.isNullOrEmpty() && !endTime.isNullOrEmpty()) {
            val calendarEnd = Calendar.getInstance()
            // Non-empty entries are expected in HH:mm form; a null from parseTime ends in a
            // NullPointerException at the !!. Both times fall on the same parsed base day, so only
            // their clock times are compared.
            calendarEnd.time = parseTime(endTime)!!
            val calendarStart = Calendar.getInstance()
            calendarStart.time = parseTime(startTime)!!
            // For example, minMinutesDuration = 30 gives 1,800,000 ms.
            val thresholdMillis = minMinutesDuration * 60 * 1000
            // Start 10:00, end 09:50 and 30 minutes: the gap is 10 minutes, so the end is moved
            // back to 09:30.
            if (calendarEnd.before(calendarStart)) {
                if (calendarStart.timeInMillis - calendarEnd.timeInMillis < thresholdMillis) {
                    calendarEnd.timeInMillis =
                        calendarStart.timeInMillis - thresholdMillis
                    timeArr[1] = formatTime(
                        calendarEnd[Calendar.HOUR_OF_DAY],
                        calendarEnd[Calendar.MINUTE]
                    )
                    changed = true
                } else {
                    // This is read as a range across midnight. Start 23:50, end 00:10 and 30
                    // minutes: the end becomes the next day's 00:10, which is only 20 minutes
                    // after the start, so the end is set to 00:20.
                    calendarEnd.add(Calendar.DAY_OF_MONTH, 1)
                    if (calendarEnd.timeInMillis - calendarStart.timeInMillis < thresholdMillis) {
                        calendarEnd.timeInMillis =
                            calendarStart.timeInMillis + thresholdMillis
                        timeArr[1] = formatTime(
                            calendarEnd[Calendar.HOUR_OF_DAY],
                            calendarEnd[Calendar.MINUTE]
                        )
                        changed = true
                    }
                }
            } else if (calendarEnd.timeInMillis - calendarStart.timeInMillis < thresholdMillis) {
                // Start 08:00, end 08:10 and 30 minutes: the end becomes 08:40. Equal times with a
                // positive minimum also land here, so 08:00–08:00 becomes 08:00–08:30.
                calendarEnd.timeInMillis =
                    calendarStart.timeInMillis + thresholdMillis
                timeArr[1] = formatTime(
                    calendarEnd[Calendar.HOUR_OF_DAY],
                    calendarEnd[Calendar.MINUTE]
                )
                changed = true
            } else {
                // Checks the gap from the end to the next day's start. Start 00:10, end 23:50 and
                // 30 minutes: that gap is 20 minutes, so the end moves back to 23:40.
                calendarStart.add(Calendar.DAY_OF_MONTH, 1)
                if (calendarStart.timeInMillis - calendarEnd.timeInMillis < thresholdMillis) {
                    calendarEnd.timeInMillis =
                        calendarStart.timeInMillis - thresholdMillis
                    timeArr[1] = formatTime(
                        calendarEnd[Calendar.HOUR_OF_DAY],
                        calendarEnd[Calendar.MINUTE]
                    )
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Returns null and logs when the text does not parse as HH:mm.
     */
    private fun parseTime(time: String): Date? {
        // A new parser per call, because SimpleDateFormat is not thread-safe to share. Fields
        // outside the pattern take the formatter's epoch-date defaults.
        val parser = SimpleDateFormat("HH:mm")
        return try {
            parser.parse(time)
        } catch (e: Exception) {
            Logger.tag("AutoPowerActivity")
                .log("getDate:: illegal time format: $time")
            null
        }
    }

    /**
     * A negative hour or minute, such as the -1 the picker reports for "-", gives "". Otherwise
     * both parts are zero-padded, for example (7, 5) gives "07:05".
     */
    fun formatTime(hour: Int, minute: Int): String {
        return if (hour >= 0 && minute >= 0) {
            String.format("%02d:%02d", hour, minute)
        } else {
            ""
        }
    }

    fun getSettingKey(clientId: String?, deviceId: String?, uri: String?): String {
        return when {
            uri.isNullOrEmpty() -> ""
            clientId.isNullOrEmpty() || deviceId.isNullOrEmpty() -> uri
            else -> "${clientId}_${deviceId}_$uri"
        }
    }

    /**
     * dlpListener and viewList are left as they are. Only jobs, unlockType and the cache are
     * reset.
     */
    fun clearAll() {
        pendingJobs.forEach {
            it.cancel()
        }
        pendingJobs.clear()
        unlockType = null
        settingsMap.clear()
    }

    fun initUnlockPassword(clientId: String?, deviceId: String?) {
        // Only null ids end the call. Empty ids pass, and getSettingKey then stores the entry
        // under the bare uri.
        clientId ?: return
        deviceId ?: return
        val uri = "duershow://settings/child_friendly_mode/unlock_password"
        val settingKey = getSettingKey(clientId, deviceId, uri)
        // Seeds an enabled, data-less entry so that a later setUnlockPassword takes the HTTP
        // update route in updateStates. An existing entry is left untouched.
        if (settingsMap[settingKey] == null) {
            settingsMap[settingKey] = ServerSettingItem().apply {
                this.uri = uri
                this.enabled = true
            }
        }
    }

    // ---- The screens that take no device ids (time limits, available time, study plan, face unlock) work on the
    // current device: the selected one, as the built screens fall back to when they are given no ids. ----

    private val currentClientId: String?
        get() = DeviceConnectionManager.getInstance().selectedDevice?.clientId

    /**
     * Both current ids are read again on every access, so changing the selected device changes
     * which cache keys the current-device helpers use.
     */
    private val currentDeviceId: String?
        get() = DeviceConnectionManager.getInstance().selectedDevice?.sn

    /**
     * Returns null when no device is selected and the bare uri has no cached entry.
     */
    private fun getCurrentSetting(uri: String): Any? =
        getSettingData(getSettingKey(currentClientId, currentDeviceId, uri))

    /**
     * Uses updateSetting's default reload=true, so a successful server write re-reads the setting.
     */
    private fun setCurrentSetting(uri: String, value: Any?) =
        updateSetting(currentClientId, currentDeviceId, uri, value)

    /**
     * The ChildSettingsListener of each screen, with the ChildModeListener that passes it what concerns the current
     * device.
     */
    private val settingsListeners = HashMap<ChildSettingsListener, ChildModeListener>()

    /**
     * A listener already in the map is not wrapped again. The wrapper is registered as an ordinary
     * view and kept in settingsListeners so it can be removed later.
     */
    fun addSettingsListener(listener: ChildSettingsListener) {
        if (settingsListeners.containsKey(listener)) return
        val view = object : ChildModeListener {
            // Errors for settings are not filtered by device. Each one is forwarded to four
            // ChildSettingsListener methods.
            override fun onSettingItemsFetched(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem?>) {
                listener.onUpdateError(errorCode, settingItems)
                listener.onSettingsReceived(errorCode, settingItems)
                listener.onSettingItemsError(errorCode, settingItems)
                listener.onError(errorCode, settingItems)
            }

            override fun onUriSetUpdated(clientId: String?, deviceId: String?, uriSet: Set<String>) {
                // Uri-set updates for devices other than the selected one are dropped.
                if (!isCurrentDevice(clientId, deviceId)) return
                // The set holds getSettingKey keys; the screens compare the settings' own uris.
                val prefix = getSettingKey(clientId, deviceId, "-").removeSuffix("-")
                val uris = uriSet.filter { it.startsWith(prefix) }.map { it.removePrefix(prefix) }.toSet()
                listener.onSettingsChanged(uris)
                listener.onSettingUrisUpdated(uris)
                listener.onSettingsUpdated(uris)
            }

            // Filtered by device like uri updates. The map is already keyed by bare uri and is
            // forwarded to two methods.
            override fun onSettingsUpdated(clientId: String?, deviceId: String?, settings: Map<String, UpdateResult?>) {
                if (!isCurrentDevice(clientId, deviceId)) return
                listener.onSettingsUpdated(settings)
                listener.onSettingsUpdate(settings)
            }

            // General errors are forwarded without any device filter.
            override fun onError(errorCode: ChildModeErrorCode) {
                listener.onError(errorCode)
            }
        }
        settingsListeners[listener] = view
        addView(view)
    }

    fun removeSettingsListener(listener: ChildSettingsListener) {
        // Removing the last view through removeView also triggers clearAll.
        settingsListeners.remove(listener)?.let { removeView(it) }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so with no device selected only updates that
     * have null ids match.
     */
    private fun isCurrentDevice(clientId: String?, deviceId: String?): Boolean =
        TextUtils.equals(clientId, currentClientId) && TextUtils.equals(deviceId, currentDeviceId)

    /**
     * Asks for one setting of the current device (the server's settings, and the device's own value where the server
     * does not hold it); the answer reaches the listeners.
     */
    fun requestSetting(uri: String) {
        // Does nothing when no device is selected, because getStatesAsync returns null for missing
        // ids.
        loadStates(currentClientId, currentDeviceId, uri)
    }

    /**
     * Writes a setting of the current device (a shortcut's recommended value) and tells the callback once its write
     * succeeded or failed.
     */
    fun applySetting(uri: String, value: Any?, callback: ResultCallback) {
        // Without a device no write goes out, so no answer would come to take the listener off again.
        if (currentClientId.isNullOrEmpty() || currentDeviceId.isNullOrEmpty()) return
        // A one-shot listener registered before the write so it cannot miss the answer. It matches
        // on the bare uri, which is the key used by both the success and the error maps.
        addView(object : ChildModeListener {
            override fun onSettingItemsFetched(errorCode: ChildModeErrorCode, settingItems: Map<String, SettingItem?>) {
                // Any error report that contains this uri, from either the HTTP or the device
                // path, ends with failure.
                if (settingItems.containsKey(uri)) done(false)
            }

            override fun onUriSetUpdated(clientId: String?, deviceId: String?, uriSet: Set<String>) {
            }

            override fun onSettingsUpdated(clientId: String?, deviceId: String?, settings: Map<String, UpdateResult?>) {
                // The first success report for the uri wins. Once the listener is off the list, a
                // later device ack that follows a server success is not seen.
                if (settings.containsKey(uri)) done(true)
            }

            override fun onError(errorCode: ChildModeErrorCode) {
            }

            private fun done(success: Boolean) {
                // Taken off the list without removeView, which would wipe the cache of the screens still open.
                viewList.remove(this)
                // The callback runs after removal, so a nested applySetting started from it
                // registers a new listener without this one still attached.
                callback.onResult(success)
            }
        })
        setCurrentSetting(uri, value)
    }

    /**
     * Called exactly once per applySetting, but only after an answer arrives.
     */
    interface ResultCallback {
        fun onResult(success: Boolean)
    }

    /**
     * Duration values are strings such as "40_MINUTES" or "NO_LIMIT"; getDurationMinutes and
     * getDurationText read them.
     */
    fun getTimeLimitDuration(): String? =
        getCurrentSetting("duershow://settings/child_friendly_mode/time_limit/duration") as? String

    /**
     * Like every current-device setter, it writes and then re-reads on server success.
     */
    fun setTimeLimitDuration(value: String?) =
        setCurrentSetting("duershow://settings/child_friendly_mode/time_limit/duration", value)

    fun getTimeLimitInterval(): String? =
        getCurrentSetting("duershow://settings/child_friendly_mode/time_limit/interval") as? String

    fun setTimeLimitInterval(value: String?) =
        setCurrentSetting("duershow://settings/child_friendly_mode/time_limit/interval", value)

    /** 单次使用限制 */
    var singleLimit: String?
        get() = getCurrentSetting("duershow://settings/child_protect/time_limit/single") as? String
        set(value) = setCurrentSetting("duershow://settings/child_protect/time_limit/single", value)

    /** 单次使用后的休息时长 */
    var singleRestDays: String?
        get() = getCurrentSetting("duershow://settings/child_protect/time_limit/single_rest") as? String
        set(value) = setCurrentSetting("duershow://settings/child_protect/time_limit/single_rest", value)

    /** 工作日使用总时限 */
    var workingDayLimit: String?
        get() = getCurrentSetting("duershow://settings/child_protect/time_limit/working_day") as? String
        set(value) = setCurrentSetting("duershow://settings/child_protect/time_limit/working_day", value)

    /** 节假日使用总时限 */
    var holidayLimit: String?
        get() = getCurrentSetting("duershow://settings/child_protect/time_limit/holiday") as? String
        set(value) = setCurrentSetting("duershow://settings/child_protect/time_limit/holiday", value)

    /**
     * 可用时段. Stored as a JSON string, as the unlock person list is.
     */
    fun getDurations(): List<DurationStructure>? = JSON.parseArray(
        getCurrentSetting("duershow://settings/child_protect/available_time") as? String,
        DurationStructure::class.java
    )

    /**
     * Stored as a JSON string. getDurations returns null rather than an empty list when nothing is
     * cached.
     */
    fun setDurations(value: List<DurationStructure>) =
        setCurrentSetting("duershow://settings/child_protect/available_time", JSON.toJSONString(value))

    /**
     * A missing entry or a non-Boolean value reads as false.
     */
    fun isStudyPlanEnabled(): Boolean =
        getCurrentSetting("duershow://settings/child_friendly_mode/study_plan/enabled") as? Boolean ?: false

    fun setStudyPlanEnabled(value: Boolean) =
        setCurrentSetting("duershow://settings/child_friendly_mode/study_plan/enabled", value)

    fun getStudyDuration(): String? =
        getCurrentSetting("duershow://settings/child_friendly_mode/study_plan/study/duration") as? String

    fun setStudyDuration(value: String?) =
        setCurrentSetting("duershow://settings/child_friendly_mode/study_plan/study/duration", value)

    fun getPlayDuration(): String? =
        getCurrentSetting("duershow://settings/child_friendly_mode/study_plan/play/duration") as? String

    fun setPlayDuration(value: String?) =
        setCurrentSetting("duershow://settings/child_friendly_mode/study_plan/play/duration", value)

    /**
     * Delegates to the device-id versions for the selected device, as do the two lines that
     * follow.
     */
    fun getUnlockMode(): String? = getUnlockType(currentClientId, currentDeviceId)

    fun setUnlockMode(value: String?) = setUnlockType(currentClientId, currentDeviceId, value)

    fun getUnlockPersonList(): MutableList<PersonStructure> = getUnlockPersonList(currentClientId, currentDeviceId)

    /**
     * Minutes of a duration value such as "40_MINUTES"; "NO_LIMIT", none or another form is 0.
     */
    fun getDurationMinutes(value: String?): Int {
        // Examples: "40_MINUTES" gives 40; "NO_LIMIT", null and "abc_MINUTES" give 0.
        if (value == null || !value.endsWith("_MINUTES")) return 0
        return value.removeSuffix("_MINUTES").toIntOrNull() ?: 0
    }

    /**
     * The text of a duration value: "NO_LIMIT" reads as no limit, "40_MINUTES" as 40 minutes; another value is shown
     * as it is, none as "".
     */
    fun getDurationText(value: String?): String = when {
        value == null -> ""
        value == "NO_LIMIT" -> context.getString(R.string.childmode_duration_no_limit)
        // Only a suffix whose prefix parses as an Int gets the minutes text. For example,
        // "abc_MINUTES" falls through and is shown as it is.
        value.endsWith("_MINUTES") && value.removeSuffix("_MINUTES").toIntOrNull() != null ->
            context.getString(R.string.childmode_duration_minutes, getDurationMinutes(value))
        else -> value
    }

    /**
     * A choice among the values of a setting of the current device: the given ones, else the options the server sent
     * with the setting, each shown as its duration text, the stored value checked. The listener gets the chosen value
     * and its index.
     */
    fun showSettingDialog(
        activity: Activity,
        uri: String,
        title: String?,
        values: List<String>?,
        listener: (String?, Int) -> Unit
    ) {
        // Options come from the given values, else from the server options cached with the
        // setting, converted with toString, else from an empty list.
        val key = getSettingKey(currentClientId, currentDeviceId, uri)
        val options = values ?: settingsMap[key]?.options?.map { it.toString() } ?: emptyList()
        // The stored value is looked up with indexOf, so a missing value or one not among the
        // options gives -1 and nothing is checked.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(
                options.map { getDurationText(it) }.toTypedArray(),
                options.indexOf(getSettingData(key) as? String)
            ) { dialog, which ->
                dialog.dismiss()
                // The listener gets the raw option value, for example "40_MINUTES", not its
                // display text.
                listener(options[which], which)
            }
            .show()
    }

    /**
     * Adds a setting row of the given type and title to a screen built in code.
     */
    fun addItemView(
        activity: Activity,
        container: ViewGroup,
        type: SettingSecondaryItemView.Type,
        titleRes: Int
    ): SettingSecondaryItemView {
        // The row fills the container's width and wraps its content height, and is returned so the
        // caller can set its value and clicks.
        val view = SettingSecondaryItemView(activity, type)
        view.setTitle(titleRes)
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    /**
     * Opens the screen of the current device that holds the given settings: the automatic power on/off switch and
     * time are the auto power screen's (the only such screen the code names).
     */
    fun goScreenSettingPage(vararg uris: String) {
        // Navigates only when at least one uri is given and every uri is under the
        // auto_power_on_off path. Mixed or empty input opens nothing.
        if (uris.isNotEmpty() && uris.all { it.startsWith("duershow://settings/child_protect/auto_power_on_off/") }) {
            // The selected device's ids are passed as "clientId" and "deviceId" extras and may be
            // null when no device is selected.
            ARouter.getInstance().build("/childmode/AutoPowerActivity")
                .withString("clientId", currentClientId)
                .withString("deviceId", currentDeviceId)
                .navigation()
        }
    }

    /**
     * Response of the get endpoint. A null data list is treated like a failed request in
     * getStatesAsync.
     */
    class ChildProtectGetEntity : BaseEntity() {
        var data: MutableList<ServerSettingItem>? = null
    }

    /**
     * Body posted to the update endpoint. isFirstTime is never set in this object, so it is always
     * sent as false.
     */
    class ChildProtectUpdateBody : Serializable {
        var data: List<SettingItem>? = null
        var isFirstTime: Boolean = false
    }
}
