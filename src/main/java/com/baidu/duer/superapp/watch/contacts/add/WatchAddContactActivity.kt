/*
 * Lets the user add contacts to the watch's cloud contact list, taking them either from the
 * phone's address book or from the Du cloud list, as chosen by the "from" intent extra. onCreate
 * wires the views, checks the contacts permission, shows any batch-upload result left in
 * preferences, and then loads data. Loading zips the source list with the watch cloud list on
 * background threads and passes the merged items to WatchContactSelectView on the main thread. The
 * contacts field keeps the last loaded items and is the base for the search filter, which runs
 * again after every text change. Single adds go through ContactsHelper.addContact, and batch adds
 * open another activity under request code 4. Load and add subscriptions are collected in one
 * CompositeDisposable, and the search has its own Disposable; onDestroy disposes both.
 */
package com.baidu.duer.superapp.watch.contacts.add

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.ContactsHelper
import com.baidu.duer.superapp.watch.contacts.bean.ContactInfo
import com.baidu.duer.superapp.watch.contacts.bean.PhoneContactInfo
import com.baidu.duer.superapp.watch.contacts.view.WatchContactSelectView
import contacts2.ContactsChangedEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.util5.PrefsUtils
import app.util5.SystemUtils
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import io.reactivex.schedulers.Schedulers
import contact.pinyin.PinyinMatcher
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements View.OnClickListener only for the upload-result close icon; the other views use their
 * own anonymous listeners.
 */
class WatchAddContactActivity : CommonTitleActivity(), View.OnClickListener {

    companion object {
        const val TAG = "WatchAddContactActivity"
        const val MAX_BATCH_COUNT = 3
        const val FROM_PHONE = 1 // 从手机通讯录添加
        const val FROM_WATCH = 2 // 从云端添加
    }

    /**
     * Read from the "from" extra in onCreate. Any value other than FROM_PHONE takes the Du cloud
     * path in loadData, and the value is passed on unchanged to the batch-add screen.
     */
    private var source: Int = FROM_PHONE
    private lateinit var mWatchContactSelectView: WatchContactSelectView
    private lateinit var mPermissionView: LinearLayout
    private lateinit var mNoResultView: TextView
    private lateinit var mTitleRightBtn: TextView
    private lateinit var mUploadResultLayout: FrameLayout
    private lateinit var mUploadResultText: TextView
    private lateinit var mUploadResultClose: ImageView
    private lateinit var mLoadingWidget: CommonLoadingWidget
    private lateinit var mSearchEt: EditText
    private var mCompositeDisposable: CompositeDisposable? = null
    private var mSearchDisposable: Disposable? = null
    private var isDataLoaded = false
    /**
     * Gates loadData and is refreshed only by updatePermissionView, so updatePermissionView has to
     * run before any loadData call or the load returns without doing anything.
     */
    private var isPermissionGranted = false
    /**
     * Full unfiltered list, replaced on every successful load. getFilteredContacts returns this
     * same list object when the search text is empty, so highlight changes made there alter these
     * items.
     */
    private var contacts: java.util.ArrayList<WatchContactSelectView.Data> =
        java.util.ArrayList<WatchContactSelectView.Data>()
    /**
     * No callbacks are posted here; onDestroy clears anything still queued on it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Only afterTextChanged does work, so the search runs again after every edit, including when
     * the field is cleared.
     */
    private val searchWatcher: TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                startSearch()
            }
        }

    /**
     * Handed to the select view, which calls it when a row's add action fires; it forwards the
     * row's Data to addContact.
     */
    private val mOnAddContactListener = object : (WatchContactSelectView.Data) -> Unit {
        override fun invoke(data: WatchContactSelectView.Data) {
            addContact(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getIntExtra("from", FROM_PHONE)
        setContentView(R.layout.watch_contact_add_activity_layout)
        mCompositeDisposable = CompositeDisposable()
        initView()
        // updatePermissionView must come before loadData so that isPermissionGranted is set.
        // loadData(true) lets the watch list come from ContactsHelper's cached field instead of a
        // fresh fetch.
        updatePermissionView()
        showLastUploadStatus()
        loadData(true)
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.watch_contacts_activity_add)
    }

    private fun initView() {
        mWatchContactSelectView = findViewById(R.id.contact_select)
        mWatchContactSelectView.setOnAddContactListener(mOnAddContactListener)
        mNoResultView = findViewById(R.id.tv_no_result)
        mPermissionView = findViewById(R.id.permission)
        mPermissionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestContactsPermission()
            }
        })
        mLoadingWidget = findViewById(R.id.loading_widget)
        // Retry after a failed load always fetches fresh data (useCache false).
        mLoadingWidget.setRetryable {
            loadData(false)
        }
        mSearchEt = findViewById(R.id.et_search)
        // Stays disabled until showContacts runs after a successful load, and showLoadError
        // disables it again.
        mSearchEt.isEnabled = false
        mSearchEt.addTextChangedListener(searchWatcher)
        // This button lives in the title bar from the core module's layout, which is why its id
        // comes from the core R class.
        mTitleRightBtn = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        mTitleRightBtn.setTextColor(Color.parseColor("#3388FF"))
        mTitleRightBtn.setText(R.string.watch_contacts_batch_add_activity_title_right_btn)
        mTitleRightBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openBatchAdd()
            }
        })
        mUploadResultLayout = findViewById(R.id.layout_upload_result)
        mUploadResultText = findViewById(R.id.tv_upload_result)
        mUploadResultClose = findViewById(R.id.iv_upload_result_close)
        mUploadResultClose.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v === mUploadResultClose) {
            mUploadResultLayout.visibility = View.GONE
        }
    }

    private fun openBatchAdd() {
        val intent = Intent(this, WatchBatchAddContactActivity::class.java)
        intent.putExtra("from", source)
        // Request code 4 is the value onActivityResult matches to recognise the batch screen's
        // reply.
        startActivityForResult(intent, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // The result banner is shown only when both counts are present; a missing count would
            // otherwise read as 0.
            if (data != null && data.hasExtra("success") && data.hasExtra("fail")) {
                mUploadResultLayout.visibility = View.VISIBLE
                val success = data.getIntExtra("success", 0)
                val fail = data.getIntExtra("fail", 0)
                mUploadResultText.text = this.resources.getString(
                    R.string.watch_contacts_batch_add_result, success, fail
                )
            }
            // After a batch add, permission is checked again and data is reloaded without the
            // cache so that the watch list reflects the new uploads; RESULT_OK is passed on to
            // this screen's caller.
            updatePermissionView()
            loadData(false)
            setResult(Activity.RESULT_OK)
        }
    }

    /**
     * Shows the result of a batch upload that preferences still mark as in progress. For example,
     * a total of 10 with 7 successes shows 7 succeeded and 3 failed. The progress is then cleared
     * so the banner appears only once.
     */
    private fun showLastUploadStatus() {
        val isUploading = PrefsUtils.getDefaultPref<Boolean>(
            applicationContext, "key_watch_contact_batch_uploading", false
        )
        Logger2.withTag(TAG)
            .log("checkLastUploadStatus:: isUploading=" + isUploading)
        if (isUploading) {
            val successNumber = PrefsUtils.getDefaultPref<Int>(
                applicationContext,
                "key_watch_contact_batch_upload_success_number",
                0
            )
            val totalNumber = PrefsUtils.getDefaultPref<Int>(
                applicationContext,
                "key_watch_contact_batch_upload_total_number",
                0
            )
            val failNumber = totalNumber - successNumber
            mUploadResultLayout.visibility = View.VISIBLE
            mUploadResultText.text = this.resources.getString(
                R.string.watch_contacts_batch_add_result,
                successNumber,
                failNumber
            )
            ContactsHelper.clearBatchUploadProgress()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null)
        // Disposing stops pending subscribers from reaching views after destroy. Nulling the field
        // makes later mCompositeDisposable?.add calls do nothing.
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
        mCompositeDisposable = null
        if (mSearchDisposable != null) {
            mSearchDisposable!!.dispose()
        }
        mSearchDisposable = null
    }

    private fun loadData(useCache: Boolean) {
        // Without the permission the load returns silently; the permission view shown by
        // updatePermissionView offers the request instead.
        if (isPermissionGranted == false) {
            return
        }
        // loading state
        mLoadingWidget.setState(1)
        if (source == FROM_PHONE) {
            loadPhoneAndWatchContacts(useCache)
        } else {
            loadDuerAndWatchContacts(useCache)
        }
    }

    private fun loadPhoneAndWatchContacts(useCache: Boolean) {
        // zip waits for one list from each source; each source runs on its own new thread. Both
        // sources emit once, so the select items are built once. An error from either source leads
        // to showLoadError.
        val d = Observable.zip(
            createPhoneContactsObservable(),
            createWatchCloudContactsObservable(useCache),
            { phones, watch ->
                ContactsHelper.buildPhoneSelectItems(phones, watch)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { datas -> onContactsLoaded(this, datas) },
                { this.showLoadError() }
            )
        mCompositeDisposable?.add(d)

        // The Duer map arrives separately through LiveData bound to this activity's lifecycle, and
        // each new value is pushed to the select view.
        ContactsHelper.queryDuerPhone()
        ContactsHelper.duerPhoneLiveDataView.observe(this, Observer {
            onDuerPhoneMapChanged(this, it as Map<String, Boolean>)
        })
    }

    private fun loadDuerAndWatchContacts(useCache: Boolean) {
        val d = Observable.zip(
            createDuCloudContactsObservable(false),
            createWatchCloudContactsObservable(useCache),
            { duer, watch ->
                ContactsHelper.buildDuSelectItems(duer, watch)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { datas -> onWatchContactsLoaded(this, datas) },
                { showLoadError() }
            )
        mCompositeDisposable?.add(d)
    }

    private fun createPhoneContactsObservable(): Observable<List<PhoneContactInfo>> {
        return Observable.create<List<PhoneContactInfo>> { emitter ->
            emitter.onNext(ContactsHelper.fetchPhoneContacts())
            emitter.onComplete()
        }.subscribeOn(Schedulers.newThread())
    }

    private fun createDuCloudContactsObservable(useCache: Boolean): Observable<List<ContactInfo>> {
        return Observable.create<List<ContactInfo>> { emitter ->
            val result =
                if (useCache) ContactsHelper.duCloudContacts else ContactsHelper.fetchDuCloudContacts()
            // If the subscriber was disposed during the blocking fetch, nothing is emitted.
            if (emitter.isDisposed) return@create
            // A null list becomes an error, so zip fails and the screen shows the error state
            // instead of an empty list.
            if (result == null) {
                emitter.onError(NullPointerException("queryDuCloudContacts error"))
            } else {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.newThread())
    }

    private fun createWatchCloudContactsObservable(useCache: Boolean): Observable<List<ContactInfo>> {
        return Observable.create<List<ContactInfo>> { emitter ->
            val contacts =
                if (useCache) ContactsHelper.watchCloudContacts else ContactsHelper.fetchWatchCloudContacts()
            if (emitter.isDisposed) return@create
            if (contacts == null) {
                emitter.onError(NullPointerException("queryWatchCloudContacts error"))
            } else {
                emitter.onNext(contacts)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.newThread())
    }

    /**
     * For the Du source this builds the Duer flag map itself from ContactsHelper.duCloudContacts.
     * Keys are normalized numbers, and a null phone is normalized from "", so entries without a
     * number share one key and the last one wins.
     */
    private fun onWatchContactsLoaded(activity: WatchAddContactActivity, items: List<WatchContactSelectView.Data>) {
        activity.contacts = java.util.ArrayList<WatchContactSelectView.Data>(items)
        val isDmMap = ConcurrentHashMap<String, Boolean>()
        for (item in ContactsHelper.duCloudContacts) {
            val phone = ContactsHelper.normalizePhoneNumber(item.phone ?: "")
            isDmMap.put(phone, item.isDuer)
        }
        activity.showContacts()
        activity.mWatchContactSelectView.setDuerPhoneMap(isDmMap)
    }

    /**
     * The phone path only stores and shows the items; its Duer flags come from the LiveData
     * observer set up in loadPhoneAndWatchContacts.
     */
    private fun onContactsLoaded(
        activity: WatchAddContactActivity,
        items: List<WatchContactSelectView.Data>,
    ) {
        activity.contacts = java.util.ArrayList<WatchContactSelectView.Data>(items)
        activity.showContacts()
    }

    private fun showContacts() {
        // normal state
        mLoadingWidget.setState(0)
        isDataLoaded = true
        mSearchEt.isEnabled = true
        mTitleRightBtn.visibility = View.VISIBLE
        // If the user typed while loading was in progress, the current query is applied to the new
        // list instead of showing everything.
        if (mSearchEt.text.isNotEmpty()) {
            startSearch()
        } else {
            mNoResultView.visibility = View.GONE
            mWatchContactSelectView.setData(contacts)
        }
    }

    private fun showLoadError() {
        // error state
        mLoadingWidget.setState(2)
        // isDataLoaded is set only here and in showContacts.
        isDataLoaded = false
        mSearchEt.isEnabled = false
        mTitleRightBtn.visibility = View.GONE
    }

    private fun requestContactsPermission() {
        PermissionUtils.requestPermissions(
            this,
            ContactsHelper.PERMISSIONS,
            object : SuperPermissionCallback(this) {
                override fun onGranted(permissions: Array<String>?) {
                    super.onGranted(permissions)
                    updatePermissionView()
                    loadData(true)
                }
            })
    }

    private fun updatePermissionView() {
        // Checked again on each call, which happens in onCreate, after the batch screen returns,
        // and after the permission is granted.
        isPermissionGranted = ContactsHelper.hasContactsPermission()
        if (isPermissionGranted) {
            mWatchContactSelectView.visibility = View.VISIBLE
            mPermissionView.visibility = View.GONE
        } else {
            mWatchContactSelectView.visibility = View.GONE
            mPermissionView.visibility = View.VISIBLE
        }
    }

    private fun addContact(data: WatchContactSelectView.Data) {
        // At 50 or more cached watch contacts, a toast shows the count and no request is sent.
        if (ContactsHelper.watchCloudContacts.size >= 50) {
            SystemUtils.showShortToast(
                this,
                this.getString(
                    R.string.watch_contacts_exceed_limit_to_del,
                    ContactsHelper.watchCloudContacts.size
                )
            )
            return
        }
        val name = data.name
        // A row without a number is ignored silently, with no toast.
        val phone = data.number ?: return
        // The blocking add runs on a new thread and returns a status code with an optional
        // message. A null result becomes an error, which shows the generic failure toast.
        val d = Observable.create<Pair<Int?, String?>> { emitter ->
            val status = ContactsHelper.addContact(name, phone)
            if (emitter.isDisposed) return@create
            if (status == null) {
                emitter.onError(NullPointerException("Add contact error"))
            } else {
                emitter.onNext(status)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pair -> onAddContactResult(this, data, pair) },
                { this.onAddContactError(it) }
            )
        mCompositeDisposable?.add(d)
    }

    private fun onAddContactResult(
        activity: WatchAddContactActivity,
        data: WatchContactSelectView.Data,
        status: Pair<Int?, String?>
    ) {
        // Only code 0 counts as success; a null or non-zero code gets its text from
        // ContactsHelper.getAddStatusMessage.
        if (status.first == null || status.first != 0) {
            SystemUtils.showShortToast(
                activity.applicationContext,
                ContactsHelper.getAddStatusMessage(status.first, status.second)
            )
        } else {
            SystemUtils.showShortToast(
                activity.applicationContext,
                R.string.watch_contacts_add_status_ok
            )
            // On success the row's Data is marked as added and the adapter is refreshed without a
            // reload. ContactsChangedEvent lets other EventBus subscribers update, and RESULT_OK
            // tells the caller that something changed.
            activity.setResult(Activity.RESULT_OK)
            data.isAdd = true
            activity.mWatchContactSelectView.refreshAdapter()
            EventBus.getDefault().post(ContactsChangedEvent())
        }
    }

    private fun onAddContactError(throwable: Throwable) {
        SystemUtils.showShortToast(
            this.applicationContext,
            R.string.watch_contacts_add_status_fail
        )
    }

    private fun startSearch() {
        // Disposing the previous search means only the latest text's results reach the list.
        if (mSearchDisposable != null) {
            mSearchDisposable!!.dispose()
        }
        // Both subscribeOn and observeOn use the main thread, so filtering is posted to the main
        // looper and runs after the current text callback returns.
        mSearchDisposable = Observable.create<List<WatchContactSelectView.Data>> { emitter ->
            val filtered = getFilteredContacts()

            if (emitter.isDisposed) return@create

            emitter.onNext(filtered)
            emitter.onComplete()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { contacts -> showFilteredContacts(this, contacts) }
            )
    }

    private fun getFilteredContacts(): List<WatchContactSelectView.Data> {
        // Spaces are removed before matching, so "zh ang" is matched as "zhang".
        val searchText = mSearchEt.text.toString().replace(" ", "")
        val filteredResult: ArrayList<WatchContactSelectView.Data>
        if (searchText.isEmpty()) {
            // An empty query returns the list itself, not a copy, and clears every item's
            // highlight.
            filteredResult = this.contacts
            for (data in filteredResult) {
                data.highLightPos = null
            }
        } else {
            filteredResult = java.util.ArrayList<WatchContactSelectView.Data>()
            for (data in this.contacts) {
                // Name/pinyin matching comes first and supplies highlight positions. A number
                // match is the fallback and adds the item without setting highLightPos.
                val positions = PinyinMatcher.matchPattern(searchText, data)
                if (positions != null) {
                    data.highLightPos = positions
                    filteredResult.add(data)
                } else {
                    val match = PinyinMatcher.matchNumber(searchText, data.number)
                    if (match != null) {
                        filteredResult.add(data)
                    }
                }
            }
        }
        return filteredResult
    }

    private fun showFilteredContacts(activity: WatchAddContactActivity, data: List<WatchContactSelectView.Data>) {
        // A search toggles the no-result hint; showContacts hides it when no search text is set.
        activity.mNoResultView.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        activity.mWatchContactSelectView.setData(data)
    }

    /**
     * Forwards the Duer flag map from ContactsHelper's LiveData unchanged to the select view.
     */
    private fun onDuerPhoneMapChanged(activity: WatchAddContactActivity, isDuerPhoneMap: Map<String, Boolean>) {
        activity.mWatchContactSelectView.setDuerPhoneMap(isDuerPhoneMap)
    }
}
