/*
 * Gathers the watch-contacts logic in one singleton. It reads the phone's address book, fetches
 * two cloud contact lists over encrypted HTTP requests, edits cloud contacts, and merges lists
 * into select-view rows. The cloud calls are synchronous. Each builds its body from
 * getCommonParams through CryptoHelper and decrypts an encrypted contacts string whose names are
 * Base64. Results are cached in mutable properties that clearCache empties. Batch upload runs on
 * an io thread, emits one shared progress array per batch, and reports on the main thread while
 * saving counts to preferences.
 */
package com.baidu.duer.superapp.watch.contacts

import android.Manifest
import android.database.Cursor
import android.provider.ContactsContract
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import app.contacts.DuerPhoneChecker
import app.request.JsonRequest
import app.util5.DensityUtils2
import app.util5.InputValidator
import app.util5.PrefsUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.bean.AddContactInfo
import com.baidu.duer.superapp.watch.contacts.bean.AddContactResult
import com.baidu.duer.superapp.watch.contacts.bean.ContactInfo
import com.baidu.duer.superapp.watch.contacts.bean.PhoneContactInfo
import com.baidu.duer.superapp.watch.contacts.view.WatchContactSelectView
import contact.pinyin.PinyinMatcher
import com.baidu.duer.superapp.contacts.ContactsCryptoHelper as CryptoHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import http.HttpClient
import http.ResponseUtils
import logging.Logger2
import java.util.concurrent.ConcurrentHashMap

/**
 * 通讯录工具类
 */
object ContactsHelper {

    const val LOG_TAG = "ContactsHelper"
    const val MAX_CONTACTS = 50

    //通讯录应用码
    const val APPLICATION_ID = 100009

    /**
     * Sent as contactSource by getCommonParams, so every request built from those params carries
     * it.
     */
    const val CONTACT_SOURCE = "APP"

    /** 读取通讯录所需权限 */
    val PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS)

    /** 去掉所有非数字和非 + 的字符（含空格、破折号、括号等） */
    private val NON_NUMERIC_REGEX = Regex("[^0-9+]")

    /**
     * 校验号码：非空白且只含数字和 +
     */
    fun isValidNumber(number: String): Boolean {
        // Blank input is rejected first, because an empty string contains no disallowed character
        // and would otherwise pass.
        if (number.isBlank()) return false
        // Valid only when nothing outside digits and + is present: "+12345" passes, while "123-45"
        // fails on the dash.
        return !NON_NUMERIC_REGEX.containsMatchIn(number)
    }

    /**
     * 获取名字的第一个字符
     */
    fun getFirstChar(name: String?): Char? {
        // Returns null for both null and empty names, so callers get no placeholder character.
        return if (name.isNullOrEmpty()) null else name.first()
    }

    /**
     * 手表云端通讯录联系人缓存
     */
    @get:JvmName("getWatchCloudContactsView")
    var watchCloudContacts: MutableList<ContactInfo> = mutableListOf()

    /**
     * 小度云端通讯录联系人缓存
     */
    @get:JvmName("getDuCloudContactsView")
    var duCloudContacts: MutableList<ContactInfo> = mutableListOf()

    /**
     * 手机本地通讯录联系人列表
     */
    @get:JvmName("getPhoneContactsView")
    var phoneContacts: MutableList<PhoneContactInfo> = mutableListOf()

    /**
     * Rows last built by buildPhoneSelectItems; replaced on each build and emptied by clearCache.
     */
    @get:JvmName("getPhoneSelectItemsView")
    var phoneSelectItems: MutableList<WatchContactSelectView.Data> = mutableListOf()
    /**
     * Rows last built by buildDuSelectItems, replaced and cleared in the same way as
     * phoneSelectItems.
     */
    @get:JvmName("getDuSelectItemsView")
    var duSelectItems: MutableList<WatchContactSelectView.Data> = mutableListOf()

    /**
     *  已请求过 DuerPhone 标志
     */
    internal var duerPhoneQueried: Boolean = false
    /**
     * 本地通讯录中联系人的 DuerUser 状态缓存，key 为规范化后的号码
     */
    private val duerPhoneCache = ConcurrentHashMap<String, Boolean>()

    /**
     * Returns the cache map itself, not a copy, so writes from DuerPhoneCheckCallback go straight
     * into duerPhoneCache.
     */
    @get:JvmName("getDuerPhoneCacheView")
    val duerPhoneCacheView : ConcurrentHashMap<String, Boolean> get() = duerPhoneCache

    /**
     * Public handle on the same LiveData that the callback posts the cache map to.
     */
    @get:JvmName("getDuerPhoneLiveDataView")
    val duerPhoneLiveDataView : MutableLiveData<Map<String, Boolean>> get() = duerPhoneLiveData

    /**
     * DuerPhone 状态变更 LiveData，值为状态缓存。
     */
    private val duerPhoneLiveData = MutableLiveData<Map<String, Boolean>>()
    //订阅管理
    private var uploadDisposable: Disposable? = null
    /**
     * 查询本地通讯录中的号码是否为小度用户
     */
    fun queryDuerPhone() {
        // Only a successful checker response sets the flag, so calls repeat the whole
        // read-and-check until one batch succeeds.
        if (duerPhoneQueried) return
        // Both reading the address book and sending the checks stay on io threads. The
        // subscription is not stored, so cancelUpload cannot stop it.
        Observable
                .create<List<PhoneContactInfo>> { emitter -> emitPhoneContacts(emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        { phoneList -> onPhoneContactsLoaded(phoneList) },
                        { throwable -> onQueryError(throwable) }
                )
    }

    /**
     * 获取Request上下文入参
     */
    fun getBaseParams(): MutableMap<String, Any> {
        // A linked map keeps insertion order, so applicationId stays the first entry and later
        // keys are appended after it.
        val params = linkedMapOf<String, Any>()
        params["applicationId"] = APPLICATION_ID.toString()
        return params
    }

    /**
     * 获取当前设备的 circleId
     */
    fun getCircleId4(): Long {
        // 获取设备的 CircleId，默认返回 0
        val currentDevice = DeviceConnectionManager.getInstance().selectedDevice
        // Falls back to 0 when no device is selected or the selected device is not a
        // GeneralDevice.
        val circleId = (currentDevice as? GeneralDevice)?.getCircleId() ?: 0L
        return circleId
    }

    /**
     * 获取 Request上下文入参
     */
    fun getCommonParams(): MutableMap<String, Any> {
        val params = getBaseParams()
        params["contactSource"] = CONTACT_SOURCE
        return params
    }

    /**
     * 检查通讯录权限
     */
    fun hasContactsPermission(): Boolean {
        // Granted only when no entry of PERMISSIONS is reported as denied.
        val denied = PermissionUtils.getDeniedPermissions(BaseApplication.appContext, PERMISSIONS)
        return denied.isEmpty()
    }

    /**
     * 读取手机通讯录
     */
    fun fetchPhoneContacts(): MutableList<PhoneContactInfo> {
        // 校验权限
        if (!hasContactsPermission()) {
            // Without permission, a fresh empty list is returned and the phoneContacts cache is
            // left untouched.
            return mutableListOf()
        }
        val contentResolver = BaseApplication.appContext.contentResolver
        try {
            // 创建列表对象
            val dataList = mutableListOf<PhoneContactInfo>()

            // 查询指定的列
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)

            // 获取 ContentResolver 进行查询
            // 空判断
            val cursor: Cursor =
                contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null
                ) ?: return phoneContacts

            // 遍历查询结果，并将其存储到列表中
            cursor.use {
                // getColumnIndex yields -1 for an absent column, and the loop condition then stops
                // before any row is read.
                val indexDisplayName =
                        it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val indexPhoneNumber = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                // 遍历每一条记录
                while (it.moveToNext() && indexDisplayName > -1 && indexPhoneNumber > -1) {
                    // A missing display name becomes an empty string, but rows without a number
                    // are dropped.
                    val displayName = it.getString(indexDisplayName) ?: ""
                    val phoneNumber = it.getString(indexPhoneNumber)
                    // 空判断
                    if (!phoneNumber.isNullOrEmpty()) {
                        dataList.add(PhoneContactInfo(displayName, phoneNumber))
                    }
                }

                // The cache is replaced only after the cursor is fully read; use closes the cursor
                // afterwards.
                phoneContacts = dataList
            }
        } catch (e: Exception) {
            // Any provider failure resets the cache to empty, so the method returns an empty list
            // instead of throwing.
            Logger2.getLogger(LOG_TAG).error("getPhoneContactList exception")
            phoneContacts = mutableListOf<PhoneContactInfo>()
        }
        return phoneContacts
    }

    /**
     * 获取手表通讯录列表（同步调用，需在子线程中使用）
     */
    fun fetchWatchCloudContacts(): MutableList<ContactInfo>? {
        try {
            // Same endpoint as fetchDuCloudContacts; the params decide which list comes back.
            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/getcontactlist",null)

            val params = getCommonParams()

            // Unlike fetchDuCloudContacts, this request adds type phoneMergeCircle, isForDevice
            // and the selected device's circleId, which is "0" when getCircleId4 falls back.
            params["type"] = "phoneMergeCircle"
            params["isForDevice"] = true
            params["circleId"] = getCircleId4().toString()

            request.body = CryptoHelper.buildRequestBody(params)
            val response = HttpClient.getInstance().execute(request)
            // null means the request failed, while an empty list means it succeeded with no
            // contacts, so callers can tell the two apart.
            if (!ResponseUtils.isSuccess(response)) {
                return null
            }
            val jsonObj = JSON.parseObject(response?.body)
            val dataObj = jsonObj?.getJSONObject("data")
            val encryptedContacts = dataObj?.getString("contacts")

            // A missing data object or an empty contacts field yields an empty list, which still
            // replaces the cache.
            val contacts: MutableList<ContactInfo> = if (encryptedContacts.isNullOrEmpty()) {
                mutableListOf()
            } else {
                val contactsStr = CryptoHelper.decryptResponse(encryptedContacts)
                Logger2.getLogger(LOG_TAG).info("getWatchCloudContactList:::response received")
                val contactList = JSON.parseArray(contactsStr, ContactInfo::class.java)
                // Names arrive Base64-encoded inside the decrypted JSON and are decoded in place;
                // null names stay null.
                contactList.forEach { it.name = it.name?.let { n -> CryptoHelper.base64Decode(n) } }
                contactList
            }

            // 缓存到内存并返回列表
            watchCloudContacts = contacts
            return watchCloudContacts
        } catch (e: Exception) {
            Logger2.getLogger(LOG_TAG).info("getWatchCloudContactList exception")

            // Network, decrypt or parse errors end here with null, and the previous
            // watchCloudContacts cache is left unchanged.
            return null
        }
    }
    /**
     * 获取小度云端通讯录列表（同步调用，需在子线程中使用）
     */
    fun fetchDuCloudContacts(): MutableList<ContactInfo>? {
        try {
            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/getcontactlist",
                null)

            val params = getCommonParams()
            // Only type phone is added here, with no isForDevice or circleId.
            params["type"] = "phone"
            request.body = CryptoHelper.buildRequestBody(params)

            val response = HttpClient.getInstance().execute(request)
            if (!ResponseUtils.isSuccess(response)) {
                return null
            }

            val jsonObj = JSON.parseObject(response?.body)

            val dataObj = jsonObj?.getJSONObject("data")
            val encryptedContacts = dataObj?.getString("contacts")

            // Parsing mirrors fetchWatchCloudContacts: an empty field gives an empty list;
            // otherwise the string is decrypted, parsed, and each name is Base64-decoded.
            val contacts: MutableList<ContactInfo> = if (encryptedContacts.isNullOrEmpty()) {
                mutableListOf()
            } else {
                // AES 解密联系人数据
                val contactsStr = CryptoHelper.decryptResponse(encryptedContacts)
                Logger2.getLogger(LOG_TAG).info("getDuCloudContacts:::response received")
                val list = JSON.parseArray(contactsStr, ContactInfo::class.java)
                list.forEach { it.name = it.name?.let { n -> CryptoHelper.base64Decode(n) } }
                list
            }

            // 缓存到内存并返回列表
            duCloudContacts = contacts
            return duCloudContacts
        } catch (e: Exception) {
            Logger2.getLogger(LOG_TAG).info("getDuCloudContacts exception")
            return null
        }
    }

    /**
     * 上传联系人到云端（同步调用，需在子线程中使用）
     * @param isSync 是否只同步小度用户
     * @param contacts 待上传的联系人
     * @return 每个联系人的结果（错误码, 错误信息），请求失败时返回 null
     */
    fun uploadContactsRemote(
        isSync: Boolean,
        vararg contacts: AddContactInfo
    ): Array<Pair<Int?, String?>>? {
        try {
            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/addcontact",
                null)

            // Each contact becomes one JSON object. Optional fields are added only when non-null,
            // so the server never sees explicit nulls.
            val contactsArray = JSONArray()
            contacts.forEach { contact ->
                val normalizedName = normalizeContactName(contact.name)

                // Names are cleaned by normalizeContactName first, so an empty or fully stripped
                // name is uploaded as the Base64 of the default name.
                val base64Name = CryptoHelper.base64Encode(normalizedName)

                val jsonObj = JSONObject()
                jsonObj["name"] = base64Name
                // The phone is stripped to digits and +, so "(010) 1234-5678" is sent as
                // "01012345678". duerNumber and duSn are sent as given.
                contact.phone?.let { phone ->
                    jsonObj["phone"] = normalizePhoneNumber(phone)
                }
                contact.number?.let { duerNumber ->
                    jsonObj["duerNumber"] = duerNumber
                }
                contact.duSn?.let { duSn ->
                    jsonObj["duSn"] = duSn
                }
                contactsArray.add(jsonObj)
            }

            val params = getCommonParams()

            // isSync adds contactType only_duer_user; otherwise the key is absent.
            if (isSync) {
                params["contactType"] = "only_duer_user"
            }

            // The contacts array goes in as a JSON string inside params, and buildRequestBody then
            // encrypts the whole map.
            params["contacts"] = contactsArray.toJSONString()
            params["isForDevice"] = true
            request.body = CryptoHelper.buildRequestBody(params)

            val response = HttpClient.getInstance().execute(request)
            if (!ResponseUtils.isSuccess(response)) {
                return null
            }

            val jsonObj = JSON.parseObject(response?.body)

            val dataObj = jsonObj?.getJSONObject("data")

            // contactInfoList is encrypted in the same way as the fetch responses; its entries are
            // mapped to result pairs in the order the server lists them.
            val contactInfoList = JSON.parseArray(CryptoHelper.decryptResponse(dataObj?.getString("contactInfoList")), AddContactResult::class.java)

            // A result counts as success, encoded as (0, null), only when it has no errorCode and
            // has a contactId. uploadContactsInBatches counts first == 0 as a success.
            return contactInfoList?.map { result ->
                if (result.errorCode == null && result.contactId != null) {
                    Pair(0, null)
                } else {
                    // Error messages are Base64 and decoded here; a failure that has no errorCode
                    // yields (null, message).
                    val errorMsg = result.errorMsg?.let { CryptoHelper.base64Decode(it) }
                    Pair(result.errorCode?.toInt(), errorMsg)
                }
            }?.toTypedArray()

        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 将手表联系人ID和联系人信息更新到云端
     */
    fun updateContact(contactId: String, name: String, duerNumber: String?, phone: String?): Boolean? {
        try {
            val normalizedName = normalizeContactName(name)

            val newName = CryptoHelper.base64Encode(normalizedName)

            // A missing phone or duerNumber is sent as an empty string rather than omitted, unlike
            // in uploadContactsRemote.
            val phoneStr = phone?.let { normalizePhoneNumber(it) } ?: ""
            val numberStr = duerNumber ?: ""
            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/updatecontact",
                null)

            val params = getCommonParams()
            params["contactId"] = contactId
            params["name"] = newName
            params["phone"] = phoneStr
            params["duerNumber"] = numberStr
            params["isForDevice"] = true
            request.body = CryptoHelper.buildRequestBody(params)

            val response = HttpClient.getInstance().execute(request)
            // true or false reflects the server's success check; null is kept for exceptions.
            return ResponseUtils.isSuccess(response)
        } catch (e: Exception) {
            return null
        }
    }
    /**
     * 去除号码中除数字和 + 以外的字符
     */
    fun normalizePhoneNumber(number: String): String = NON_NUMERIC_REGEX.replace(number, "")
    /**
     * 添加单个联系人，返回（错误码, 错误信息），失败时返回 null
     */
    fun addContact(name: String?, phone: String? = null, number: String? = null, duSn: String? = null): Pair<Int?, String?>? {
        Logger2.getLogger(LOG_TAG).info("addContact invoked, name:$name, phone:$phone, number:$number, sn:$duSn")
        val results = uploadContactsRemote(false, AddContactInfo(name, phone, number, duSn))
        return results?.firstOrNull()
    }

    /**
     * 标准化联系人姓名的逻辑
     * 如果姓名为空或者去除非法字符后姓名为空，则返回"未命名"；
     * 否则返回去除了非法字符后的新姓名。
     */
    fun normalizeContactName(name: String?): String {
        // If removeSpecialChars returns null or empty, the default name is used instead.
        val newName = InputValidator.removeSpecialChars(name)
        return if (newName.isNullOrEmpty()) "未命名" else newName
    }
    /**
     * 清空缓存的联系人数据
     */
    fun clearCache() {
        // The list objects are cleared in place, so a caller still holding a list returned by a
        // fetch sees it emptied too. duerPhoneCache and duerPhoneQueried are not reset here.
        phoneContacts.clear()
        watchCloudContacts.clear()
        duCloudContacts.clear()
        phoneSelectItems.clear()
        duSelectItems.clear()
    }

    /**
     * 按号码匹配手机通讯录与云端联系人
     */
    fun buildPhoneSelectItems(
            phoneContacts: List<PhoneContactInfo>,
            serverContacts: List<ContactInfo>
    ): List<WatchContactSelectView.Data> {
        // Server contacts without a phone are dropped before indexing; when phones repeat,
        // associateBy keeps the last one.
        val serverMap = serverContacts.filter { !it.phone.isNullOrEmpty() }.associateBy { it.phone!! }

        // Every phone contact yields one row, in input order. A row is marked matched when its
        // normalized number is a key of serverMap.
        phoneSelectItems = phoneContacts.mapTo(ArrayList()) { phone ->
            val matched = phone.number != null && serverMap[normalizePhoneNumber(phone.number!!)] != null
            WatchContactSelectView.Data(
                    phone.name,
                    phone.number,
                    matched
            ).also { PinyinMatcher.fillPinyin(it) }
        }
        return phoneSelectItems
    }

    /**
     * 按号码匹配小度通讯录与手表联系人
     */
    fun buildDuSelectItems(
            duContacts: List<ContactInfo>,
            watchContacts: List<ContactInfo>
    ): List<WatchContactSelectView.Data> {
        // Indexing works as in buildPhoneSelectItems, with the watch contacts as the set checked
        // against.
        val watchMap = watchContacts.filter { !it.phone.isNullOrEmpty() }.associateBy { it.phone!! }

        // Each Du contact becomes a row whose matched flag is set when its normalized phone is a
        // key of watchMap.
        duSelectItems = duContacts.mapTo(ArrayList()) { du ->
            val matched = du.phone != null && watchMap[normalizePhoneNumber(du.phone!!)] != null
            WatchContactSelectView.Data(
                    du.name,
                    du.phone,
                    matched
            ).also { PinyinMatcher.fillPinyin(it) }
        }
        return duSelectItems
    }

    /**
     * 删除通讯录联系人（同步调用，需在子线程中使用）
     * @param contactId 联系人ID
     * @return true=删除成功, false=删除失败, 异常时为 null
     */
    fun deleteContact(contactId: String): Boolean? {
        try {
            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/deletecontact",
                null)

            val params = getCommonParams()
            params["contactId"] = contactId

            params["isForDevice"] = true
            request.body = CryptoHelper.buildRequestBody(params)

            val response = HttpClient.getInstance().execute(request)
            // Same result convention as updateContact: null only when an exception is thrown.
            return ResponseUtils.isSuccess(response)

        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Runs on the io scheduler, reads the address book once and completes, so the pipeline emits a
     * single list.
     */
    private fun emitPhoneContacts(emitter: ObservableEmitter<List<PhoneContactInfo>>) {
        emitter.onNext(fetchPhoneContacts())
        emitter.onComplete()
    }

    private fun onPhoneContactsLoaded(phoneList: List<PhoneContactInfo>) {
        // Numbers that normalize to empty are skipped, so a contact whose number holds only
        // symbols is never checked.
        val numbers = phoneList.map { normalizePhoneNumber(it.number ?: "") }
                .filter { it.isNotEmpty() }
        // Checks go out in chunks of 30, so 65 numbers produce requests of 30, 30 and 5, each with
        // its own callback instance.
        numbers.chunked(30) { batch ->
            DuerPhoneChecker.checkDuerPhones(batch, DuerPhoneCheckCallback())
        }
    }

    private fun onQueryError(throwable: Throwable) {
        Logger2.getLogger(LOG_TAG).info("queryDuerPhone error")
    }

    /**
     * Marks an upload as in progress in the default preferences; only the success count and the
     * total are stored with the flag.
     */
    fun saveBatchUploadProgress(success: Int, total: Int) {
        Logger2.getLogger(LOG_TAG).info("saveBatchUploadProgress:: success=$success, total=$total")
        val context = BaseApplication.appContext
        PrefsUtils.putDefaultPref(context, "key_watch_contact_batch_uploading", true)
        PrefsUtils.putDefaultPref(context, "key_watch_contact_batch_upload_success_number", success)
        PrefsUtils.putDefaultPref(context, "key_watch_contact_batch_upload_total_number", total)
    }

    /**
     * Removes all three keys written by saveBatchUploadProgress.
     */
    fun clearBatchUploadProgress() {
        Logger2.getLogger(LOG_TAG).info("clearBatchUploadProgress")
        val context = BaseApplication.appContext
        PrefsUtils.removeDefaultPref(context, "key_watch_contact_batch_uploading")
        PrefsUtils.removeDefaultPref(context, "key_watch_contact_batch_upload_success_number")
        PrefsUtils.removeDefaultPref(context, "key_watch_contact_batch_upload_total_number")
    }

    /**
     * 根据服务端错误码获取添加状态文案
     */
    fun getAddStatusMessage(code: Int?, msg: String?): String {
        val context = BaseApplication.appContext
        // Known server codes map to local strings. Any other code shows the server message, or a
        // generic failure text if there is none.
        return when (code) {
            300108 -> context.getString(R.string.watch_contacts_add_status_number_exists)
            300112 -> context.getString(R.string.watch_contacts_add_status_number_empty)
            300113 -> context.getString(R.string.watch_contacts_add_status_number_illegal)
            300109 -> context.getString(R.string.watch_contacts_add_status_device_number_exist)
            else -> msg ?: context.getString(R.string.watch_contacts_add_status_fail)
        }
    }

    /**
     * 为标题栏设置状态栏高度的上边距
     */
    fun applyTitleBarInset(titleBar: View) {
        val height: Int = DensityUtils2.getStatusBarHeight(BaseApplication.appContext)
        // The new FrameLayout params copy the existing width and height and set the status-bar
        // height as the top margin, replacing any earlier margins.
        val lp =
                FrameLayout.LayoutParams(titleBar.layoutParams).apply {
                    setMargins(0, height, 0, 0)
                }
        titleBar.layoutParams = lp
    }

    /**
     * Disposing triggers doFinally in uploadContacts, so a cancelled upload still clears saved
     * progress and receives the final callback.
     */
    fun cancelUpload() {
        uploadDisposable?.let { if (!it.isDisposed) it.dispose() }
    }


    /**
     * 批量上传联系人
     *
     * @param contacts 需要上传的联系人列表
     * @param callback 上传进度回调
     * @param isSync   是否为同步模式
     */
    fun uploadContacts(
        contacts: List<AddContactInfo>,
        isSync: Boolean,
        callback: ((Int, Int, Int, Int, Boolean) -> Unit)? = null
    ) {
        // Any previous upload is cancelled first, so only one batch upload runs at a time through
        // this helper.
        uploadDisposable?.let { if (!it.isDisposed) it.dispose() }
        // 进度：[成功数, 失败数, 已处理数, 总数]
        val progress = arrayOf(0, 0, 0, 0)
        // The same progress array is emitted every time and changed on the io thread, so
        // main-thread observers read its current values rather than a snapshot.
        uploadDisposable = Observable.create<Array<Int>> { emitter ->
            uploadContactsInBatches(contacts, progress, isSync, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { onUploadFinished(progress, callback) }
            .subscribe { onUploadProgress(callback, progress) }
    }

    /**
     * 分批上传联系人到远程服务器。
     * 每批最多 10 个，逐批调用 [uploadContactsRemote]，累计更新 [progress]。
     */
    private fun uploadContactsInBatches(
        contacts: List<AddContactInfo>,
        progress: Array<Int>,
        isSync: Boolean,
        emitter: ObservableEmitter<Array<Int>>
    ) {
        // Disposal is checked before each step and before each batch, so cancelling stops further
        // requests, but a batch already in flight still completes.
        if (emitter.isDisposed) return

        val contactsArray = contacts.toTypedArray()

        if (emitter.isDisposed) return
        // The total is set and emitted before any request, so the caller can show 0 of total at
        // once.
        progress[3] = contactsArray.size
        emitter.onNext(progress)
        // 分批处理上传逻辑
        val batchSize = 10
        // Ceiling division: 25 contacts give 25 / 10 + 1 = 3 batches covering indices 0–9, 10–19
        // and 20–24, while 20 contacts give exactly 2.
        val totalBatches =
            if (contactsArray.size % batchSize == 0) {
                contactsArray.size / batchSize
            } else {
                contactsArray.size / batchSize + 1
            }

        // An empty list completes right after the initial progress emission.
        if (totalBatches <= 0) {
            emitter.onComplete()
            return
        }

        var batchIndex = 0
        do {
            val nextIndex = batchIndex + 1
            if (emitter.isDisposed) return
            val startIndex = batchIndex * batchSize
            val endIndex = kotlin.math.min(startIndex + batchSize, contactsArray.size)
            val currentBatch = contactsArray.sliceArray(startIndex until endIndex)

            // The whole batch goes in one request, and its results are counted per contact.
            val results = uploadContactsRemote(isSync, *currentBatch)

            // A failed or empty response counts the whole batch as failed, for example 5 more
            // failures for a final batch of 5.
            if (results.isNullOrEmpty()) {
                progress[1] += endIndex - startIndex // 假设全部失败
            } else {
                for (res in results) {
                    if (res.first == 0) {
                        progress[0]++
                        continue
                    }
                    progress[1]++
                }
            }
            // The processed count grows by the batch size whatever the outcome, so progress[2]
            // reaches progress[3] after the last batch.
            progress[2] += endIndex - startIndex

            emitter.onNext(progress)

            batchIndex = nextIndex
        } while (nextIndex < totalBatches)

        emitter.onComplete()
    }

    /**
     * 上传完成后清理进度并触发最终回调。
     * [progress][1] 重算为 total - success。
     */
    private fun onUploadFinished(
        progress: Array<Int>,
        callback: ((Int, Int, Int, Int, Boolean) -> Unit)?
    ) {
        // Runs after completion, error or disposal, so the saved progress is cleared in every
        // case.
        clearBatchUploadProgress()
        // Failures are recomputed as total minus successes, so contacts never attempted after a
        // cancel count as failed: 25 total with 12 successes gives 13.
        progress[1] = progress[3] - progress[0]
        callback?.invoke(progress[0], progress[1], progress[2], progress[3], true)
    }

    /**
     * 持久化当前进度并逐批通知调用方。
     */
    private fun onUploadProgress(
        callback: ((Int, Int, Int, Int, Boolean) -> Unit)?,
        progress: Array<Int>
    ) {
        // Each emission overwrites the stored counts, so the saved values follow the latest batch.
        // The final flag is false here and true only in onUploadFinished.
        saveBatchUploadProgress(progress[0], progress[3])
        callback?.invoke(progress[0], progress[1], progress[2], progress[3], false)
    }

}
