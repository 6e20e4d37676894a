/*
 * Shows the device's contacts as a selectable list and uploads the chosen ones to the watch in one
 * batch. On create it checks contacts permission and either shows a prompt or loads the list in
 * the background. The load picks one of two contact sources and feeds the shared contacts list
 * into the select view. The select view's callback keeps the select-all toggle, counter and upload
 * button in step. Uploading swaps the bottom bar to a progress bar; when it ends, the activity
 * returns the success and fail counts and finishes.
 */
package com.baidu.duer.superapp.watch.contacts.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.SystemUtils
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.ContactsHelper
import com.baidu.duer.superapp.watch.contacts.bean.AddContactInfo
import com.baidu.duer.superapp.watch.contacts.view.WatchContactSelectView
import contacts2.ContactsChangedEvent
import io.reactivex.Observable
import com.baidu.android.skeleton.card.base.recyclerview.Retryable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import io.reactivex.schedulers.Schedulers

class WatchBatchAddContactActivity : CommonTitleActivity(), View.OnClickListener, Retryable {

    private lateinit var contactSelectView: WatchContactSelectView
    private lateinit var bottomSelectLayout: ConstraintLayout
    private lateinit var selectAllView: TextView
    private lateinit var selectNumberView: TextView
    private lateinit var uploadView: TextView
    private lateinit var bottomProgressLayout: ConstraintLayout
    private lateinit var uploadProgressView: TextView
    private lateinit var permissionLayout: LinearLayout
    private lateinit var loadingWidget: CommonLoadingWidget

    /**
     * Holds the current list load so a new load or onDestroy can stop its result from arriving.
     */
    private var disposable: Disposable? = null
    /**
     * True only while every contact not already added is selected; refreshSelection reads it to
     * decide whether to select or clear.
     */
    private var selectAll: Boolean = false
    private var hasPermission: Boolean = false
    /**
     * Read from the "from" extra, default 1; reloadContacts picks loadDuerContacts for 1 and
     * loadLocalContacts for any other value.
     */
    private var source: Int = 1
    /**
     * The same item objects are given to the select view, so selection flags set here or in the
     * view are seen by both.
     */
    private var contacts: List<WatchContactSelectView.Data> = ArrayList()
    private var state = STATE_SELECT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_contact_batch_add_activity_layout)
        source = intent.getIntExtra("from", 1)
        initView()
        refreshPermissionView()
        // Without permission nothing loads until the permission prompt is granted.
        if (hasPermission) {
            reloadContacts(true)
        }
        TraceStatistics.reportTrace("")
    }

    /**
     * Disposing the load here stops its subscriber from touching views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Called by the loading widget on retry and always bypasses the cache.
     */
    override fun retry() {
        reloadContacts(false)
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.watch_contacts_batch_add_activity_title)
    }

    override fun onClick(v: View?) {
        if (v === selectAllView) {
            refreshSelection()
        } else if (v === uploadView) {
            // Only selected items with a number count, the same filter startBatchUpload uses. For
            // example, with 45 contacts already on the watch, 6 selected gives 51 and shows the
            // toast, while 5 gives exactly 50 and starts the upload.
            val list = ArrayList<AddContactInfo>()
            contacts.forEach {
                val number = it.number
                if (number != null && it.isSelected) {
                    list.add(AddContactInfo(it.name, number))
                }
            }
            if (list.size + ContactsHelper.watchCloudContacts.size > 50) {
                SystemUtils.showShortToast(
                    this,
                    getString(
                        R.string.watch_contacts_exceed_limit_to_del,
                        ContactsHelper.watchCloudContacts.size
                    )
                )
            } else {
                startBatchUpload()
            }
        } else if (v === permissionLayout) {
            requestPermission()
        }
    }

    override fun onBackPressed() {
        // During upload, back asks for confirmation, and confirming only cancels the upload and
        // returns to selection; the activity stays open.
        if (state == STATE_PROGRESS) {
            CommonDialog.Builder(this)
                .setMessageRes(R.string.watch_contacts_batch_add_cancel_dialog_message)
                .setNegativeButton(R.string.watch_contacts_batch_add_cancel_dialog_cancel, null)
                .setPositiveButton(R.string.watch_contacts_batch_add_cancel_dialog_confirm) { dialog ->
                    cancelUpload()
                }
                .show2()
        } else {
            super.onBackPressed()
        }
        TraceStatistics.reportTrace("")
    }

    private fun initView() {
        contactSelectView = findViewById(R.id.contact_select)
        // Must be set before any data is loaded, because refreshSelection calls this same listener
        // directly.
        contactSelectView.setOnCheckedChangeListener(checkedChangeListener)
        bottomSelectLayout = findViewById(R.id.layout_select)
        selectAllView = findViewById(R.id.tv_select_all)
        selectNumberView = findViewById(R.id.tv_select_number)
        uploadView = findViewById(R.id.tv_upload)
        bottomProgressLayout = findViewById(R.id.layout_progress)
        uploadProgressView = findViewById(R.id.tv_progress)
        permissionLayout = findViewById(R.id.permission)
        loadingWidget = findViewById(R.id.loading_widget)
        loadingWidget.setRetryable(this)
        selectAllView.setOnClickListener(this)
        uploadView.setOnClickListener(this)
        permissionLayout.setOnClickListener(this)
    }

    /**
     * Recomputes the bottom bar from the items; items already added are ignored in both counts.
     * With 3 such items and 3 selected, selectAll becomes true; with none, it stays false so the
     * toggle offers select all.
     */
    private val checkedChangeListener: (List<WatchContactSelectView.Data>) -> Unit =
        { items ->
            //计算已选联系人个数
            var total = 0
            var cnt = 0
            items.forEach {
                if (!it.isAdd) {
                    total++
                    if (it.isSelected) {
                        cnt++
                    }
                }
            }
            selectAll = (total == cnt && total != 0)
            selectAllView.text = resources.getString(
                if (selectAll)
                    R.string.watch_contacts_batch_add_unselect_all
                else
                    R.string.watch_contacts_batch_add_select_all
            )
            selectNumberView.text = resources.getString(
                R.string.watch_contacts_batch_add_select_number, cnt
            )
            if (cnt == 0) {
                uploadView.setBackgroundResource(R.drawable.watch_contact_batch_add_upload_btn_bg_disable)
                uploadView.isEnabled = false
            } else {
                uploadView.setBackgroundResource(R.drawable.watch_contact_batch_add_upload_btn_bg)
                uploadView.isEnabled = true
            }
        }

    private fun refreshPermissionView() {
        // The permission is checked again on each call, so calling this after a grant switches the
        // views over.
        hasPermission = ContactsHelper.hasContactsPermission()
        if (hasPermission) {
            contactSelectView.visibility = View.VISIBLE
            bottomSelectLayout.visibility = View.VISIBLE
            permissionLayout.visibility = View.GONE
        } else {
            contactSelectView.visibility = View.GONE
            bottomSelectLayout.visibility = View.GONE
            permissionLayout.visibility = View.VISIBLE
        }
    }

    private fun reloadContacts(useCache: Boolean) {
        // Shows loading first; showContacts or the error path replaces it.
        loadingWidget.onLoading()
        if (source == 1) {
            loadDuerContacts(useCache)
        } else {
            loadLocalContacts(useCache)
        }
    }

    private fun loadLocalContacts(useCache: Boolean) {
        // Disposes an earlier load that is still running, so a late result can't overwrite this
        // one.
        if (disposable != null && disposable?.isDisposed != true) {
            disposable?.dispose()
        }
        disposable = Observable.create<List<WatchContactSelectView.Data>> { emitter ->
            val items = if (useCache) {
                ContactsHelper.duSelectItems
            } else {
                ContactsHelper.fetchDuCloudContacts().run {
                    // A null fetch throws here, so the error branch shows the failure state.
                    ContactsHelper.buildDuSelectItems(this ?: throw NullPointerException("queryDuCloudContacts error"), ContactsHelper.watchCloudContacts)
                }
            }
            emitter.onNext(items)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                contacts = it
                // Maps each normalized phone to its isDuer flag; a contact without a phone maps
                // from an empty string, and for duplicate numbers the last one wins.
                val phoneMap = ConcurrentHashMap<String, Boolean>()
                ContactsHelper.duCloudContacts.forEach { contact ->
                    phoneMap[ContactsHelper.normalizePhoneNumber(contact.phone ?: "")] =
                        contact.isDuer
                }
                showContacts()
                contactSelectView.setDuerPhoneMap(phoneMap)
                updateState(STATE_SELECT)
                // Selection after a load toggles from the current selectAll; starting from false,
                // every item not yet added becomes selected.
                refreshSelection()
            }, {
                loadingWidget.setState(2)
            })
    }

    private fun loadDuerContacts(useCache: Boolean) {
        if (disposable != null && disposable?.isDisposed != true) {
            disposable?.dispose()
        }
        disposable = Observable.create<List<WatchContactSelectView.Data>> { emitter ->
            val items = if (useCache) {
                ContactsHelper.phoneSelectItems
            } else {
                ContactsHelper.fetchPhoneContacts().run {
                    ContactsHelper.buildPhoneSelectItems(this, ContactsHelper.watchCloudContacts)
                }
            }
            emitter.onNext(items)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                contacts = it
                showContacts()
                updateState(STATE_SELECT)
                refreshSelection()
            }

        // The query result arrives through the LiveData observed below, which is bound to this
        // activity's lifecycle.
        ContactsHelper.queryDuerPhone()
        ContactsHelper.duerPhoneLiveDataView.observe(this) {
            contactSelectView.setDuerPhoneMap(it)
        }
    }

    /**
     * Sets each not-added item to the opposite of selectAll, so the same call selects all or
     * clears all. The listener then recomputes selectAll from the result.
     */
    private fun refreshSelection() {
        contacts.forEach {
            if (!it.isAdd) {
                it.isSelected = !selectAll
            }
            contactSelectView.refreshAdapter()
        }
        checkedChangeListener(contacts)
    }

    /**
     * Only the two known states change the layout; any other value, such as STATE_DONE, is stored
     * but shows no change.
     */
    private fun updateState(state: Int) {
        this.state = state
        when (state) {
            STATE_SELECT -> {
                bottomSelectLayout.visibility = View.VISIBLE
                bottomProgressLayout.visibility = View.GONE
            }
            STATE_PROGRESS -> {
                bottomSelectLayout.visibility = View.GONE
                bottomProgressLayout.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    private fun startBatchUpload() {
        updateState(STATE_PROGRESS)
        // The view is told uploading has started; it is told it has ended only in the end
        // callback.
        contactSelectView.setUploading(true)
        val list = ArrayList<AddContactInfo>()
        contacts.forEach {
            val number = it.number
            if (number != null && it.isSelected) {
                list.add(AddContactInfo(it.name, number))
            }
        }

        // The callback runs with end false for progress, shown as cur of max, and once with end
        // true to finish.
        ContactsHelper.uploadContacts(list, false) { success, fail, cur, max, end ->
            if (end) {
                SystemUtils.showShortToast(
                    applicationContext,
                    R.string.watch_contacts_batch_add_finished
                )
                contactSelectView.setUploading(false)
                // Other screens are told contacts changed before this one returns its counts and
                // closes.
                EventBus.getDefault().post(ContactsChangedEvent())
                Intent().let {
                    it.putExtra("success", success)
                    it.putExtra("fail", fail)
                    setResult(Activity.RESULT_OK, it)
                }
                finish()
            } else {
                uploadProgressView.text = resources.getString(
                    R.string.watch_contacts_batch_add_upload_progress, cur, max
                )
            }
        }

        val params = HashMap<String, String>()
        params["num"] = list.size.toString()
        // The trace records the number uploaded and whether select-all was on.
        params["all"] = if (selectAll) "1" else "0"
        TraceStatistics.reportTraceWithParams("0015", params)
    }

    private fun cancelUpload() {
        // Returns to the selection bar right away; the helper is asked to cancel after that.
        updateState(STATE_SELECT)
        ContactsHelper.cancelUpload()
    }

    private fun showContacts() {
        loadingWidget.onSuccess()
        contactSelectView.setData(contacts)
    }

    private fun requestPermission() {
        PermissionUtils.requestPermissions(
            this,
            ContactsHelper.PERMISSIONS,
            object : SuperPermissionCallback(this) {
                override fun onGranted(permissions: Array<String>?) {
                    super.onGranted(permissions)
                    // RESULT_OK is set now so the caller learns of the grant even if the user
                    // leaves without uploading.
                    setResult(Activity.RESULT_OK)
                    refreshPermissionView()
                    // The cache is skipped, since it can't hold contacts read before permission
                    // was granted.
                    reloadContacts(false)
                }
            })
    }

    companion object {
        /**
         * Values for state; updateState handles only STATE_SELECT and STATE_PROGRESS.
         */
        const val STATE_SELECT = 1
        const val STATE_PROGRESS = 2
        const val STATE_DONE = 4
    }
}
