/*
 * Shows a paged list of stored voice notes and starts new recordings from the phone or a connected
 * earphone. The activity is its own CoroutineScope, backed by a MainScope, so every bare launch in
 * the class runs on the main thread and is cancelled in onDestroy. onCreate builds the views and
 * then loads page one. Scrolling to the end loads later pages through pageIndex, and totalCount,
 * taken from VoiceNoteDataManager.total, decides when load-more stops. A finished recording
 * returns a note id through onActivityResult, which asks for a name, renames the stored entry,
 * reloads the list and uploads the note when a network is present.
 */
package com.baidu.duer.superapp.voicenote

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.commonui.DrawableCenterTextView
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget
import com.baidu.duer.superapp.device.dialog.CommonRenameDialog
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.trans.DeviceTransManager
import com.baidu.duer.superapp.voicenote.adapter.VoiceNoteListAdapter
import app.call3.CallNavigator
import app.statistics2.StatisticsEvents
import app.util5.SystemUtils
import router.Router2
import log.Logger2
import java.net.URLDecoder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The route path lets Router2 open this screen by path instead of by class.
 */
@Route(path = "/voicenote/VoiceNoteListActivity")
class VoiceNoteListActivity : BaseVoiceNoteActivity(), VoiceNoteListAdapter.VoiceNoteActionListener, View.OnClickListener, CoroutineScope {
    /**
     * Last total reported by VoiceNoteDataManager. Once the adapter holds at least this many
     * items, the load-more listener turns load-more off.
     */
    private var totalCount: Int = 0
    private var loadingMore = false
    /**
     * Set only by the permission callback requested in onStart. Both record buttons refuse to
     * launch while it is false.
     */
    private var permissionGranted = false
    /**
     * Snapshot taken once in initView. It picks the start button's label and branch, and onClick
     * checks the live connection again before an earphone recording starts.
     */
    private var earphoneConnected = false
    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so a failing child coroutine does not
     * cancel its siblings.
     */
    private val mainScope: CoroutineScope = MainScope()
    /**
     * The view properties are resolved lazily on first access, so they must not be touched before
     * setContentView runs in onCreate.
     */
    private val rightText by lazy<TextView> {
        findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
    }

    private val emptyText by lazy<TextView> {
        findViewById(R.id.voice_note_list_empty_text)
    }

    private val emptySubText by lazy<TextView> {
        findViewById(R.id.voice_note_list_empty_sub_text)
    }

    private val mStartRecordWithPhone by lazy<TextView> {
        findViewById(R.id.voice_note_select_phone)
    }

    private val mNoteList by lazy<XRecyclerView> {
        findViewById(R.id.voice_note_list)
    }
    private val mStartRecord by lazy<DrawableCenterTextView> {
        findViewById(R.id.voice_note_start)
    }
    private val mEmptyImage by lazy<ImageView> {
        findViewById(R.id.voice_note_list_empty_image)
    }
    /**
     * The adapter reports delete and rename actions back to onDelete and onRename here.
     */
    private val mNoteListAdapter: VoiceNoteListAdapter by lazy {
        VoiceNoteListAdapter(this@VoiceNoteListActivity).apply {
            setActionListener(this@VoiceNoteListActivity)
        }
    }
    /**
     * Next page to request. It starts at 1 and grows by one after each finished load.
     */
    private var pageIndex = 1
    /**
     * May be null, and onClick checks for that before asking whether a call is active.
     */
    private val callNavigator =
        Skeleton.getInstance().generateServiceInstance<CallNavigator>(CallNavigator::class.java)

    override fun getTitleName(): String {
        return resources.getString(R.string.voice_note_title)
    }

    private fun initView() {
        rightText.visibility = View.GONE
        mNoteList.setLayoutManager(LinearLayoutManager(this))
        mNoteList.setAdapter(mNoteListAdapter)
        val mDivider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable: Drawable? = this.getDrawable(com.baidu.duer.superapp.device.R.drawable.device_common_list_decotation)
        if (null != drawable) {
            mDivider.setDrawable(drawable)
        }
        mNoteList.addItemDecoration(mDivider)
        val footerWidget = CommonLoadMoreFooterWidget(mNoteList.context)
        mNoteList.setLoadMoreEnabled(true)
        mNoteList.setLoadMoreFooterView(footerWidget)
        // Example with totalCount 45: at 40 items it requests page pageIndex, and at 45 items it
        // disables load-more and loads nothing.
        mNoteList.setOnLoadMoreListener(XRecyclerView.OnLoadMoreListener {
            // An empty adapter restarts as a first entry from page one, which also resets
            // pageIndex and totalCount.
            if (mNoteList.adapter!!.itemCount == 0) {
                loadNoteList(1, 20, true)
                return@OnLoadMoreListener
            } else if (mNoteList.adapter!!.itemCount >= totalCount) {
                mNoteList.setLoadMoreEnabled(false)
                return@OnLoadMoreListener
            }
            // loadingMore is true from the loadNoteList call until its coroutine ends, so a second
            // scroll trigger cannot start an overlapping load of the same pageIndex.
            if (loadingMore) {
                return@OnLoadMoreListener
            }
            loadNoteList(pageIndex, 20, false)
        })
        // The button reads the earphone state only here, so a connection made after onCreate does
        // not change its label.
        earphoneConnected = DeviceUtils2.isSelectedDmaConnected()
        if (earphoneConnected) {
            mStartRecord.setCompoundDrawablesWithIntrinsicBounds(this@VoiceNoteListActivity.getDrawable(R.drawable.voicenote_ear), null, null, null)
            mStartRecord.setText(com.baidu.duer.superapp.device.R.string.device_trans_record_earphone)
            mStartRecordWithPhone.visibility = View.VISIBLE
        } else {
            mStartRecord.setCompoundDrawablesWithIntrinsicBounds(this@VoiceNoteListActivity.getDrawable(R.drawable.voicenote_phone), null, null, null)
            mStartRecord.setText(R.string.voice_note_tws_phone)
            mStartRecordWithPhone.visibility = View.GONE
        }
        mStartRecord.setOnClickListener(this@VoiceNoteListActivity)
        mStartRecordWithPhone.setOnClickListener(this@VoiceNoteListActivity)
        // Only onChanged is overridden, so only full data-set change notifications re-check the
        // empty-state views.
        mNoteListAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                refreshEmptyView()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both record launches use RECORD_REQUEST_CODE, so results from either source arrive here.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
            // A successful result without a noteId extra is only logged, and no dialog opens.
            val noteId = data?.getStringExtra("noteId")
            if (noteId != null) {
                Logger2.tag(TAG).log("onActivityResult: noteId = $noteId")
                // Let the user name the new recording before it is saved and uploaded
                launch {
                    val renameDialog = CommonRenameDialog(this@VoiceNoteListActivity)
                    val item = VoiceNoteDataManager.getVoiceNoteItem(noteId)
                    renameDialog.setTitleText(getString(com.baidu.duer.superapp.device.R.string.device_file_name))
                    renameDialog.setCanceledOnTouchOutside(false)
                    // The stored title is URL-encoded. Decoding with UTF-8 shows readable text,
                    // and URLDecoder turns '+' into a space.
                    val decodeTitle = URLDecoder.decode(item.noteTitle, "UTF-8")
                    renameDialog.setEditText(decodeTitle)
                    renameDialog.setDialogListener(object : CommonRenameDialog.RenameListener{
                        override fun onSave(title: String) {
                            uploadVoiceNote(noteId, title)
                        }

                        // Cancelling still uploads, under the decoded original title, so
                        // dismissing the dialog does not drop the recording.
                        override fun onCancel() {
                            val decodeTitle = URLDecoder.decode(item.noteTitle, "UTF-8")
                            uploadVoiceNote(noteId, decodeTitle)
                        }

                    })
                    renameDialog.show()
                }

            } else {
                Logger2.tag(TAG).log("onActivityResult: noteId = null")
            }
        }
    }

    /**
     * The rename is written first. updateList is then launched as its own job and is not awaited,
     * and the upload happens only if a network is up right now.
     */
    private fun uploadVoiceNote(noteId: String, title: String) = launch {
        VoiceNoteDataManager.renameDbData(noteId, title)
        updateList()
        if (NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
            VoiceNoteDataManager.uploadVoiceNote(noteId)
        }
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.voice_note_select_phone -> {
                // Drops taps that come too soon after the previous one, so a double tap cannot
                // open two recorders.
                if (!DeviceUtils.isIntervalElapsed()) {
                    return
                }
                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    SystemUtils.showShortToast(this@VoiceNoteListActivity, resources.getString(com.baidu.duer.superapp.device.R.string.device_tws_no_network_tip))
                    return
                }
                // Checks run in a fixed order: permission, then an active call, then the recorder
                // launch. Each failure shows its own toast.
                if (!permissionGranted) {
                    SystemUtils.showShortToast(this@VoiceNoteListActivity, resources.getString(com.baidu.duer.superapp.device.R.string.device_trans_request_record_permission_failed))
                } else if (callNavigator != null && callNavigator.isCalling()) {
                    SystemUtils.showShortToast(this@VoiceNoteListActivity, getString(com.baidu.duer.superapp.device.R.string.device_is_calling_tips))
                    Logger2.tag(TAG).log("start voicenote return isCalling = true")
                } else {
                    StatisticsEvents.reportRecordStart("PHONE")
                    Router2.getInstance()
                            .build("/voicenote/VoiceNoteRecordActivity")
                            .withString("Voice_Source", "MOBILE_PHONE")
                            .navigation(this@VoiceNoteListActivity, RECORD_REQUEST_CODE)
                }
            }
            // The main button records from the earphone when the snapshot says one was connected,
            // and from the phone otherwise.
            R.id.voice_note_start -> {
                if (!DeviceUtils.isIntervalElapsed()) {
                    return
                }
                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    SystemUtils.showShortToast(this@VoiceNoteListActivity, resources.getString(com.baidu.duer.superapp.device.R.string.device_tws_no_network_tip))
                    return
                }
                if (!permissionGranted) {
                    SystemUtils.showShortToast(this@VoiceNoteListActivity, resources.getString(com.baidu.duer.superapp.device.R.string.device_trans_request_record_permission_failed))
                } else if (callNavigator != null && callNavigator.isCalling()) {
                    SystemUtils.showShortToast(this@VoiceNoteListActivity, getString(com.baidu.duer.superapp.device.R.string.device_is_calling_tips))
                    Logger2.tag(TAG).log("start voicenote return isCalling = true")
                } else if (earphoneConnected) {
                    // Checks the live connection again, since the earphone may have dropped after
                    // initView took its snapshot.
                    if (DeviceUtils2.isSelectedDmaConnected()) {
                        StatisticsEvents.reportRecordStart("EARPHONE")
                        Router2.getInstance()
                                .build("/voicenote/VoiceNoteRecordActivity")
                                .withString("Voice_Source", "EAR_PHONE")
                                .navigation(this@VoiceNoteListActivity, RECORD_REQUEST_CODE)
                    } else {
                        SystemUtils.showShortToast(this@VoiceNoteListActivity, resources.getString(com.baidu.duer.superapp.device.R.string.device_tws_connect_device_tip))
                    }
                } else {
                    StatisticsEvents.reportRecordStart("PHONE")
                    Router2.getInstance()
                            .build("/voicenote/VoiceNoteRecordActivity")
                            .withString("Voice_Source", "MOBILE_PHONE")
                            .navigation(this@VoiceNoteListActivity, RECORD_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Every launch in this class uses this context, so all of its coroutines share mainScope's
     * job.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.voicenote_activity_list)
        initView()
        initData()
        // Marks voice notes as the default transfer mode while this screen exists. onDestroy
        // clears it again.
        DeviceTransManager.getInstance().setDefaultModeName("VOICE_NOTES")
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceTransManager.getInstance().setDefaultModeName("")
        // Cancelling the scope stops any load, rename or upload coroutine still running from this
        // screen.
        mainScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Reloads once when another screen has flagged pending changes, then clears the flag so
        // the next resume does not reload again.
        if (VoiceNoteDataManager.isSyncPending) {
            updateList()
            VoiceNoteDataManager.isSyncPending = false
        }

    }

    override fun onStart() {
        super.onStart()
        // Asked on every onStart, so a permission granted in settings is picked up when the user
        // comes back.
        DeviceTransManager.getInstance().requestRecordPermission(this@VoiceNoteListActivity, object : DeviceTransManager.TransPermissionCallback {
            override fun onSuccess() {
                permissionGranted = true
            }

            override fun onFail(errMsg: String) {
                SystemUtils.showShortToast(this@VoiceNoteListActivity, errMsg)
                permissionGranted = false
            }
        })
    }

    /**
     * Removes only the stored entry, without the list reload that onDelete performs.
     */
    private fun deleteDbData(noteId: String) = launch {
        VoiceNoteDataManager.deleteDbData(noteId)
    }

    private fun loadNoteList(page: Int, pageSize: Int, isFirstEnter: Boolean) {
        // Set before launch, so the load-more listener sees the flag on its next trigger, even
        // before the coroutine starts.
        loadingMore = true
        launch {
            // Show the stored page first, then merge and reload it if the merge changed anything
            val lastUiList = VoiceNoteDataManager.getVoiceNotesListFromDB(page, pageSize, isFirstEnter)
            // A first entry resets paging and takes the total before the merge has run.
            if (isFirstEnter) {
                totalCount = VoiceNoteDataManager.total
                pageIndex = 1
            }
            // The adapter shows the stored page right away, before any merge result is known.
            mNoteListAdapter.setData(lastUiList.noteList)
            // Cancels an update job still running in VoiceNoteDataManager, so it does not keep
            // running alongside the merge started next.
            if (VoiceNoteDataManager.updateJob?.isActive == true) {
                VoiceNoteDataManager.updateJob?.cancel()
            }
            // Returns whether the stored data changed. The page is read again only in that case.
            val isListNeedRefresh = VoiceNoteDataManager.mergeData(page, pageSize, isFirstEnter)
            totalCount = VoiceNoteDataManager.total
            if (isListNeedRefresh) {
                var syncUiList = VoiceNoteDataManager.getVoiceNotesListFromDB(page, pageSize, isFirstEnter)
                mNoteListAdapter.setData(syncUiList.noteList)
            }
            // Also runs after a first entry. initData loads page 1, pageIndex becomes 2, and the
            // next scroll requests page 2.
            pageIndex = pageIndex + 1
            loadingMore = false
        }
    }

    /**
     * Reads the page at the current pageIndex with size 20 as a non-first entry, updates
     * totalCount, and replaces the adapter data.
     */
    private fun updateList() = launch {
        val noteItem = VoiceNoteDataManager.getVoiceNotesListFromDB(pageIndex, 20, false)
        totalCount = VoiceNoteDataManager.total
        mNoteListAdapter.setData(noteItem.noteList)
    }

    /**
     * The empty image and both empty texts are shown or hidden together, based on the adapter's
     * item count.
     */
    private fun refreshEmptyView() {
        if (mNoteListAdapter.itemCount == 0) {
            mEmptyImage.visibility = View.VISIBLE
            emptyText.visibility = View.VISIBLE
            emptySubText.visibility = View.VISIBLE
        } else {
            mEmptyImage.visibility = View.GONE
            emptyText.visibility = View.GONE
            emptySubText.visibility = View.GONE
        }
    }

    private fun initData() {
        // pageIndex is still 1 here, so the first load always asks for page one as a first entry.
        loadNoteList(pageIndex, 20, true)
    }

    override fun onDelete(noteId: String) {
        launch {
            // The delete finishes before updateList is launched, so the reloaded page no longer
            // contains the note.
            VoiceNoteDataManager.deleteVoiceNote(noteId)
            updateList()
        }
    }

    override fun onRename(noteId: String, title: String) {
        // The list is not reloaded afterward, so the adapter's own display of the new title is all
        // the user sees until the next reload.
        launch {
            VoiceNoteDataManager.renameVoiceNote(noteId, title)
        }
    }

    companion object {
        const val TAG = "VoiceNoteListActivity"
        /**
         * Shared by both record launches and checked in onActivityResult.
         */
        const val RECORD_REQUEST_CODE = 897
    }
}
