/*
 * Lets the user pick phone contacts and upload the selected ones in one batch, then returns the
 * success and fail counts to the caller. Startup runs initView, then refreshVisibilityState, then
 * loadContacts, but only if the contacts permission is already held. Otherwise the permission
 * layout waits for a tap to request it. Contacts are loaded on a background scheduler and
 * delivered on the main thread into the shared contacts list. The selectAll flag and the upload
 * state then drive the bottom bar, the select-all toggle and the back-key behaviour.
 */
package com.baidu.duer.superapp.contacts.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.bean.AddContactInfo
import com.baidu.duer.superapp.contacts.view.ContactSelectView
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import app.util3.ContactsChangedEvent
import org.greenrobot.eventbus.EventBus
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import app.util5.SystemUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.baidu.android.skeleton.card.base.recyclerview.Retryable
import scheduling.BackgroundSchedulers

class BatchAddContactActivity : CommonTitleActivity(), View.OnClickListener, Retryable {

    private lateinit var mContactSelectView: ContactSelectView
    private lateinit var mBottomSelectLayout: ConstraintLayout
    private lateinit var mSelectAllView: TextView
    private lateinit var mSelectNumberView: TextView
    private lateinit var mUploadView: TextView
    private lateinit var mBottomProgressLayout: ConstraintLayout
    private lateinit var mUploadProgressView: TextView
    private lateinit var mPermissionLayout: LinearLayout
    private lateinit var mLoadingWidget: CommonLoadingWidget
    private var loadDisposable: Disposable? = null

    private var selectAll: Boolean = false
    private var hasPermission: Boolean = false

    /**
     * Read from the "from" extra, defaulting to 1. Any value except 2 makes the first load use the
     * cached selection list.
     */
    private var fromSource: Int = 1

    /**
     * Holds the same Data objects handed to mContactSelectView, so selection flags changed here or
     * in the view are seen by both sides.
     */
    private var contacts: List<ContactSelectView.Data> = mutableListOf()

    private var uploadState: Int = STATE_SELECT


    override fun getTitleName()
        = resources.getString(R.string.contacts_batch_add_activity_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.contacts_batch_add_contact_activity_layout)

        // Must be read before loadContacts below, which decides between cached and fresh data from
        // it.
        fromSource = intent.getIntExtra("from", 1)

        initView()

        refreshVisibilityState()

        // hasPermission is set inside refreshVisibilityState, so the call above must come first.
        if(hasPermission) {
            loadContacts(fromSource != 2)
        }

        TraceStatistics.reportTrace("")
    }

    override fun onBackPressed() {

        // While an upload runs, back does not leave the screen. Confirming the dialog cancels the
        // upload and returns to selection mode without finishing the activity.
        if(uploadState == STATE_UPLOADING) {
            CommonDialog.Builder(this)
                .setMessageRes(R.string.contacts_batch_add_cancel_dialog_message)
                .setNegativeButton(R.string.contacts_batch_add_cancel_dialog_cancel,null)
                .setPositiveButton(R.string.contacts_batch_add_cancel_dialog_confirm,{
                    cancelUpload()
                })
                .show()
        }else {
            super.onBackPressed()
        }

        TraceStatistics.reportTrace("")
    }

    override fun onClick(v: View?) {
        // Dispatches on view identity, so only the three views registered in initView trigger any
        // action.
        when(v){
            mSelectAllView -> applySelection()
            mUploadView -> startBatchUpload()
            mPermissionLayout -> requestPermission()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a load still in flight from calling onContactsLoaded after the views are
        // gone.
        val disposable = loadDisposable
        if(disposable != null && !disposable.isDisposed){
            disposable.dispose()
        }
    }

    override fun retry() {
        // A retry from the loading widget always reloads fresh data instead of the cache.
        loadContacts(false)
    }

    private fun refreshVisibilityState() {
        hasPermission = ContactsHelper.hasContactPermission()

        if(hasPermission) {
            mContactSelectView.visibility=View.VISIBLE
            mBottomSelectLayout.visibility=View.VISIBLE
            mPermissionLayout.visibility=View.GONE
        }else {
            mContactSelectView.visibility=View.GONE
            mBottomSelectLayout.visibility=View.GONE
            mPermissionLayout.visibility=View.VISIBLE
        }

    }

    /**
     * Any earlier load is disposed first, so only the newest query can deliver results. On error
     * the loading widget gets a state change and no contacts are shown. The phone-map LiveData
     * observer is bound to this activity's lifecycle.
     */
    private fun loadContacts(useCache: Boolean) {
        mLoadingWidget.onLoading()

        val disposable = loadDisposable
        if(disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
        loadDisposable = Observable.create<List<ContactSelectView.Data>> {
            queryContacts(useCache,it)
        }.subscribeOn(BackgroundSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onContactsLoaded(it)
                }, {
                    mLoadingWidget.notifyStateChanged(2)
                })
        ContactsHelper.queryDuerPhone()
        ContactsHelper.duerPhoneLiveData.observe(this, {onPhoneMapChanged(it)})

    }

    // useCache: take the cached selection list instead of merging phone and server contacts
    private fun queryContacts(useCache: Boolean,emitter: ObservableEmitter<List<ContactSelectView.Data>>) {
        // Runs on the background scheduler and emits exactly one list, then completes.
        val phoneContacts = if(useCache) {
            ContactsHelper.selectContacts
        }else {
            ContactsHelper.mergeContacts(ContactsHelper.loadPhoneContacts(), ContactsHelper.serverContacts)
        }
        emitter.onNext(phoneContacts)
        emitter.onComplete()
    }

    private fun showContacts() {
        mLoadingWidget.onSuccess()
        mContactSelectView.setData(contacts)
    }

    /**
     * Acts as a toggle against the current selectAll flag, and contacts with isAdd set are never
     * changed. For example, with three contacts, one already added, and selectAll false, the other
     * two become selected. The listener then counts 2 of 2 and sets selectAll true, and the next
     * tap clears both.
     */
    private fun applySelection() {

        contacts.forEach {
            if(!it.isAdd){
                it.isSelected = !selectAll
            }
            mContactSelectView.refreshAdapter()
        }
        // The listener is invoked directly, since changing flags here does not go through the
        // view's checked callback.
        mOnCheckedChangeListener(contacts)
    }

    private fun startBatchUpload() {

        StatisticsUtil.onEvent("")
        updateBottomState(STATE_UPLOADING)
        // This also switches the bottom bar to progress and sets uploadState, which the back key
        // checks.
        mContactSelectView.setUploading(true)

        val uploadList = ArrayList<AddContactInfo>()

        contacts.forEach {
            // Only selected contacts with a non-null number are sent, so the reported "num" can be
            // lower than the selected count.
            if(it.number != null && it.isSelected) {
                uploadList.add(AddContactInfo(it.name, it.number!!))
            }
        }

        ContactsHelper.uploadContactsBatch(uploadList,false, {success, fail, index, total, end ->

            if(end){
                SystemUtils.showShortToast(applicationContext, R.string.contacts_batch_add_finished)
                mContactSelectView.setUploading(false)

                EventBus.getDefault().post(ContactsChangedEvent())
                val data = Intent()
                data.putExtra("success", success)
                data.putExtra("fail", fail)
                setResult(Activity.RESULT_OK, data)
                finish()
            }else {
                mUploadProgressView.text = resources.getString(R.string.contacts_batch_add_upload_progress, index, total)
            }
        })

        val map = HashMap<String,String>()
        map.put("num", uploadList.size.toString())
        // Records whether every selectable contact was selected when the upload started.
        map.put("all",if(selectAll)"1" else "0")
        TraceStatistics.reportTraceWithParams("0015",map)
    }

    /**
     * Only STATE_SELECT and STATE_UPLOADING change visibility. Any other value only updates
     * uploadState.
     */
    private fun updateBottomState(state: Int){
        uploadState = state
        when(state) {
            STATE_SELECT -> {
                mBottomSelectLayout.visibility = View.VISIBLE
                mBottomProgressLayout.visibility = View.GONE
            }
            STATE_UPLOADING -> {
                mBottomSelectLayout.visibility = View.GONE
                mBottomProgressLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Visibility is switched back before the helper cancels, so the selection bar returns right
     * away.
     */
    private fun cancelUpload() {

        updateBottomState(STATE_SELECT)
        ContactsHelper.cancelUpload()

    }

    private fun initView() {
        mContactSelectView = findViewById(R.id.contact_select)
        mContactSelectView.setOnCheckedChangeListener(mOnCheckedChangeListener)
        mBottomSelectLayout = findViewById(R.id.layout_select)
        mSelectAllView = findViewById(R.id.tv_select_all)
        mSelectNumberView = findViewById(R.id.tv_select_number)
        mUploadView = findViewById(R.id.tv_upload)
        mBottomProgressLayout = findViewById(R.id.layout_progress)
        mUploadProgressView = findViewById(R.id.tv_progress)
        mPermissionLayout = findViewById(R.id.permission)
        mLoadingWidget = findViewById(R.id.loading_widget)
        mLoadingWidget.setRetryable(this)

        mSelectAllView.setOnClickListener(this)
        mUploadView.setOnClickListener(this)
        mPermissionLayout.setOnClickListener(this)
    }

    /**
     * Counts only contacts without isAdd. selectAll is true only when at least one such contact
     * exists and all of them are selected. An empty or fully added list leaves selectAll false,
     * shows 0 selected and disables the upload button.
     */
    private val mOnCheckedChangeListener: (List<ContactSelectView.Data>) -> Unit = { datas ->
        var selectAllNumber = 0
        var selectNumber = 0
        datas.forEach {
            if(!it.isAdd) {
                selectAllNumber ++
                if(it.isSelected) {
                    selectNumber ++
                }
            }
        }
        selectAll = selectAllNumber != 0 && selectNumber == selectAllNumber
        mSelectAllView.text = resources.getString(if(selectAll){R.string.contacts_batch_add_unselect_all}else{R.string.contacts_batch_add_select_all})
        mSelectNumberView.text = resources.getString(R.string.contacts_batch_add_select_number, selectNumber)

        if(selectNumber == 0) {
            mUploadView.setBackgroundResource(R.drawable.contacts_batch_add_upload_btn_bg_disable)
            mUploadView.isEnabled = false
        }else {
            mUploadView.setBackgroundResource(R.drawable.contacts_batch_add_upload_btn_bg)
            mUploadView.isEnabled = true
        }
    }

    /**
     * applySelection runs last and, because it toggles, inverts the current selectAll flag. On the
     * first load selectAll is still false, so every non-added contact becomes selected.
     */
    private fun onContactsLoaded(data: List<ContactSelectView.Data>) {
        contacts = data
        showContacts()
        updateBottomState(STATE_SELECT)
        applySelection()
    }

    private fun onPhoneMapChanged(it:Map<String,Boolean>) {
        mContactSelectView.setDuerPhoneMap(it)
    }



    private fun requestPermission() {

        // On grant, RESULT_OK is set at once, so the caller sees success even if the user then
        // backs out. The views are refreshed and a fresh, uncached load starts.
        PermissionUtils.requestPermissions(this, ContactsHelper.PERMISSION, object : SuperPermissionCallback(this) {
            override fun onGranted(permissions: Array<out String>?) {
                super.onGranted(permissions)
                setResult(Activity.RESULT_OK)
                refreshVisibilityState()
                loadContacts(false)
            }
        })
    }

    companion object {
        const val STATE_SELECT = 1
        const val STATE_UPLOADING = 2
        const val STATE_DONE = 4
    }

}
