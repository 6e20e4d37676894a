/*
 * Drives the phone-binding flow for connected devices, from fetching the user's phone data to
 * showing the matching dialogs and opening the right page. requestUserPhoneData posts the server's
 * answer to the main thread and caches it in dataInfo. startPhoneBinding and handlePhoneData then
 * branch on the first phone entry's openStatus, where 0 leads to the guide page, 1 to 2 to the
 * binding web page, and 3 to the service page or a one-time success notice. Three
 * default-preference flags (certification succeeded, bind in progress, phone already announced)
 * stop the same dialog from coming back. Dialogs are queued through DialogManager, and contacts
 * are written to the system contacts provider on a background thread.
 */
package com.baidu.duer.superapp.contacts.unicom

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import app.dialog.DialogManager
import app.request.JsonRequest
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.activity.AddContactActivity
import com.baidu.duer.superapp.contacts.api.UserPhoneDataInfo
import com.baidu.duer.superapp.contacts.api.UserPhoneDataResult
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.api.UserPhoneState
import com.baidu.duer.superapp.contacts.api.UserPhoneUser
import com.baidu.duer.superapp.contacts.bean.UnicomDESParam
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow
import router.Router2
import kotlin.jvm.internal.Ref
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import java.net.URLEncoder

/**
 * Single shared instance; the private constructor means callers go through getInstance so dataInfo
 * and handler are shared app-wide.
 */
class UnicomPhoneBindingHelper private constructor() {
    /**
     * Last successful user_data payload, set only by requestUserPhoneData on a successful
     * response; isPhoneServiceOpened reads only this cache, so it is null and reports false until
     * the first fetch succeeds.
     */
    var dataInfo: UserPhoneDataInfo? = null
    /**
     * Bound to the main looper so network callbacks reach callers, and touch dataInfo, on the UI
     * thread.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Combined as prefix + "_" + phoneNumber, so each number gets its own flag; a null number
     * produces the key suffix "null".
     */
    private val referKeyPrefix = "unicom_bind_phone_refer"
    private val certSuccessKey = "unicom_certification_succ"
    private val bindProcessKey = "unicom_bind_phone_process"

    companion object {
        const val TAG = "UnicomPhoneBindingHelper"

        /**
         * Same values that buildDeviceSelectData puts in the third element of its Triple, although
         * that method assigns the numbers directly.
         */
        const val SMART_RECENTLY_NONE = 0
        const val SMART_RECENTLY_SPEAKER = 1
        const val SMART_RECENTLY_SHOW = 2

        /**
         * Created on first access, with initialization synchronized so concurrent callers get the
         * same instance.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UnicomPhoneBindingHelper() }

        fun getInstance() = instanceLazy

        /**
         * Starts the add-contact screen with extra from=2 and request code 3, so the result
         * arrives in the calling activity's onActivityResult under code 3.
         */
        fun openAddContact(activity: Activity, view: View) {
            val intent = Intent(activity, AddContactActivity::class.java)
            intent.putExtra("from", 2)
            activity.startActivityForResult(intent, 3)
        }
    }

    /**
     * Queues, but does not show, a success dialog in DialogManager under id "id_tel_suc"; the
     * manager decides when the lambda runs. Calls for a number already announced, or without a
     * client id, do nothing. contactName is passed on as the dialog's deviceName.
     */
    fun maybeShowBindSuccess(
        context: Context,
        clientId: String?,
        phoneNumber: String?,
        contactName: String?
    ) {
        if (isPhoneReferred(context, phoneNumber) || clientId.isNullOrEmpty()) {
            return
        }

        DialogManager.getInstance().putDialog(
            "id_tel_suc",
            DialogPriorityEnum.TEL_SUC, DialogOpenPageEnum.Main
        ) {
            showAuthSuccessDialog(context, phoneNumber, clientId, contactName)
        }
    }

    /**
     * isCelebrateUnicomSuccess picks the variant that inserts phoneNumber into its message; the
     * other variant ignores phoneNumber. Confirming opens the add-contact screen.
     */
    fun showOneKeyHintDialog(isCelebrateUnicomSuccess: Boolean, activity: Activity, phoneNumber: String) {
        val title: String
        val message: String
        if (isCelebrateUnicomSuccess) {
            title = activity.resources.getString(R.string.contacts_unicom_one_key_hint_dialog_from_push_title)
            message = activity.resources.getString(
                R.string.contacts_unicom_one_key_hint_dialog_from_push_message, phoneNumber
            )
        } else {
            title = activity.resources.getString(R.string.contacts_unicom_one_key_hint_dialog_title)
            message = activity.resources.getString(R.string.contacts_unicom_one_key_hint_dialog_message)
        }
        CommonDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.contacts_unicom_one_key_hint_dialog_confirm) { view ->
                openAddContact(activity, view)
            }
            .setCancelable(true)
            .show()
    }

    /**
     * Shows a top-of-screen popup on the current foreground activity, placed just below the status
     * bar. It returns silently if there is no live activity, no client id, or no known device type
     * for that client.
     */
    fun showDeviceSelectPopup(
        clientId: String?,
        phoneNumber: String?,
        deviceName: String?
    ) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity ?: return
        if (activity.isFinishing || activity.isDestroyed || clientId.isNullOrEmpty()) return

        val deviceType = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId) ?: return
        val popWindow = MessagePopWindow.create(activity)
        val messageInfo = MessagePopWindow.MessageInfo().apply {
            title = activity.resources.getString(R.string.contacts_unicom_author_title)
            // Speaker and clock device types get the speaker wording; every other type uses the
            // generic success text.
            val res = if ("general_speak" == deviceType ||
                "general_clock" == deviceType
            ) {
                R.string.contacts_unicom_author_success_speaker
            } else {
                R.string.contacts_unicom_author_success
            }
            content = activity.resources.getString(res, phoneNumber ?: "")
            // The button saves the device as a contact only when a name exists, but it opens the
            // contacts page either way.
            addAction(MessagePopWindow.MessageInfo.ButtonAction(
                R.string.contacts_unicom_goto_use,
                View.OnClickListener {
                    if (!deviceName.isNullOrEmpty()) {
                        saveContactIfPermitted(phoneNumber, deviceName, activity)
                    }
                    openContactsPage(activity, clientId, phoneNumber)
                }
            ))
        }
        popWindow.messageInfo = messageInfo
        popWindow.showAtLocation(
            activity.window.decorView, Gravity.TOP, 0,
            DensityUtils2.getStatusBarHeight(activity)
        )
    }

    /**
     * Marks the number as announced before anything is shown, so maybeShowBindSuccess skips this
     * number from then on, even if the user dismisses the dialog without tapping.
     */
    private fun showAuthSuccessDialog(
        context: Context, phoneNumber: String?,
        clientId: String?, deviceName: String?
    ) {
        setPhoneReferred(context, phoneNumber, true)
        val builder = CommonDialog.Builder(context)
        builder.setTitle(R.string.contacts_unicom_author_title)
        val deviceType = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId)
        val contentResId = if ("general_speak" == deviceType ||
            "general_clock" == deviceType
        ) {
            R.string.contacts_unicom_author_success_speaker
        } else {
            R.string.contacts_unicom_author_success
        }
        // The message template takes phoneNumber as its format argument; the wording depends on
        // the device type, the same way as in showDeviceSelectPopup.
        builder.setMessage(String.format(context.getString(contentResId), phoneNumber))
        builder.setPositiveButton(R.string.contacts_unicom_goto_use) { _ ->
            if (!deviceName.isNullOrEmpty()) {
                saveContactIfPermitted(phoneNumber, deviceName, context)
            }
            openContactsPage(context, clientId, phoneNumber)
        }
        builder.show()
        // Tells DialogManager that a dialog is now on screen.
        DialogManager.getInstance().setShowingDialog(true)
    }

    /**
     * Writes the contact only when both READ_CONTACTS and WRITE_CONTACTS are already granted; it
     * never asks for them, so with either one denied nothing is saved. The write runs on a new
     * thread to keep provider I/O off the caller's thread.
     */
    private fun saveContactIfPermitted(
        phoneNumber: String?,
        deviceName: String?,
        context: Context
    ) {
        val deniedPermissions = PermissionUtils.getDeniedPermissions(
            context, arrayOf(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
            )
        )
        if (deniedPermissions.isEmpty()) {
            ContactInsertThread(deviceName, phoneNumber, this@UnicomPhoneBindingHelper, context).start()
        }
    }

    /**
     * Uses the cached status first: openStatus 3 goes straight to the service page with request
     * code 2. Otherwise it fetches fresh data and routes on the status. The activity argument is
     * used only for the binding branch; the other navigations use the foreground activity.
     */
    fun startPhoneBinding(activity: Activity) {
        if (isPhoneServiceOpened()) {
            Router2.getInstance()
                .build("/contacts/PhoneServiceActivity")
                .navigation(ActivityLifecycleManager.getInstance().lastActivity, 2)
        } else {
            requestUserPhoneData(object : ResponseCallback2<UserPhoneDataResult> {
                override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                    if (response.isSuccess()) {
                        // A missing response, data or phone entry counts as status 0, so it leads
                        // to the guide page. Statuses outside 0 to 3 do nothing.
                        val openStatus = response.getResult()?.data?.phone?.firstOrNull()?.openStatus ?: 0
                        if (openStatus == 0) {
                            Router2.getInstance()
                                .build("/contacts/OpenPhoneGuideActivity")
                                .navigate()
                        } else if (openStatus in 1..2) {
                            val userPhoneDataBean = response.getResult()
                            val user = userPhoneDataBean?.data?.user
                            val state = userPhoneDataBean?.data?.phone?.firstOrNull()
                            openPhoneBindingForDevice(userPhoneDataBean?.data?.device, activity, state, user)
                        } else if (openStatus == 3) {
                            Router2.getInstance()
                                .build("/contacts/PhoneServiceActivity")
                                .navigation(ActivityLifecycleManager.getInstance().lastActivity, 2)
                        }
                    } else {
                        // A response that arrives but is not successful shows the same toast as a
                        // transport failure.
                        SystemUtils.showShortToast(ActivityLifecycleManager.getInstance().lastActivity,
                            com.obvovik.call.R.string.voice_history_load_failed)
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {
                    SystemUtils.showShortToast(ActivityLifecycleManager.getInstance().lastActivity,
                        com.obvovik.call.R.string.voice_history_load_failed)
                }
            })
        }
    }

    /**
     * Picks the first device whose cuei equals the phone entry's cuei; a null or empty phone cuei
     * matches nothing. For example, phone cuei "A" with devices [B, A] selects the second one.
     * With no match it falls back to the guide page. An empty device list only shows a toast.
     */
    fun openPhoneBindingForDevice(
        deviceList: List<UserPhoneDevice>?,
        context: Context, phone: UserPhoneState?, user: UserPhoneUser?) {
        if (deviceList.isNullOrEmpty()) {
            SystemUtils.showShortToast(context, R.string.contacts_no_available_device)
            return
        }
        var target = deviceList.firstOrNull {
            phone?.cuei.isNullOrEmpty().not() && it.cuei == phone?.cuei
        }
        if (target != null) openPhoneWebPage(context, user, target, phone)
        else Router2.getInstance().build("/contacts/OpenPhoneGuideActivity").navigate(context)
    }

    /**
     * Fails fast without a request: code -1 when offline, code -2 when no SHOW, LOUDSPEAKER, TV or
     * MIRROR client is known. Otherwise it POSTs {"clientId": [ids], "appType": tag} to user_data.
     * Both outcomes are reported on the main thread.
     */
    fun requestUserPhoneData(callback: ResponseCallback2<UserPhoneDataResult>) {
        val application = BaseApplication.getAppContext()
        if (!SystemUtils.isNetworkConnected(application)) {
            callback.onFail(-1, Exception("network is available"))
            return
        }
        val clientList = DeviceConnectionManager.getInstance().getClientIdsByType(
            "SHOW",
            "LOUDSPEAKER",
            "TV",
            "MIRROR")
        if (clientList.isEmpty()) {
            callback.onFail(-2, Exception("clientList is empty"))
            return
        }
        val request = JsonRequest<UserPhoneDataResult>(UserPhoneDataResult::class.java,
            "/videocall/botuser/phone/user_data", object : ResponseCallback2<UserPhoneDataResult> {
                override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                    // dataInfo is updated before the caller's onSuccess runs, so the callback
                    // already sees the fresh cache through isPhoneServiceOpened. Unsuccessful
                    // responses leave the old cache in place.
                    handler.post {
                        if (response.isSuccess()) {
                            dataInfo = response.getResult()?.data
                        }
                        callback.onSuccess(response)
                    }
                }

                override fun onFail(code: Int, e: Throwable?) {
                    handler.post{ callback.onFail(code, e) }
                }
            })
        val map = JSONObject()
        map["clientId"] = clientList
        map["appType"] = BaseApplication.getAppTag()
        request.setBody(JSON.toJSONString(map))
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * Null when the client has no supported item or that item has no image.
     */
    fun getClientImage(clientId: String?): String? {
        val item = DeviceConnectionManager.getInstance().findSupportedItemByClient(clientId)
        return item?.clientImage
    }

    /**
     * True only when the cached first phone entry has openStatus 3; no network call is made.
     */
    fun isPhoneServiceOpened(): Boolean {
        return dataInfo?.phone?.firstOrNull()?.openStatus == 3
    }

    private fun isCertificationSucceeded(context: Context): Boolean {
        // The stored value is cast to Boolean, so the key must only ever be written with a
        // Boolean; false is returned when it is absent.
        return PrefsUtils.getDefaultPref(context, certSuccessKey, false) as Boolean
    }

    /**
     * Set to true when the binding web page opens. It is cleared by handlePhoneData once phone
     * data exists, or by showBindProcessDialog when it shows.
     */
    private fun isBindProcessing(context: Context): Boolean {
        return PrefsUtils.getDefaultPref(context, bindProcessKey, false) as Boolean
    }

    private fun isPhoneReferred(context: Context, phoneNumber: String?): Boolean {
        // Per-number flag; see referKeyPrefix for how the key is formed.
        return PrefsUtils.getDefaultPref(context, referKeyPrefix + "_" + phoneNumber, false) as Boolean
    }

    /**
     * Once true, handlePhoneData stops queueing the status-2 success dialog.
     */
    fun setCertificationSucceeded(context: Context, success: Boolean) {
        PrefsUtils.putDefaultPref(context, certSuccessKey, success)
    }

    fun setBindProcessing(context: Context, processing: Boolean) {
        PrefsUtils.putDefaultPref(context, bindProcessKey, processing)
    }

    private fun setPhoneReferred(context: Context, phoneNumber: String?, refer: Boolean) {
        PrefsUtils.putDefaultPref(context, referKeyPrefix + "_" + phoneNumber, refer)
    }

    /**
     * Replaces any existing entry for the number. It finds a raw contact holding that number,
     * deletes all of that raw contact's data rows, then creates a new raw contact and adds name
     * and mobile rows to it. Any exception, including a null insert result hitting the non-null
     * assertion, is logged and gives false.
     */
    private fun insert(context: Context, given_name: String?, mobile_number: String?): Boolean {
        return try {
            val rawContactId: String? = queryRawContactId(mobile_number, context)
            if (!TextUtils.isEmpty(rawContactId)) {
                // Only the data rows are removed; the old raw contact id is not reused, because a
                // fresh one is inserted below.
                context.contentResolver.delete(ContactsContract.Data.CONTENT_URI,
                    ContactsContract.Data.RAW_CONTACT_ID + "=?", arrayOf(rawContactId))
            }

            // Inserted empty to get a new raw contact id, then cleared and reused for each data
            // row.
            val value = ContentValues()
            val rawContactUri = context.contentResolver.insert(
                ContactsContract.RawContacts.CONTENT_URI, value
            )!!

            val rawContactsId: Long = ContentUris.parseId(rawContactUri)
            // An empty name or number skips that row, so the raw contact can end up with only one
            // of the two.
            if (!TextUtils.isEmpty(given_name)) {
                value.clear()
                value.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactsId)
                value.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                )
                value.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, given_name)
                context.contentResolver.insert(ContactsContract.Data.CONTENT_URI, value)
            }
            if (!TextUtils.isEmpty(mobile_number)) {
                value.clear()
                value.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactsId)
                value.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                )
                value.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile_number)
                value.put(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                )
                context.contentResolver.insert(ContactsContract.Data.CONTENT_URI, value)
            }
            true
        } catch (e: Exception) {
            Logger2.debug("insert #hasNumber =>  Exception:$e")
            false
        }
    }

    /**
     * Returns the raw contact id of the first data row whose Phone.NUMBER equals the given string
     * exactly. No match, a null cursor, or any exception gives null.
     */
    @SuppressLint("Range")
    private fun queryRawContactId(mobile_number: String?, context: Context): String? {
        try {
            val cursor = context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", arrayOf(mobile_number), ""
            ) ?: return null
            // use closes the cursor even on the early return from inside the block.
            cursor.use {
                if (it.count > 0 && it.moveToNext()) {
                    val rawContactId = it.getString(it.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID))
                    Logger2.info(TAG, "rawContactId:$rawContactId")
                    return rawContactId
                }
            }
            return null
        } catch (e: Exception) {
            Logger2.error(e, "get exception here")
        }
        return null
    }

    /**
     * Reacts to fetched phone data by queueing at most one kind of dialog. With no phone entry, a
     * pending bind gets the continue dialog. With status 2 and certification not yet recorded, the
     * success dialog is queued. With status 3 and the number not yet announced, each matching
     * connected device is announced.
     */
    fun handlePhoneData(phoneUserDataBean: UserPhoneDataInfo?, context: Context) {
        if (null == phoneUserDataBean) {
            return
        }
        val phone = phoneUserDataBean.phone
        if (phone.isNullOrEmpty()) {
            // Wrapped in a Ref so the queued lambda and showBindProcessDialog share one mutable
            // flag; it is read again when the dialog actually runs.
            val isProcessing = Ref.BooleanRef()
            isProcessing.element = isBindProcessing(context)
            if (isProcessing.element) {
                DialogManager.getInstance().putDialog(
                    "id_tel_continue",
                    DialogPriorityEnum.TEL_CONTINUE, DialogOpenPageEnum.Main
                ) {
                    showBindProcessDialog(isProcessing, context)
                }
            }
            return
        }
        // Once the server reports any phone entry, the in-progress marker is cleared, so the
        // continue dialog can no longer appear.
        setBindProcessing(context, false)
        val user = phoneUserDataBean.user
        val userPhoneState = phone.get(0)
        val openStatus = userPhoneState?.openStatus
        val cueiID = userPhoneState?.cuei
        if (openStatus == 2 && isCertificationSucceeded(context).not()) {
            // Status 2 without a cuei cannot be matched to a device later, so no dialog is queued.
            if (cueiID.isNullOrEmpty())
                return
            DialogManager.getInstance().putDialog(
                "id_tel_continue",
                DialogPriorityEnum.TEL_CONTINUE, DialogOpenPageEnum.Main
            ) {
                showBindSuccessDialog(context, phoneUserDataBean?.device, userPhoneState, user)
            }
        } else {
            if (null != userPhoneState && openStatus == 3 &&
                    !isPhoneReferred(context, userPhoneState.phoneNumber)) {
                val deviceList = phoneUserDataBean.device
                if (!deviceList.isNullOrEmpty()) {
                    // Only devices that already carry a phone number are announced. Each one must
                    // match a connected device on both clientId and serial number before
                    // maybeShowBindSuccess is called with that device's name.
                    for (userPhoneDevice: UserPhoneDevice in deviceList) {
                        if (userPhoneDevice.phoneNumber.isNullOrEmpty()) {
                            continue
                        }
                        val deviceListCopy = DeviceConnectionManager.getInstance().deviceListCopy
                        for (device in deviceListCopy) {
                            if (TextUtils.equals(device.clientId, userPhoneDevice.clientId) &&
                                    TextUtils.equals(device.sn, userPhoneDevice.deviceId)) {
                                maybeShowBindSuccess(context, userPhoneDevice.clientId,
                                    userPhoneState.phoneNumber, device.name)
                                // The break ends only the inner search; the outer loop goes on to
                                // the next server device.
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the flag again because it may have been cleared between queueing and showing.
     * Clearing it right before showing makes the dialog appear once per bind attempt. Confirming
     * reopens the guide page.
     */
    private fun showBindProcessDialog(isProcessing: Ref.BooleanRef, context: Context) {
        isProcessing.element = isBindProcessing(context)
        if (isProcessing.element) {
            DialogManager.getInstance().setShowingDialog(true)
            setBindProcessing(context, false)
            val builder = CommonDialog.Builder(context)
            builder.setMessageResWithGravity(R.string.contacts_unicom_bind_process_continue, Gravity.CENTER_HORIZONTAL)
            builder.setNegativeButton(R.string.contacts_close) { _ -> }
            builder.setPositiveButton(R.string.contacts_unicom_author_confirm) { _ ->
                Router2.getInstance().build("/contacts/OpenPhoneGuideActivity").navigate(context)
            }
            builder.show()
        }
    }

    /**
     * Records certification success before showing, so handlePhoneData will not queue this dialog
     * again. Confirming runs the same device matching as openPhoneBindingForDevice.
     */
    private fun showBindSuccessDialog(
        context: Context, deviceList: List<UserPhoneDevice>?,
        userPhoneState: UserPhoneState?, user: UserPhoneUser?) {
        DialogManager.getInstance().setShowingDialog(true)
        setCertificationSucceeded(context, true)
        val builder = CommonDialog.Builder(context)
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setMessageResWithGravity(R.string.contacts_unicom_author_success_title, Gravity.CENTER_HORIZONTAL)
        builder.setNegativeButton(R.string.contacts_close) { _ -> }
        builder.setPositiveButton(R.string.contacts_unicom_author_confirm) { _ ->
            openPhoneBindingForDevice(deviceList, context, userPhoneState, user)
        }
        builder.show()
    }

    /**
     * Stops early when checkDeviceConnection has already shown a toast or dialog. Otherwise it
     * opens the binding web page and sets the bind-in-progress flag, which handlePhoneData later
     * uses to offer the continue dialog if the server still shows no phone.
     */
    fun openPhoneWebPage(
        context: Context, user: UserPhoneUser?, userPhoneDevice:
        UserPhoneDevice?, phone: UserPhoneState?) {
        Logger2.withTag("UnicomPhoneBindingHelper").log("intentToOpenPhoneWebPage::" + userPhoneDevice?.deviceName)
        if (checkDeviceConnection(userPhoneDevice, context))
            return

        val bindPhoneUrl = buildBindPhoneUrl(userPhoneDevice, user, phone)
        Logger2.debug("jumpToBindPhonePage openBindingURL : $bindPhoneUrl")
        val intent = Intent(context, UnicomPhoneBindingWebActivity::class.java)
        intent.putExtra("webview_title", context.getString(R.string.contacts_unicom_phone_title))
        intent.putExtra("web_url", bindPhoneUrl)
        context.startActivity(intent)
        getInstance().setBindProcessing(context, true)
    }

    /**
     * Serializes the device cuei, user id, phone and device identifiers to JSON, encrypts the
     * result and appends it as sourceParam. A known phone number switches the base page to the
     * bind-detail page. The token and the URL-encoded city are appended only when they are
     * present.
     */
    fun buildBindPhoneUrl(
        userPhoneDevice: UserPhoneDevice?,
        user: UserPhoneUser?, userPhoneState: UserPhoneState?): String {
        // confirm Unicom Binding
        val desParam = UnicomDESParam()
        desParam.cuei = userPhoneDevice?.cuei
        desParam.userId = user?.dumiUid
        desParam.phone = user?.mobilephone
        val uuid = userPhoneDevice?.clientId
        desParam.params = UnicomDESParam.Params(uuid, userPhoneDevice?.deviceId)
        val desData = UnicomDESUtils.encrypt(JSON.toJSONString(desParam),"")

        var openBindingURL = "https://iotpservice.smartont.net/html/wophoneV2/index.html#/?clientId=YOUR_CLIENT_ID" +
                "&submitSuccessPageNeedJump=1&sourceParam="
        if (!TextUtils.isEmpty(userPhoneState?.phoneNumber)) {
            openBindingURL = "https://iotpservice.smartont.net/html/wophoneV2/index.html#/bindDetail" +
                    "?clientId=YOUR_CLIENT_ID&hasSuccessPage=1&sourceParam="
        }
        openBindingURL += desData
        if (user?.thirdToken != null) {
            openBindingURL = "$openBindingURL&token=${user?.thirdToken}"
        }
        if (userPhoneDevice?.location?.city != null) {
            openBindingURL = "$openBindingURL&cityName=${URLEncoder.encode(userPhoneDevice!!.location!!.city)}"
        }
        return openBindingURL
    }

    /**
     * Returns true when it blocked the flow, after showing feedback itself. A known device whose
     * connectionState is anything other than 2 gets an offline toast. A missing or non-General
     * selected device gets a select-device toast. A selected device whose clientId or cuid differs
     * gets a switch-device dialog. Only when all checks pass does it return false.
     */
    fun checkDeviceConnection(userPhoneDevice: UserPhoneDevice?, context: Context): Boolean {
        val clientId = userPhoneDevice?.clientId
        val deviceId = userPhoneDevice?.deviceId
        if (!TextUtils.isEmpty(clientId)) {
            val deviceList = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
            if (deviceList != null && deviceList.connectionState != 2) {
                SystemUtils.showShortToast(context, R.string.contacts_device_offline)
                return true
            }
        }

        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        if (selectedDevice == null || selectedDevice !is GeneralDevice) {
            SystemUtils.showShortToast(context, R.string.contacts_unselect_device)
            return true
        }
        val generalDevice = selectedDevice
        if (generalDevice.clientId != clientId || generalDevice.getCuid() != deviceId) {
            val dialogBuilder = CommonDialog.Builder(context)
            dialogBuilder.setCancelable(true)
            dialogBuilder.setCanceledOnTouchOutside(true)
            dialogBuilder.setTitle(R.string.contacts_exchange_title, 1)
            dialogBuilder.setMessageResWithGravity(R.string.contacts_exchange_message, Gravity.CENTER_HORIZONTAL)
            dialogBuilder.setNegativeButton(R.string.contacts_close) { _ -> }
            dialogBuilder.setPositiveButton(R.string.contacts_exchange_device) { _ ->
                // Only go back to the main page when it is not already the top activity
                val lastActivity = ActivityLifecycleManager.getInstance().lastActivity
                // Switches to the main page only when the foreground activity's class name does
                // not contain MainActivity; the calling activity is finished so it does not stay
                // on the back stack.
                if (lastActivity != null && !lastActivity.javaClass.simpleName.contains("MainActivity")) {
                    Router2.getInstance().build("/app/MainActivity").navigate()
                    if (context is Activity) {
                        context.finish()
                    }
                }
            }
            dialogBuilder.show()
            return true
        }

        return false
    }

    /**
     * Runs the contact insert off the calling thread. It skips the insert when the name or number
     * is null, and the insert's result is ignored.
     */
    private class ContactInsertThread internal constructor(
        private val contactName: String?,
        private val phoneNumber: String?,
        private val helper: UnicomPhoneBindingHelper,
        private val context: Context
    ) : Thread() {
        override fun run() {
            if (contactName != null && phoneNumber != null) {
                helper.insert(context, contactName, phoneNumber)
            }
        }
    }

    /**
     * Does nothing without a client id. NEW_TASK is needed because context may be a non-Activity
     * context, such as the one the queued dialogs receive.
     */
    fun openContactsPage(context: Context, clientId: String?, phoneNumber: String?) {
        val bundle = Bundle()
        if (clientId != null) {
            bundle.putBoolean("is_celebrate_unicom_success", true)
            bundle.putString("phoneNumber", phoneNumber ?: "")
            Router2.getInstance().build("/contacts/ContactsActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withBundle(bundle)
                .navigate(context)
        }
    }

    /**
     * Returns the device list to show, whether any speaker or clock device exists, and the type of
     * the last device that already has a number. Devices with a phone number are preferred; if
     * none has one, the full list is returned. A null device list gives (null, false, 0).
     */
    fun buildDeviceSelectData(
        context: Context,
        phoneUserDataBean: UserPhoneDataInfo
    ): Triple<ArrayList<DeviceSelectAdapter.DeviceItem>?, Boolean, Int> {
        val deviceList = phoneUserDataBean.device
        val user = phoneUserDataBean.user
        val userPhoneState = phoneUserDataBean.phone?.firstOrNull()
        var result_list: ArrayList<DeviceSelectAdapter.DeviceItem>? = null
        var result_list2: ArrayList<DeviceSelectAdapter.DeviceItem>? = null
        var bAllBindPhone = false
        var bSmartRecently = 0 // 0: none 1: talker 2: show
        if (deviceList != null) {
            for (item in deviceList) {
                val deviceType = DeviceConnectionManager.getInstance().getDeviceTypeName(item.clientId)
                val bSmartSpeaker = "general_speak" == deviceType || "general_clock" == deviceType

                // Despite its name, this becomes true as soon as any single device is a speaker or
                // clock, whether or not it has a number.
                if (bSmartSpeaker && !bAllBindPhone) {
                    bAllBindPhone = true
                }

                if (null == result_list) {
                    result_list = ArrayList()
                }
                result_list.add(DeviceSelectAdapter.DeviceItem(item.deviceName, getClientImage(item.clientId), item, user, userPhoneState, bSmartSpeaker))
                if (!item.phoneNumber.isNullOrEmpty()) {
                    if (null == result_list2) {
                        result_list2 = ArrayList()
                    }

                    // Later numbered devices overwrite earlier ones. For example, a speaker with a
                    // number followed by a show device with a number gives 2; a numbered device of
                    // any other type leaves the value unchanged.
                    if (bSmartSpeaker) {
                        bSmartRecently = 1
                    } else if ("general_show" == deviceType) {
                        bSmartRecently = 2
                    }

                    result_list2.add(DeviceSelectAdapter.DeviceItem(item.deviceName, getClientImage(item.clientId), item, user, userPhoneState, bSmartSpeaker))
                }
            }
        }

        // Falls back to the full list, so the screen still shows devices when none is bound yet.
        if (null == result_list2) {
            result_list2 = result_list
        }

        return Triple(result_list2, bAllBindPhone, bSmartRecently)
    }
}
