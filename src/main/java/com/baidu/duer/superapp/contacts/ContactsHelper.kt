/*
 * Acts as a single shared object for contact work: it reads the device address book through the
 * Android contacts provider, sends contacts, edits and deletions to a videocall contact service,
 * and fetches call history and missed-call counts. Update, delete, fetch and add run as blocking
 * calls through HttpClient.execute on the caller's thread. Call-history, missed-call and
 * delete-history requests are enqueued instead, and their replies are handled by the private
 * ResponseCallback classes at the end. Results are cached in the mutable fields serverContacts,
 * phoneContacts, selectContacts and callRecords, which later calls read or overwrite. Batch
 * uploads run on an RxJava chain held in syncDisposable, send contacts in groups of ten, and keep
 * progress in default preferences until finishUpload clears it.
 */
package com.baidu.duer.superapp.contacts

import android.Manifest
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.contacts.activity.CallHistoryListCallback
import com.baidu.duer.superapp.contacts.api.CheckDuerPhoneResult
import com.baidu.duer.superapp.contacts.api.GetContactSwitchResult
import com.baidu.duer.superapp.contacts.bean.AddContactInfo
import com.baidu.duer.superapp.contacts.bean.AddContactResult
import com.baidu.duer.superapp.contacts.bean.CallHistoryBean
import com.baidu.duer.superapp.contacts.bean.CallHistoryGroupBean
import com.baidu.duer.superapp.contacts.bean.PhoneContactInfo
import com.baidu.duer.superapp.contacts.view.ContactSelectView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.service.contact.ContactInfo
import videocall.contacts.ContactsNetworkApi
import http.HttpClient
import network.Response
import network.ResponseCallback
import http.ResponseUtils
import io.reactivex.disposables.Disposable
import logging.Logger
import missedcall.MissedCallCountListener
import contacts.pinyin.ContactPinyinMatcher
import app.request.JsonRequest
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.util5.DateUtils
import com.baidu.duer.superapp.utils.DensityUtils
import app.util5.InputValidator
import app.util5.PrefsUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 联系人业务工具类
 */
object ContactsHelper {

    private const val TAG = "ContactsHelper"
    /**
     * Sent as the applicationId parameter by newParams, so it appears in every request body built
     * here.
     */
    private const val APPLICATION_ID = 100009
    /**
     * Added as contactSource by buildParams; a map from newParams alone does not carry it.
     */
    private const val CONTACT_SOURCE = "APP"
    /**
     * Every permission in this array must be granted before the address book is read;
     * hasContactPermission checks them all.
     */
    val PERMISSION = arrayOf(
        Manifest.permission.READ_CONTACTS,
    )

    /**
     * Set only by a successful checkDuerPhone reply. Until then each queryDuerPhone call reads the
     * address book and queries again, and no code in this object sets it back to false.
     */
    private var duerPhoneQueried = false
    /**
     * Holds the running batch upload, so that a new uploadContactsBatch or cancelUpload can
     * dispose it.
     */
    private var syncDisposable: Disposable? = null
    /**
     * Last list from fetchServerContacts; replaced only when that fetch succeeds, and emptied by
     * clearCache.
     */
    var serverContacts = mutableListOf<ContactInfo>()
    /**
     * Last full address-book read; loadPhoneContacts replaces it, and an exception during the read
     * resets it to an empty list.
     */
    var phoneContacts = mutableListOf<PhoneContactInfo>()
    /**
     * Result of the latest mergeContacts call.
     */
    var selectContacts = mutableListOf<ContactSelectView.Data>()
    /**
     * Call-history groups stored by loadCallRecords once the enqueued request answers; empty until
     * the first successful reply.
     */
    var callRecords: List<CallHistoryGroupBean> = emptyList()
    /**
     * Normalized number to whether the service reports it as a Duer user; a ConcurrentHashMap
     * because it is written from network callbacks, one reply per chunk of numbers.
     */
    private val duerPhoneMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Gets the whole duerPhoneMap through postValue after each successful chunk, so observers see
     * all answers so far, not only the latest chunk.
     */
    val duerPhoneLiveData = MutableLiveData<Map<String, Boolean>>()

    /**
     * Reads the address book on an io thread, strips each number to digits and '+', drops numbers
     * that end up empty, and asks the service about them in chunks of 30, with answers handled by
     * DuerPhoneCheckCallback. Example: 65 usable numbers give three requests of 30, 30 and 5.
     * Duplicate numbers are not removed first. A read error is only logged.
     */
    fun queryDuerPhone() {
        if (duerPhoneQueried) {
            return
        }
        Observable.create<List<PhoneContactInfo>> { emitter ->
            val list = loadPhoneContacts()
            emitter.onNext(list)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ list ->
                val data = list.map { normalizeNumber(it.number ?: "") }.filter { it.isNotEmpty() }
                // Each chunk of at most 30 numbers becomes one checkDuerPhone request.
                data.chunked(30) { subList ->
                    ContactsNetworkApi.checkDuerPhone(subList, DuerPhoneCheckCallback())
                }
            }, { e ->
                Logger.forTag(TAG).info("queryDuerPhone error")
            })
    }

    /**
     * Empties the three contact caches but leaves callRecords, duerPhoneMap and duerPhoneQueried
     * unchanged.
     */
    fun clearCache() {
        phoneContacts.clear()
        serverContacts.clear()
        selectContacts.clear()
    }

    /**
     * True only when PermissionUtils reports none of the entries in PERMISSION as denied.
     */
    fun hasContactPermission(): Boolean {
        val deniedPermissions = PermissionUtils.getDeniedPermissions(
            BaseApplication.appContext,
            PERMISSION
        )
        return deniedPermissions.isEmpty()
    }

    /**
     * 修改联系人
     */
    fun updateContact(contactId: String, name: String, duerNumber: String?, phone: String?): Boolean? {
        // Blocking request on the calling thread. Returns the result of ResponseUtils.isSuccess,
        // or null when any step throws, so null (nothing usable came back) differs from false (a
        // reply that was not judged a success).
        return try {
            // The name is cleaned and falls back to a placeholder before base64 encoding, so an
            // empty name is never sent as empty.
            val cleanName = normalizeName(name)
            val encryptedName = ContactsCryptoHelper.base64Encode(cleanName)
            // A null phone is sent as an empty string, and a null duerNumber likewise below.
            val cleanPhone = phone?.let { normalizeNumber(it) } ?: ""

            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/updatecontact", null)
            val params = buildParams().apply {
                put("contactId", contactId)
                put("name", encryptedName)
                put("phone", cleanPhone)
                put("duerNumber", duerNumber ?: "")
            }
            // The whole parameter map goes through ContactsCryptoHelper.encodeParams rather than
            // being sent as plain JSON.
            request.body = ContactsCryptoHelper.encodeParams(params)
            val response = HttpClient.getInstance().execute(request)
            ResponseUtils.isSuccess(response)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 删除联系人
     */
    fun deleteContact(contactId: String): Boolean? {
        // Same blocking pattern as updateContact: true or false from ResponseUtils.isSuccess, null
        // on any exception.
        return try {
            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/deletecontact", null)
            val params = buildParams().apply {
                put("contactId", contactId)
            }
            request.body = ContactsCryptoHelper.encodeParams(params)
            val response = HttpClient.getInstance().execute(request)
            ResponseUtils.isSuccess(response)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取名字的首字符
     */
    fun getFirstChar(name: String?): Char? {
        // Returns the first UTF-16 char as is, with no case or pinyin conversion; null for null or
        // empty names.
        if (name.isNullOrEmpty()) return null
        return name.first()
    }

    /**
     * Queries the Phone data table, which has one row per stored number, so a contact with two
     * numbers yields two entries. Rows with a null or empty number are skipped and a null display
     * name becomes an empty string. Without permission an empty list is returned and phoneContacts
     * is left untouched.
     */
    fun loadPhoneContacts(): List<PhoneContactInfo> {
        if (!hasContactPermission()) {
            return arrayListOf()
        }
        val contentResolver = BaseApplication.appContext.contentResolver
        try {
            val contactList: MutableList<PhoneContactInfo> = mutableListOf()
            val columns = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            )
            contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                columns, null, null, null
            )?.use { cursor ->
                val colName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val colNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                while (cursor.moveToNext()) {
                    // getColumnIndex gives -1 for a missing column; then every row is skipped,
                    // giving an empty list instead of an exception.
                    if (colName > -1 && colNumber > -1) {
                        val name = cursor.getString(colName) ?: ""
                        val number = cursor.getString(colNumber)
                        if (!number.isNullOrEmpty()) {
                            contactList.add(PhoneContactInfo(name, number))
                        }
                    }
                }
                // Assigned only when query returns a cursor; if it returns null, the previous
                // phoneContacts is returned unchanged.
                phoneContacts = contactList
            }
        } catch (e: Exception) {
            Logger.forTag(TAG).error("getPhoneContactList exception")
            // On any failure the cache is reset, so the caller gets an empty list rather than the
            // earlier contents.
            phoneContacts = arrayListOf()
        }

        return phoneContacts
    }

    /**
     * 通过时间戳查询联系人
     * @param lastUpdatedTimestamp 上次更新时间戳
     * @return 在该时间戳之后有更新的联系人
     */
    fun loadPhoneContactsSince(lastUpdatedTimestamp: Long): List<PhoneContactInfo> {
        // Same row handling as loadPhoneContacts, but only contacts whose last-updated time is
        // strictly greater than the argument; passing 0 returns every row with a positive
        // timestamp. It does not touch phoneContacts, and after an exception it returns the rows
        // collected before the failure.
        if (!hasContactPermission()) {
            return arrayListOf()
        }
        val contentResolver = BaseApplication.appContext.contentResolver
        val contactList: MutableList<PhoneContactInfo> = mutableListOf()
        try {
            val columns = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            )
            // Strict greater-than: a contact updated exactly at the stored timestamp is not
            // returned again.
            val selection = "${ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP}> ?"
            val selectionArgs = arrayOf(lastUpdatedTimestamp.toString())
            contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                columns,
                selection,
                selectionArgs,
                null
            )?.use { cursor ->
                val colName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val colNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                while (cursor.moveToNext()) {
                    if (colName > -1 && colNumber > -1) {
                        val name = cursor.getString(colName) ?: ""
                        val number = cursor.getString(colNumber)
                        if (!number.isNullOrEmpty()) {
                            contactList.add(PhoneContactInfo(name, number))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.forTag(TAG).error("getPhoneContactList exception")
        }
        return contactList
    }

    /**
     * Blocking fetch of the server list. Returns null on a non-success response or any exception,
     * leaving serverContacts as it was. When data.contacts is missing or empty it returns an empty
     * list and also stores it in serverContacts.
     */
    fun fetchServerContacts(): List<ContactInfo>? {
        try {
            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/getcontactlist", null)
            val params = buildParams().apply {
                put("type", "phone")
            }
            request.body = ContactsCryptoHelper.encodeParams(params)

            val response = HttpClient.getInstance().execute(request)

            if (!ResponseUtils.isSuccess(response)) {
                return null
            }

            // Expected shape is data.contacts, an encrypted string that decryptResponse turns into
            // a JSON array of ContactInfo.
            val root = JSON.parseObject(response?.body)
            val data = root?.getJSONObject("data")
            val contactsStr = data?.getString("contacts")

            val contacts: MutableList<ContactInfo>
            if (contactsStr.isNullOrEmpty()) {
                contacts = ArrayList()
            } else {
                val decrypted = ContactsCryptoHelper.decryptResponse(contactsStr)
                Logger.forTag(TAG).info("getcontactlist:::response received")
                contacts = JSON.parseArray(decrypted, ContactInfo::class.java)
                // 解密姓名
                for (info in contacts) {
                    // Names come back base64 encoded, matching how addContacts and updateContact
                    // send them.
                    info.name = info.name?.let { ContactsCryptoHelper.base64Decode(it) }
                }
            }

            serverContacts = contacts
            return contacts
        } catch (e: Exception) {
            Logger.forTag(TAG).info("getServerContactList exception")
            return null
        }
    }

    /**
     * 获取未接来电数
     */
    fun getMissedCallCount(listener: MissedCallCountListener?) {
        // Asynchronous: the request is enqueued and the count reaches listener through
        // MissedCallCountCallback. Unlike the blocking calls, the body is a plain JSON object of
        // the parameters plus a sign.
        val request = JsonRequest(
            String::class.java,
            "/videocall/botuser/duercontact/getmissedcallcount",
            MissedCallCountCallback(listener)
        )
        val params = buildParams()
        // The sign is computed before it is inserted, so it covers applicationId and contactSource
        // only.
        params["sign"] = ContactsCryptoHelper.computeSign(params)
        // JSONObject(true) keeps insertion order, so fields are written in the order the parameter
        // map yields them, with sign last.
        val json = JSONObject(true)
        for (entry in params.entries) {
            json[entry.key] = entry.value
        }
        request.body = json.toJSONString()
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * 删除通话记录
     */
    fun deleteCallHistory(idList: ArrayList<String>) {
        // An empty list is logged and nothing is sent. Ids are joined with commas into one idList
        // field, and the sign is computed after idList is added, so it covers the ids too.
        // Example: ids a and b give idList "a,b". The result is only logged by
        // DeleteCallHistoryCallback.
        if (idList.size <= 0) {
            Logger.debug(TAG, "setOnClickListener idList size = 0")
            return
        }

        val request = JsonRequest(
            String::class.java,
            "/videocall/botuser/duercontact/deletecallhistory",
            DeleteCallHistoryCallback()
        )
        val params = buildParams()
        params["idList"] = idList.joinToString(",")
        params["sign"] = ContactsCryptoHelper.computeSign(params)
        val json = JSONObject(true)
        for (entry in params.entries) {
            json[entry.key] = entry.value
        }
        request.body = json.toJSONString()
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * 清除未接来电记录
     */
    fun clearMissedCallCount() {
        // The reply is only logged by ClearMissedCallCallback, so callers get no result.
        val request = JsonRequest(
            String::class.java,
            "/videocall/botuser/duercontact/clearmissedcallcount",
            ClearMissedCallCallback()
        )
        val params = buildParams()
        params["sign"] = ContactsCryptoHelper.computeSign(params)
        val json = JSONObject(true)
        for (entry in params.entries) {
            json[entry.key] = entry.value
        }
        request.body = json.toJSONString()
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * 获取通话历史列表
     */
    fun getCallHistory(listener: CallHistoryListCallback?) {
        // Enqueues the request; CallHistoryCallback decrypts and groups the records before handing
        // them to listener on success only.
        val request = JsonRequest(
            String::class.java,
            "/videocall/botuser/duercontact/getcallhistory",
            CallHistoryCallback(listener)
        )
        val params = buildParams()
        params["sign"] = ContactsCryptoHelper.computeSign(params)
        val json = JSONObject(true)
        for (entry in params.entries) {
            json[entry.key] = entry.value
        }
        request.body = json.toJSONString()
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * 刷新通话记录: the call history's groups, kept in [callRecords]
     */
    fun loadCallRecords() {
        // callRecords is replaced only on a successful reply; a failed request keeps the previous
        // groups.
        getCallHistory(object : CallHistoryListCallback {
            override fun onListLoaded(mList: ArrayList<CallHistoryGroupBean>) {
                callRecords = mList
            }
        })
    }

    /**
     * 添加联系人
     */
    fun addContact(name: String?, phone: String? = null, number: String? = null, duSn: String? = null, isAddEachOther: Boolean = false): Pair<Int?, String?>? {
        // Wraps one contact into addContacts with isSync false. Returns its result pair, or null
        // when the whole request failed; (0, null) means added, otherwise the pair carries the
        // server error code and decoded message.
        Logger.forTag(TAG).info("addContact invoked, name:$name, phone:$phone, number:$number, sn:$duSn")
        val result = addContacts(false, isAddEachOther, AddContactInfo(name, phone, number, duSn))
        return result?.firstOrNull()
    }

    /**
     * Blocking. Each contact becomes a JSON item with a cleaned, base64 encoded name and only its
     * non-null fields; phone is normalized, duerNumber and duSn are sent as given. One pair is
     * produced per result item in the server's order; an item counts as added only with a
     * contactId and no errorCode. Returns null on a non-success response, a null list or any
     * exception.
     */
    fun addContacts(isSync: Boolean, isAddEachOther: Boolean = false, vararg contact: AddContactInfo): Array<Pair<Int?, String?>>? {
        try {
            val request = JsonRequest(String::class.java, "/videocall/botuser/duercontact/addcontact", null)
            val contactsJson = JSONArray()
            for (c in contact) {
                val encryptedName = ContactsCryptoHelper.base64Encode(normalizeName(c.name))
                val item = JSONObject()
                item["name"] = encryptedName
                c.phone?.let { item["phone"] = normalizeNumber(it) }
                c.number?.let { item["duerNumber"] = it }
                c.duSn?.let { item["duSn"] = it }
                contactsJson.add(item)
            }

            val params = buildParams()
            if (isSync) {
                // Sync uploads mark the request with contactType only_duer_user; manual adds omit
                // the field.
                params["contactType"] = "only_duer_user"
            }
            params["contacts"] = contactsJson.toJSONString()
            // Copied into a map of Any so the Boolean isAddEachOther can join the String
            // parameters; the flag is added only when true.
            val orderedParams = HashMap<String, Any>()
            orderedParams.putAll(params)
            if (isAddEachOther) {
                orderedParams["isAddEachOther"] = isAddEachOther
            }
            request.body = ContactsCryptoHelper.buildRequestBody(orderedParams)
            val response = HttpClient.getInstance().execute(request)

            if (!ResponseUtils.isSuccess(response)) {
                return null
            }

            val gson = response?.body
            val root = JSON.parseObject(gson)
            val data = root?.getJSONObject("data")
            val decrypted = ContactsCryptoHelper.decryptResponse(data?.getString("contactInfoList"))
            val list = JSON.parseArray(decrypted, AddContactResult::class.java)
            if (list != null) {
                val resultList = mutableListOf<Pair<Int?, String?>>()
                for (item in list) {
                    // Success emits the statistics event and Pair(0, null); anything else yields
                    // the error code and the base64-decoded message.
                    val success = item.errorCode == null && item.contactId != null
                    if (success) {
                        StatisticsUtil.onEvent("c0001500003")
                        resultList.add(Pair(0, null))
                    } else {
                        val errorMsg = item.errorMsg?.let { ContactsCryptoHelper.base64Decode(it) }
                        resultList.add(Pair(item.errorCode?.toInt(), errorMsg))
                    }
                }
                return resultList.toTypedArray()
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Runs from doFinally, so after completion, error or disposal alike. It clears saved progress
     * and recomputes fail as total minus successes, so items never sent because of cancellation
     * count as failed. Example: total 25 with 12 successes at cancel gives fail 13.
     */
    private fun finishUpload(
        integers: Array<Int>,
        callback: ((
            successNum: Int?,
            failNum: Int?,
            processNum: Int?,
            allNum: Int?,
            isFinish: Boolean
        ) -> Unit)?
    ) {
        clearBatchUploadProgress()
        integers[1] = integers[3] - integers[0]
        callback?.invoke(integers[0], integers[1], integers[2], integers[3], true)
    }

    /**
     * Disposes any running upload first, so one batch at a time updates the progress.
     * uploadContacts works on a new thread and emits the shared counter array; each emission
     * reports progress on the main thread. The callback gets isFinish false for every progress
     * step and true from finishUpload at the end.
     */
    fun uploadContactsBatch(
        contacts: List<AddContactInfo>,
        isSync: Boolean,
        callback: ((
            successNum: Int?,
            failNum: Int?,
            processNum: Int?,
            allNum: Int?,
            isFinish: Boolean
        ) -> Unit)? = null
    ) {
        if (syncDisposable != null && syncDisposable?.isDisposed != true) {
            syncDisposable?.dispose()
        }

        // Indexes: 0 success, 1 fail, 2 processed, 3 total. The same array object is emitted each
        // time, so receivers read its values as they are when they look.
        val integers = arrayOf(0, 0, 0, 0)
        syncDisposable = Observable.create<Array<Int>> { emitter ->
            uploadContacts(contacts, integers, isSync, emitter)
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                finishUpload(integers, callback)
            }
            .subscribe {
                reportUploadProgress(callback, integers)
            }
    }

    /**
     * Stores successes and total in preferences, then notifies the callback with isFinish false.
     */
    private fun reportUploadProgress(
        callback: ((successNum: Int?, failNum: Int?, processNum: Int?, allNum: Int?, isFinish: Boolean) -> Unit)?,
        integers: Array<Int>
    ) {
        saveBatchUploadProgress(integers[0], integers[3])
        callback?.invoke(integers[0], integers[1], integers[2], integers[3], false)
    }

    /**
     * Emits once with the total before any request, so the first progress shows 0 of N. Then sends
     * groups of ten through addContacts, checking disposal before each group. Returning early on
     * disposal skips onComplete, but doFinally still runs finishUpload.
     */
    private fun uploadContacts(
        contacts: List<AddContactInfo>,
        integers: Array<Int>,
        isSync: Boolean,
        emitter: ObservableEmitter<Array<Int>>
    ) {
        if (emitter.isDisposed) {
            return
        }
        val arr = contacts.toTypedArray()
        if (emitter.isDisposed) {
            return
        }
        integers[3] = arr.size
        emitter.onNext(integers)
        val num = 10
        // Ceiling division: 25 contacts give 3 groups, 20 give 2, and 0 give none, so an empty
        // list emits total 0 and completes.
        val total: Int = if (arr.size % num == 0) (arr.size / num) else (arr.size / num + 1)
        if (total > 0) {
            var j = 0
            while (true) {
                val index = j + 1
                if (emitter.isDisposed) {
                    return
                }
                val offset = j * num
                // The last group may be shorter: for 25 contacts the third group covers indexes 20
                // until 25.
                val end = minOf(offset + 10, arr.size)
                val items = arr.sliceArray(offset until end)
                val results = addContacts(isSync = isSync, false, *items)
                // A null or empty reply counts the whole group as failed.
                if (results == null || results.isEmpty()) {
                    integers[1] = integers[1] + (end - offset)
                } else {
                    for (code in results) {
                        // Any code other than 0, including null, counts one failure. Processed
                        // still grows by the full group size below, whatever the number of
                        // results.
                        if (code.first == null || code.first != 0) {
                            integers[1] = integers[1] + 1
                        } else {
                            integers[0] = integers[0] + 1
                        }
                    }
                }
                integers[2] = integers[2] + (end - offset)
                emitter.onNext(integers)
                if (index >= total) {
                    break
                }
                j = index
            }
        }
        emitter.onComplete()
    }

    /**
     * Disposing triggers doFinally, so finishUpload still clears progress and sends the final
     * callback.
     */
    fun cancelUpload() {
        if (syncDisposable?.isDisposed != true) {
            syncDisposable?.dispose()
        }
    }

    /**
     * Every phone entry appears once, marked as added when its normalized number equals the phone
     * of some server contact. Server phones are used as keys without normalization, so they match
     * only when stored in normalized form. Example: "138-0000" becomes "1380000" and is marked if
     * a server contact has phone "1380000". Pinyin is filled per entry and the list replaces
     * selectContacts.
     */
    fun mergeContacts(phoneContacts: List<PhoneContactInfo>, serverContacts: List<ContactInfo>): List<ContactSelectView.Data> {
        val serverMap = mutableMapOf<String, ContactInfo>()
        for (c in serverContacts) {
            c.phone?.let { phone ->
                if (phone.isNotEmpty()) {
                    // A later server contact with the same phone overwrites an earlier one; only
                    // the key's presence is used.
                    serverMap[phone] = c
                }
            }
        }

        val merged = mutableListOf<ContactSelectView.Data>()
        for (pc in phoneContacts) {
            var isAdded = false
            pc.number?.let {
                val phone = normalizeNumber(it)
                if (serverMap[phone] != null) {
                    isAdded = true
                }
            }
            val data = ContactSelectView.Data(pc.name, pc.number, isAdded)
            ContactPinyinMatcher.fillPinyin(data)
            merged.add(data)
        }

        selectContacts = merged;
        return merged
    }

    /**
     * Four codes map to fixed strings; any other code, including null and 0, returns the server
     * message, or the generic failure text when that is null.
     */
    fun getAddStatusMessage(code: Int?, msg: String?): String {
        val app = BaseApplication.appContext
        return when(code) {
            300108 -> app.getString(R.string.contacts_add_status_number_exists)
            300112 -> app.getString(R.string.contacts_add_status_number_empty)
            300113 -> app.getString(R.string.contacts_add_status_number_illegal)
            300109 -> app.getString(R.string.contacts_add_status_device_number_exist)
            else -> msg ?: app.getString(R.string.contacts_add_status_fail)
        }
    }

    /**
     * Replaces the bar's layout params with FrameLayout params copied from the current ones, with
     * a top margin of the status-bar height and the other margins 0; the margin is applied by a
     * FrameLayout parent.
     */
    fun adjustTitleBarPadding(titleBar: View) {
        val context = BaseApplication.appContext
        val top = DensityUtils.getStatusBarHeight(context)
        val lp = FrameLayout.LayoutParams(titleBar.layoutParams)
        lp.setMargins(0, top, 0, 0)
        titleBar.layoutParams = lp
    }

    /**
     * Starts a group whose latest record and only member is item.
     */
    private fun createCallHistoryGroup(item: CallHistoryBean): CallHistoryGroupBean {
        val group = CallHistoryGroupBean()
        group.latestCallHistoryBean = item
        group.callHistoryGroup = ArrayList()
        group.callHistoryGroup?.add(item)
        return group
    }

    /**
     * 保存批量上传进度到SP
     */
    fun saveBatchUploadProgress(
        success: Int,
        total: Int,
    ) {
        // Writes a running flag plus counts; clearBatchUploadProgress removes the same three keys,
        // so they remain only while an upload has not reached finishUpload.
        Logger.forTag(TAG).info("saveBatchUploadProgress:: success=$success, total=$total")
        val context = BaseApplication.appContext
        PrefsUtils.putDefaultPref(context, "key_contact_batch_uploading", true)
        PrefsUtils.putDefaultPref(context, "key_contact_batch_upload_success_number", success)
        PrefsUtils.putDefaultPref(context, "key_contact_batch_upload_total_number", total)
    }

    fun clearBatchUploadProgress() {
        Logger.forTag(TAG).info("clearBatchUploadProgress")
        val context = BaseApplication.appContext
        PrefsUtils.removeDefaultPref(context, "key_contact_batch_uploading")
        PrefsUtils.removeDefaultPref(context, "key_contact_batch_upload_success_number")
        PrefsUtils.removeDefaultPref(context, "key_contact_batch_upload_total_number")
    }

    /**
     * 自动同步
     */
    fun autoSyncContacts() {
        // Without contact permission nothing is requested. Otherwise ContactSwitchCallback decides
        // from the switch state whether to upload contacts changed since the last sync.
        if (hasContactPermission()) {
            ContactsNetworkApi.getContactSwitch(ContactSwitchCallback())
        }
    }

    /**
     * Falls back to the placeholder 未命名 when InputValidator returns null or an empty string.
     */
    fun normalizeName(name: String?): String {
        val cleanName = InputValidator.removeSpecialChars(name)
        return cleanName?.ifEmpty { "未命名" } ?: "未命名"
    }

    /**
     * Keeps only digits and '+': "+1 (555) 010-9999" becomes "+15550109999".
     */
    fun normalizeNumber(number: String): String = number.replace("[^0-9+]".toRegex(), "")

    /**
     * Stricter than normalizeNumber: rejects blank strings and any other character instead of
     * removing it.
     */
    fun isValidNumber(number: String): Boolean =
        !number.isBlank() && !number.contains("[^0-9+]".toRegex())

    /**
     * Base map holding applicationId only.
     */
    fun newParams(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            put("applicationId", APPLICATION_ID.toString())
        }
    }

    /**
     * Base for every request in this object: applicationId plus contactSource.
     */
    fun buildParams(): MutableMap<String, String> {
        return newParams().apply {
            put("contactSource", CONTACT_SOURCE)
        }
    }

    // 号码查询回调：把 isDuerUser 写入 map 并通知列表刷新
    private class DuerPhoneCheckCallback : ResponseCallback<CheckDuerPhoneResult> {
        /**
         * Merges each reply into duerPhoneMap keyed by normalized number, so answers from every
         * chunk accumulate, then posts the whole map.
         */
        override fun onSuccess(response: Response<CheckDuerPhoneResult>) {
            val data = response.body
            data?.data?.phoneInfo?.let { phoneInfo ->
                phoneInfo.forEach { info ->
                    val phone = info.phone ?: ""
                    val key = normalizeNumber(phone)
                    duerPhoneMap[key] = info.isDuerUser
                }
                duerPhoneLiveData.postValue(duerPhoneMap)
            }
            // Set even when phoneInfo is null, so any successful reply, empty or not, stops later
            // queryDuerPhone calls.
            duerPhoneQueried = true
        }

        /**
         * A failure leaves duerPhoneQueried false, so the next queryDuerPhone tries again.
         */
        override fun onFail(code: Int, e: Throwable?) {
        }
    }

    private class MissedCallCountCallback(private val listener: MissedCallCountListener?) : ResponseCallback<String> {
        override fun onSuccess(response: Response<String>) {
            if (ResponseUtils.isSuccess(response)) {
                val root = JSON.parseObject(response.body)
                // getIntValue gives 0 when the field is absent, so the listener is skipped only
                // when data itself is missing.
                val count = root?.getJSONObject("data")?.getIntValue("missedCallCount")
                Logger.forTag(TAG).warn("getMissedCall ${root.toJSONString()}")
                count?.let { listener?.onMissedCallCount(it) }
            }
        }

        override fun onFail(code: Int, e: Throwable?) {
            Logger.forTag(TAG).warn("getMissedCall onFail")
        }
    }

    private class DeleteCallHistoryCallback : ResponseCallback<String> {
        override fun onSuccess(response: Response<String>) {
            // Only logs; callers are not told whether the deletion worked.
            Logger.forTag(TAG).warn("deleteCallHistory isSuccess ${ResponseUtils.isSuccess(response)}")
        }

        override fun onFail(code: Int, e: Throwable?) {
            Logger.forTag(TAG).warn("deleteCallHistory onFail")
        }
    }

    private class ClearMissedCallCallback : ResponseCallback<String> {
        override fun onSuccess(response: Response<String>) {
            if (ResponseUtils.isSuccess(response)) {
                Logger.forTag(TAG).warn("clearMissedCallCount $response")
            }
        }

        override fun onFail(code: Int, e: Throwable?) {
            Logger.forTag(TAG).warn("clearMissedCallCount onFail")
        }
    }

    // 查询通话记录回调
    private class CallHistoryCallback(private val listener: CallHistoryListCallback?) : ResponseCallback<String> {
        /**
         * Decrypts data.callHistory into records, base64 decodes name, status and type, maps the
         * status text to callStatusType, and groups consecutive records. Records with other status
         * texts keep their existing callStatusType.
         */
        override fun onSuccess(response: Response<String>) {
            if (!ResponseUtils.isSuccess(response)) {
                return
            }
            val root = JSON.parseObject(response.body)
            val data = root?.getJSONObject("data")
            val decrypted = ContactsCryptoHelper.decryptResponse(data?.getString("callHistory"))
            val list = JSON.parseArray(decrypted, CallHistoryBean::class.java)
            val resultList = ArrayList<CallHistoryGroupBean>()
            var latestCallHistoryBean: CallHistoryBean? = null
            var callHistoryGroupBean: CallHistoryGroupBean? = null
            list?.forEach { item ->
                item?.name = item?.name?.let { name ->
                    ContactsCryptoHelper.base64Decode(name)
                }
                item?.callStatus = item?.callStatus?.let { status ->
                    ContactsCryptoHelper.base64Decode(status)
                }
                item?.callType = item?.callType?.let { type ->
                    ContactsCryptoHelper.base64Decode(type)
                }
                when {
                    // The three known status texts set types 0, 1 and 2, which the grouping below
                    // compares.
                    TextUtils.equals("未接通", item?.callStatus) -> item?.callStatusType = 0
                    TextUtils.equals("未接来电", item?.callStatus) -> item?.callStatusType = 1
                    TextUtils.equals("已接通", item?.callStatus) -> item?.callStatusType = 2
                }

                // 同名、同状态（非 0）且同一时间显示的记录并入上一组
                var newGroup = true
                val latest = latestCallHistoryBean
                // A record joins the previous group only when it directly follows, has the same
                // name and the same non-zero type, and its formatFriendlyTime text equals the
                // previous record's. Records of type 0 always start their own group.
                if (latest != null &&
                    TextUtils.equals(latest.name, item?.name) &&
                    latest.callStatusType != 0 &&
                    latest.callStatusType == item?.callStatusType) {
                    val latestTime = latest.callStartedTime?.let {
                        DateUtils.formatFriendlyTime(it.toLong(), true)
                    }
                    val itemTime = item?.callStartedTime?.let {
                        DateUtils.formatFriendlyTime(it.toLong(), true)
                    }
                    if (TextUtils.equals(latestTime, itemTime)) {
                        // Comparison is with the previous record, not the group's first, so a run
                        // keeps growing while each neighbour matches.
                        callHistoryGroupBean?.callHistoryGroup?.add(item)
                        newGroup = false
                    }
                }
                if (newGroup) {
                    val group = createCallHistoryGroup(item)
                    callHistoryGroupBean = group
                    resultList.add(group)
                }
                Logger.debug("getCallHistory resultList " +
                        "name= ${item?.name} " +
                        "callStatus=${item?.callStatus} " +
                        "callType=${item?.callType} " +
                        "duration=${item?.duration} " +
                        "callStartedTime= ${item?.callStartedTime}")
                // Updated for every record, merged or not.
                latestCallHistoryBean = item
            }
            // Called with an empty list when the reply holds no records.
            listener?.onListLoaded(resultList)
        }

        override fun onFail(code: Int, e: Throwable?) {
            Logger.forTag(TAG).warn("getCallHistory onFail")
        }
    }

    private class ContactSwitchCallback : ResponseCallback<GetContactSwitchResult> {
        /**
         * When autoUploadDuerPhone is on, collects contacts updated after the stored timestamp,
         * with normalized numbers, and starts a sync batch upload. The stored timestamp moves to
         * now right after the upload starts, before any result is known; when nothing changed it
         * stays as it was.
         */
        override fun onSuccess(response: Response<GetContactSwitchResult>) {
            response.body?.data?.switch_status?.let { status ->
                if (status.autoUploadDuerPhone) {
                    val addContactList = mutableListOf<AddContactInfo>()
                    // Default 0 on the first run selects every contact with a positive
                    // last-updated time.
                    val lastUpdatedTimeStamp = PrefsUtils.getDefaultPref(BaseApplication.appContext, "key_contact_sync_last_updated_timestamp", 0L)
                    loadPhoneContactsSince(lastUpdatedTimeStamp).forEach {
                        it.number?.let { phone ->
                            if (phone.isNotEmpty()) {
                                addContactList.add(AddContactInfo(it.name, normalizeNumber(phone)))
                            }
                        }
                    }
                    if (addContactList.isNotEmpty()) {
                        uploadContactsBatch(addContactList, true)
                        PrefsUtils.putDefaultPref(BaseApplication.appContext, "key_contact_sync_last_updated_timestamp", System.currentTimeMillis())
                    }
                }
            }
        }

        override fun onFail(code: Int, e: Throwable?) {
        }
    }
}
