/*
 * Lets the user add device contacts to their server-side contact list, with a search box, a
 * batch-add entry point and an auto-sync switch. On start it checks the contacts permission, shows
 * any stored batch-upload result, and loads contacts by running the local phone query and the
 * server query in parallel and merging them. Results land in `contacts`, which `showLoadedState`
 * and the pinyin/number search both read. Background work runs on new threads and returns to the
 * main thread; every subscription except the search one goes into `compositeDisposable`, and all
 * of them are disposed in `onDestroy`.
 */
package com.baidu.duer.superapp.contacts.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.GetContactSwitchResult
import com.baidu.duer.superapp.contacts.bean.PhoneContactInfo
import com.baidu.duer.superapp.contacts.ui.common.DetailItemSwitchView
import com.baidu.duer.superapp.contacts.view.ContactSelectView
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.service.contact.ContactInfo
import app.util5.PrefsUtils
import app.util5.SystemUtils
import contacts.pinyin.ContactPinyinMatcher
import app.util3.ContactsChangedEvent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import log.Logger
import http.Response2
import http.ResponseCallback2
import org.greenrobot.eventbus.EventBus
import videocall.contacts.ContactsNetworkApi
import java.util.ArrayList

class AddContactActivity : CommonTitleActivity(), View.OnClickListener {

    override fun getTitleName(): String = resources.getString(R.string.contacts_contacts_activity_add)

    private lateinit var syncView: DetailItemSwitchView
    private lateinit var searchEdit: EditText
    private lateinit var contactSelectView: ContactSelectView
    private lateinit var permissionView: LinearLayout
    private lateinit var noResultView: TextView
    private lateinit var titleRightBtn: TextView

    private lateinit var uploadResultLayout: FrameLayout
    private lateinit var uploadResultText: TextView
    private lateinit var uploadResultClose: ImageView

    private lateinit var loadingWidget: CommonLoadingWidget

    /**
     * Created in `onCreate` before any load starts and set to null in `onDestroy`, so the `?.add`
     * calls after destruction store nothing.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Held separately so each new keystroke can cancel the previous filter run; only the latest
     * search result updates the list.
     */
    private var searchDisposable: Disposable? = null
    private var searchEnabled: Boolean = false
    private var hasPermission: Boolean = false
    private var from = FROM_DEFAULT
    /**
     * Merged contact list from the last successful load; search results are filtered from it, not
     * from the adapter's current data.
     */
    private var contacts: ArrayList<ContactSelectView.Data> = arrayListOf()
    private val handler = Handler(Looper.getMainLooper())

    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            startSearch()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Invoked by `ContactSelectView` when the user taps add on a row; it starts the upload and
     * reports the click together with the entry source `from`.
     */
    private val addContactListener: (ContactSelectView.Data) -> Unit = { data ->
        addContact(data)
        TraceStatistics.reportTrace("")
        StatisticsUtil.reportEvent("5481", "", from.toString(), null, true)
    }

    /**
     * Emits the phone's contacts once and completes; `subscribeOn(newThread)` lets this query run
     * in parallel with the server query when both are zipped in `loadContacts`.
     */
    private fun loadLocalContactsObservable(): Observable<List<PhoneContactInfo>> {
        return Observable.create(ObservableOnSubscribe<List<PhoneContactInfo>> { emitter ->
            emitter.onNext(ContactsHelper.loadPhoneContacts())
            emitter.onComplete()
        }).subscribeOn(Schedulers.newThread())
    }

    /**
     * With `useCache` true it reads the contacts `ContactsHelper` already holds; with false it
     * fetches from the server. A null list becomes an error, so the zip in `loadContacts` fails
     * and the error state is shown.
     */
    private fun loadServerContactsObservable(useCache: Boolean): Observable<List<ContactInfo>> {
        return Observable.create(ObservableOnSubscribe<List<ContactInfo>> { emitter ->
            val list = if (useCache) {
                ContactsHelper.serverContacts
            } else {
                ContactsHelper.fetchServerContacts()
            }
            // If the subscriber was disposed while the blocking query ran, nothing is emitted.
            if (emitter.isDisposed) {
                return@ObservableOnSubscribe
            }
            if (list == null) {
                emitter.onError(NullPointerException("query server contacts error"))
            } else {
                emitter.onNext(list)
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.newThread())
    }

    /**
     * The shown flag is written before the dialog appears, so the dialog is offered only once even
     * if the user dismisses it. Confirming turns on auto sync on the server and in the switch view
     * without waiting for a reply, because the callback passed is null.
     */
    private fun showSyncDialog() {
        PrefsUtils.putDefaultPref(this, "key_contact_sync_dialog_show", true)
        val builder = CommonDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.contacts_add_sync_switch_tip), Gravity.CENTER)
        builder.setPositiveButton(resources.getString(R.string.contacts_add_sync_switch_confirm)) {
            ContactsNetworkApi.setContactAutoSync(true, null)
            syncView.setSwitchOn(true)
            TraceStatistics.reportTrace("")
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(resources.getString(R.string.contacts_add_sync_switch_cancel)) {
            TraceStatistics.reportTrace("")
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Called when either load fails: search and the batch-add button stay unavailable until a
     * retry succeeds.
     */
    private fun showLoadError() {
        loadingWidget.state = 2
        searchEnabled = false
        searchEdit.isEnabled = false
        titleRightBtn.visibility = View.GONE
    }

    /**
     * Enables search and batch add, then shows the full merged list, whatever text is in the
     * search box.
     */
    private fun showLoadedState() {
        loadingWidget.state = 0
        searchEnabled = true
        searchEdit.isEnabled = true
        titleRightBtn.visibility = View.VISIBLE

        contactSelectView.setData(contacts)
    }

    /**
     * Adds one contact on a worker thread. A row with a null number is ignored silently.
     * `ContactsHelper.addContact` returns a status code and a message; code 0 means success, any
     * other code is turned into a toast by `getAddStatusMessage`, and a null pair or an exception
     * shows the generic failure toast.
     */
    private fun addContact(data: ContactSelectView.Data) {
        val name = data.name
        val number = data.number ?: return
        val disposable = Observable.create(ObservableOnSubscribe<Pair<Int?, String?>> { emitter ->
            val pair = ContactsHelper.addContact(name, number)
            if (emitter.isDisposed) {
                return@ObservableOnSubscribe
            }
            if (pair == null) {
                emitter.onError(NullPointerException("Add contact error"))
            } else {
                emitter.onNext(pair)
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.first == 0) {
                        SystemUtils.showShortToast(applicationContext, R.string.contacts_add_status_ok)
                        // Tells the caller that the contact list changed, even if the user later
                        // leaves with back.
                        setResult(Activity.RESULT_OK)
                        // Marks the row as added and redraws it; other screens learn of the change
                        // through the `ContactsChangedEvent`.
                        data.isAdd = true
                        contactSelectView.refreshAdapter()
                        EventBus.getDefault().post(ContactsChangedEvent())
                    } else {
                        SystemUtils.showShortToast(applicationContext,
                                ContactsHelper.getAddStatusMessage(it.first, it.second))
                    }

                }, {
                    SystemUtils.showShortToast(applicationContext, R.string.contacts_add_status_fail)
                })
        compositeDisposable?.add(disposable)
    }

    private fun initView() {
        contactSelectView = findViewById(R.id.contact_select)
        contactSelectView.setOnAddContactListener(addContactListener)
        noResultView = findViewById(R.id.tv_no_result)
        permissionView = findViewById(R.id.permission)
        permissionView.setOnClickListener {
            requestContactPermission()
        }
        loadingWidget = findViewById(R.id.loading_widget)
        // Retrying skips the cache and fetches the server list again.
        loadingWidget.setRetryable { loadContacts(false) }

        syncView = findViewById(R.id.sync)

        searchEdit = findViewById(R.id.et_search)
        searchEdit.isEnabled = false
        searchEdit.addTextChangedListener(searchWatcher)

        // The right-hand title button comes from the core layout of `CommonTitleActivity`, so its
        // id lives in the core R class.
        titleRightBtn = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        titleRightBtn.setTextColor(Color.parseColor("#3C77FC"))
        titleRightBtn.setText(R.string.contacts_batch_add_activity_title_right_btn)
        titleRightBtn.setOnClickListener {
            openBatchAdd()
            TraceStatistics.reportTrace("")
        }
        uploadResultLayout = findViewById(R.id.layout_upload_result)
        uploadResultText = findViewById(R.id.tv_upload_result)
        uploadResultClose = findViewById(R.id.iv_upload_result_close)
        uploadResultClose.setOnClickListener(this)

        syncView.setCallback(object : DetailItemSwitchView.Callback {
            override fun onSwitchClick() {
                Logger.tag(TAG).log("onSwitchClicked")
                // Flips the switch locally first and then sends the new state to the server; a
                // failed request does not revert the view.
                syncView.setSwitchOn(!syncView.getSwitcherState())
                ContactsNetworkApi.setContactAutoSync(syncView.getSwitcherState(), null)
                if (syncView.getSwitcherState()) {
                    TraceStatistics.reportTrace("")
                } else {
                    TraceStatistics.reportTrace("")
                }
            }

            override fun onSubtitleClick() {

            }

        })
    }

    /**
     * Shows the result of a batch upload stored in preferences, then clears that progress so the
     * banner appears only once. For example, a total of 10 and a success count of 7 gives 3
     * failures.
     */
    private fun showUploadingStatus() {
        val isUploading = PrefsUtils.getDefaultPref(applicationContext, "key_contact_batch_uploading", false)
        Logger.tag(TAG).log("checkLastUploadStatus:: isUploading=$isUploading")
        if (isUploading) {
            val success = PrefsUtils.getDefaultPref(applicationContext, "key_contact_batch_upload_success_number", 0)
            val total = PrefsUtils.getDefaultPref(applicationContext, "key_contact_batch_upload_total_number", 0)
            val fail = total - success
            uploadResultLayout.visibility = View.VISIBLE
            uploadResultText.text = resources.getString(R.string.contacts_batch_add_result, success, fail)

            ContactsHelper.clearBatchUploadProgress()
        }
    }

    /**
     * Updates `hasPermission`, which `loadContacts` checks before doing anything, so this must run
     * before each load.
     */
    private fun updatePermissionView() {
        hasPermission = ContactsHelper.hasContactPermission()
        if (hasPermission) {
            contactSelectView.visibility = View.VISIBLE
            permissionView.visibility = View.GONE
        } else {
            contactSelectView.visibility = View.GONE
            permissionView.visibility = View.VISIBLE
        }
    }

    /**
     * Spaces are removed first, so "13 8" is searched as "138". An empty query clears every
     * highlight and returns the shared list itself. Otherwise a name or pinyin match sets the
     * highlight and skips the number check. A row matched only by number is added without touching
     * `highLightPos`.
     */
    private fun filterContacts(): List<ContactSelectView.Data> {
        val search = searchEdit.text.toString().replace(" ", "")
        return if (search.isEmpty()) {
            contacts.forEach { it.highLightPos = null }
            contacts
        } else {
            val list = arrayListOf<ContactSelectView.Data>()
            contacts.forEach {
                val nameHighLight = ContactPinyinMatcher.matchHighlight(search, it)
                if (nameHighLight != null) {
                    it.highLightPos = nameHighLight
                    list.add(it)
                    return@forEach
                }

                val phone = ContactPinyinMatcher.matchNumber(search, it.number)
                if (phone != null) {
                    list.add(it)
                }
            }
            list
        }
    }

    /**
     * Runs the filter off the main thread and shows the no-result text when the filtered list is
     * empty.
     */
    private fun startSearch() {
        searchDisposable?.dispose()
        searchDisposable = Observable.create(ObservableOnSubscribe<List<ContactSelectView.Data>> { emitter ->
            val list = filterContacts()
            if (emitter.isDisposed) {
                return@ObservableOnSubscribe
            }
            emitter.onNext(list)
            emitter.onComplete()
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    noResultView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    contactSelectView.setData(it)
                }
    }

    /**
     * Only a RESULT_OK from the batch screen matters. The result banner appears only when both the
     * success and fail counts are present, but the list is always reloaded without cache and
     * RESULT_OK is passed on to this activity's caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_BATCH_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("success") && data.hasExtra("fail")) {
                    uploadResultLayout.visibility = View.VISIBLE
                    val success = data.getIntExtra("success", 0)
                    val fail = data.getIntExtra("fail", 0)
                    uploadResultText.text = resources.getString(R.string.contacts_batch_add_result, success, fail)
                }
                // Permission may have been granted inside the batch screen, so it is checked again
                // before reloading.
                updatePermissionView()
                loadContacts(false)
                setResult(Activity.RESULT_OK)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        TraceStatistics.reportTrace("")
    }

    override fun onClick(v: View?) {
        when (v) {
            uploadResultClose -> uploadResultLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When opened with FROM_BATCH, the batch screen starts right away, before this activity's
        // own layout is set. This activity still loads underneath and receives the batch result.
        from = intent.getIntExtra(EXTRA_FROM, FROM_DEFAULT)
        if (from == FROM_BATCH) {
            openBatchAdd()
        }
        setContentView(R.layout.contacts_add_contact_activity_layout)
        // This must exist before `initView` and `loadContacts`, or the first subscriptions would
        // not be tracked for disposal.
        compositeDisposable = CompositeDisposable()
        initView()
        // Sets `hasPermission` before the first load; without permission, `loadContacts(true)`
        // returns without loading.
        updatePermissionView()
        showUploadingStatus()
        loadContacts(true)
        if (!PrefsUtils.getDefaultPref(this, "key_contact_sync_dialog_show", false)) {
            showSyncDialog()
        }
        reportPageView()
    }

    /**
     * Cancels pending handler messages and all Rx work, so no callback touches views after
     * destruction, then reports whether contacts permission was held.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        compositeDisposable?.dispose()
        compositeDisposable = null
        searchDisposable?.dispose()
        searchDisposable = null
        TraceStatistics.reportTraceWithParams("0014",
                mapOf("permission" to if (hasPermission) "1" else "0"))
    }

    private fun reportPageView() {
        StatisticsUtil.reportEvent("5481", "", from.toString(), null, true)
    }

    /**
     * The current `from` value is forwarded so the batch screen sees the same entry source; its
     * result returns through `onActivityResult` with REQUEST_CODE_BATCH_ADD.
     */
    private fun openBatchAdd() {
        StatisticsUtil.reportClick("")
        val intent = Intent(this@AddContactActivity, BatchAddContactActivity::class.java)
        intent.putExtra(EXTRA_FROM, from)
        startActivityForResult(intent, REQUEST_CODE_BATCH_ADD)
    }

    /**
     * Does nothing without permission. Otherwise `zip` waits for both the local and the server
     * list, merges them with `ContactsHelper.mergeContacts`, and shows the result; an error from
     * either source leads to `showLoadError`. Each call also requests a refresh of the device
     * phone map and reads the server auto-sync switch.
     */
    private fun loadContacts(useCache: Boolean) {
        if (!hasPermission) {
            return
        }
        loadingWidget.state = 1
        val disposable = Observable.zip(
                loadLocalContactsObservable(),
                loadServerContactsObservable(useCache),
                BiFunction<List<PhoneContactInfo>, List<ContactInfo>, List<ContactSelectView.Data>> { t1, t2 ->
                    ContactsHelper.mergeContacts(t1, t2)
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    contacts = ArrayList(it)
                    showLoadedState()
                }, {
                    showLoadError()
                })
        compositeDisposable?.add(disposable)
        ContactsHelper.queryDuerPhone()
        // The observer is bound to this activity's lifecycle, and each call of `loadContacts`
        // registers another one.
        ContactsHelper.duerPhoneLiveData.observe(this) { map ->
            contactSelectView.setDuerPhoneMap(map)
        }
        // The response may arrive off the main thread, so the switch is updated through `post`. A
        // missing body or status, or a failure, leaves the switch as it is.
        ContactsNetworkApi.getContactSwitch(object :
                ResponseCallback2<GetContactSwitchResult> {
            override fun onSuccess(response: Response2<GetContactSwitchResult>) {
                val switchStatus = response.body()?.data?.switch_status
                if (switchStatus != null) {
                    syncView.post {
                        syncView.setSwitchOn(switchStatus.autoUploadDuerPhone)
                    }
                }
            }

            override fun onFail(code: Int, e: Throwable?) {

            }

        })

    }

    /**
     * Once permission is granted, the views are switched and the contacts are loaded, using the
     * cached server list.
     */
    private fun requestContactPermission() {
        PermissionUtils.requestPermissions(this, ContactsHelper.PERMISSION,
                object : SuperPermissionCallback(this) {
                    override fun onGranted(permissions: Array<out String>?) {
                        super.onGranted(permissions)
                        updatePermissionView()
                        loadContacts(true)
                    }
                })
    }

    companion object {
        const val TAG = "AddContactActivity"

        /**
         * Intent extra read in `onCreate` and forwarded to the batch screen; it is also sent as
         * the source field of the statistics events.
         */
        const val EXTRA_FROM = "from"
        const val FROM_DEFAULT = 1
        const val FROM_BATCH = 2
        const val FROM_SETTINGS = 3
        const val FROM_OTHER = 3

        const val REQUEST_CODE_BATCH_ADD = 4
        const val REQUEST_CODE_PERMISSION = 5
    }
}
