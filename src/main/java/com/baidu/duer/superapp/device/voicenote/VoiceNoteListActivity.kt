/*
 * Shows the user's voice notes in a list that loads 20 at a time from VoiceNoteRepository, and
 * lets the user start a new recording from the phone or the earphones. onCreate sets up the views
 * and loads page 1, and onStart asks for record permission; onClick checks that permission before
 * it starts a recording. LoadMoreListener reads and drives isLoading, total and currentPage, so
 * those fields are shared paging state. A finished recording comes back through onActivityResult,
 * which opens a rename dialog; the chosen title is saved, the list reloads, and the note is
 * uploaded when online. All work runs in coroutines on the main scope, which onDestroy cancels.
 */
package com.baidu.duer.superapp.device.voicenote

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.HintConfigLoader
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.statistics.TransStatistics
import com.baidu.duer.superapp.device.trans.DeviceTransManager
import com.baidu.duer.superapp.device.voicenote.adapter.VoiceNoteListAdapter
import com.baidu.duer.superapp.device.voicenote.dialog.RenameDialog
import com.baidu.duer.superapp.utils.ToastUtils
import com.orhanobut.logger.Logger
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Route(path = "/device/VoiceNoteListActivity")
class VoiceNoteListActivity : BaseVoiceNoteActivity(), View.OnClickListener,
    VoiceNoteListAdapter.NoteActionListener, CoroutineScope by MainScope() {
    /**
     * Set true when loadNoteList starts and false only when its coroutine finishes;
     * LoadMoreListener will not ask for another page while it is true.
     */
    internal var isLoading = false
    /**
     * Written by the permission callback in onStart, so it is checked again each time the activity
     * starts; both start buttons refuse to record until it is true.
     */
    private var permissionGranted = false
    /**
     * Read once in initView to pick the start icon and whether the phone option shows; onClick
     * checks the live connection again before it records from the earphones.
     */
    private var isTwsMode = false
    /**
     * Note count reported by the repository; LoadMoreListener compares the adapter's item count
     * with it to decide whether more pages remain.
     */
    internal var total = 0
    override fun getTitleName(): String {
        return resources.getString(R.string.device_voice_note_title)
    }
    /**
     * These lazy view lookups run on first access, which must come after setContentView in
     * onCreate, or they find nothing.
     */
    private val rightText by lazy {
        findViewById<TextView>(R.id.tv_setting_common_right_btn)
    }

    private val emptyText by lazy {
        findViewById<TextView>(R.id.voice_note_list_empty_text)
    }

    private val emptySubText by lazy {
        findViewById<TextView>(R.id.voice_note_list_empty_sub_text)
    }

    private val selectPhoneText by lazy {
        findViewById<TextView>(R.id.voice_note_select_phone)
    }

    private val noteList by lazy {
        findViewById<XRecyclerView>(R.id.voice_note_list)
    }

    private val startImage by lazy {
        findViewById<ImageView>(R.id.voice_note_start)
    }

    private val emptyImage by lazy {
        findViewById<ImageView>(R.id.voice_note_list_empty_image)
    }

    /**
     * Registers the activity as the adapter's action listener, so rename and delete from a row
     * arrive in onRename and onDelete.
     */
    private val noteAdapter by lazy {
        VoiceNoteListAdapter(this@VoiceNoteListActivity).apply {
            setListener(this@VoiceNoteListActivity)
        }
    }

    /**
     * One-based number of the next page to load. The first load resets it to 1 and then increments
     * it, so after the initial load it is 2.
     */
    internal var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_voice_note_list)
        initView()
        initData()
        // This scene is set for as long as the list is open and is cleared to an empty string in
        // onDestroy.
        DeviceTransManager.getDefault().setTranslationScene("VOICE_NOTES")
    }

    override fun onResume() {
        super.onResume()
        // Other screens can set this repository flag to ask for a reload. The flag is cleared as
        // soon as updateList launches, before its fetch has finished.
        if (VoiceNoteRepository.instance.needsRefresh()){
            updateList()
            VoiceNoteRepository.instance.setNeedsRefresh(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Asks for permission on every start; the result arrives later through the callback, not
        // as a return value.
        DeviceTransManager.getDefault().requestRecordPermission(this, object : DeviceTransManager.TransStartCallback {
            override fun onSuccess() {
                permissionGranted = true
            }

            override fun onFail(errMsg: String) {
                ToastUtils.showToast(this@VoiceNoteListActivity, errMsg)
                permissionGranted = false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceTransManager.getDefault().setTranslationScene("")
        // Cancels the MainScope, which stops any load, save or upload still running from this
        // activity.
        cancel()
    }

    private fun initData() {
        // Loads page 1 with 20 items and refresh set, so total and currentPage are reset.
        loadNoteList(currentPage, 20, true)
    }

    private fun initView() {
        rightText.visibility = View.GONE
        noteList.apply {
            layoutManager = LinearLayoutManager(this@VoiceNoteListActivity)
            adapter = noteAdapter
            addItemDecoration(DividerItemDecoration(this@VoiceNoteListActivity, DividerItemDecoration.VERTICAL)
                .apply {
                    // Uses the custom divider drawable only if it resolves; otherwise the
                    // decoration keeps its default divider.
                    getDrawable(R.drawable.device_voice_note_list_decotation)?.let {
                        setDrawable(it)
                    }
                })
            val loadMoreFooterView = CommonLoadMoreFooterWidget(context)
            setLoadMoreEnabled(true)
            setLoadMoreFooterView(loadMoreFooterView)
            // The listener gets this recycler view so it can read the item count and turn
            // load-more off.
            setOnLoadMoreListener(LoadMoreListener(this, this@VoiceNoteListActivity))
        }

        isTwsMode = DeviceManager.getInstance().isTwsConnected()
        if (isTwsMode) {
            startImage.setImageResource(R.drawable.device_tws_voice_note_ear)
            selectPhoneText.visibility = View.VISIBLE
        } else {
            startImage.setImageResource(R.drawable.device_tws_voice_note_phone)
            selectPhoneText.visibility = View.GONE
        }
        startImage.setOnClickListener(this)
        selectPhoneText.setOnClickListener(this)

        // Only onChanged is handled, so the empty state updates when the adapter reports a full
        // data change, but not on item-range notifications.
        noteAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateEmptyState()
            }
        })
    }

    private fun updateEmptyState() {
        // The image, text and sub-text are always shown or hidden together.
        if (noteAdapter.itemCount == 0) {
            emptyImage.visibility = View.VISIBLE
            emptyText.visibility = View.VISIBLE
            emptySubText.visibility = View.VISIBLE
        } else {
            emptyImage.visibility = View.GONE
            emptyText.visibility = View.GONE
            emptySubText.visibility = View.GONE
        }
    }

    /**
     * Sets isLoading and then fetches in a coroutine. A refresh reads total and resets currentPage
     * to 1. The adapter is filled, any active repository fetch job is cancelled, and hasMoreNotes
     * is asked. If it says yes, the same page, size and refresh flag are fetched again and the
     * adapter data is replaced. Either way, currentPage is incremented and isLoading is cleared.
     */
    internal fun loadNoteList(page: Int, pageSize: Int, refresh: Boolean) {
        isLoading = true
        launch {
            val firstPageResult = VoiceNoteRepository.instance.fetchNoteList(page, pageSize, refresh)
            if (refresh){
                total = VoiceNoteRepository.instance.getTotal()
                currentPage = 1
            }
            noteAdapter.setData(firstPageResult.noteList)

            // 检查并取消既存任务（如果需要）
            val existingJob = VoiceNoteRepository.instance.getFetchJob()
            // Cancels the repository's own job only if it is still active; a finished or missing
            // job is left alone.
            if (existingJob?.isActive == true) {
                VoiceNoteRepository.instance.getFetchJob()?.cancel()
            }

            val hasMore = VoiceNoteRepository.instance.hasMoreNotes(page, pageSize, refresh)
            // Total is read again here, so loads without refresh also update the count that
            // LoadMoreListener checks.
            total = VoiceNoteRepository.instance.getTotal()
            if (hasMore) {
                val secondPageResult = VoiceNoteRepository.instance.fetchNoteList(page, pageSize, refresh)
                noteAdapter.setData(secondPageResult.noteList)
                currentPage++
                isLoading = false
            }else{
                currentPage++
                isLoading = false
            }
        }
    }

    /**
     * Reloads currentPage without moving it, refreshes total, and returns the launched Job right
     * away.
     */
    private fun updateList() = launch {
        val result = VoiceNoteRepository.instance.fetchNoteList(currentPage, 20, false)
        total = VoiceNoteRepository.instance.getTotal()
        noteAdapter.setData(result.noteList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on recordings started by onClick with RECORD_REQUEST_CODE that finished with
        // RESULT_OK.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
            val noteId = data?.getStringExtra("noteId")
            if (noteId != null) {
                Logger.t(TAG).d("onActivityResult: noteId = $noteId")
                launch {
                    // The dialog is built inside a coroutine because getNote must finish before
                    // the stored title can be shown.
                    val item = RenameDialog(this@VoiceNoteListActivity)
                    val itemDatail = VoiceNoteRepository.instance.getNote(noteId)
                    item.setDialogTitle(getString(R.string.device_file_name))
                    item.setCanceledOnTouchOutside(false)
                    // The stored title is URL-encoded as UTF-8 and decoded for display; for
                    // example, "a%20b" becomes "a b".
                    val title = URLDecoder.decode(itemDatail.noteTitle, "UTF-8")
                    item.setNoteTitle(title)
                    item.setListener(object : RenameDialog.RenameDialogListener {
                        override fun onSave(title: String) {
                            uploadVoiceNote(noteId, title)
                        }

                        // Cancelling still saves and uploads the note, using its existing decoded
                        // title, so the recording is stored either way.
                        override fun onCancel() {
                            val title = URLDecoder.decode(itemDatail.noteTitle, "UTF-8")
                            uploadVoiceNote(noteId, title)
                        }
                    })
                    item.show()
                }
            } else {
                Logger.t(TAG).d("onActivityResult: noteId = null")
            }
        }
    }

    /**
     * Saves the title to the repository, then reloads the list. The upload is tried only when the
     * network is connected at that moment.
     */
    private fun uploadVoiceNote(noteId: String, title: String) = launch {
        VoiceNoteRepository.instance.saveNoteTitle(noteId, title)
        updateList()
        if (NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
            VoiceNoteRepository.instance.uploadNote(noteId)
        }
    }

    private fun deleteDbData(noteId: String) = launch {
        VoiceNoteRepository.instance.deleteFromDb(noteId)
    }

    /**
     * Renames through the repository without reloading the list here.
     */
    override fun onRename(noteId: String, title: String) {
        launch {
            VoiceNoteRepository.instance.renameNote(noteId, title)
        }
    }

    /**
     * The delete finishes before updateList runs, so the reloaded page no longer holds the note.
     */
    override fun onDelete(noteId: String) {
        launch {
            VoiceNoteRepository.instance.deleteNote(noteId)
            updateList()
        }
    }
    /**
     * Both buttons run the same checks in the same order: hint config, network, record permission,
     * then no active call. Any failed check returns; each one except the hint check shows a toast.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // This option always records from the phone, even in TWS mode.
            R.id.voice_note_select_phone -> {
                if (!HintConfigLoader.canStart()) {
                    return
                }
                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    ToastUtils.showToast(this, this.resources.getString(R.string.device_tws_no_network_tip))
                    return
                }
                if (!permissionGranted){
                    ToastUtils.showToast(this, this.resources.getString(R.string.device_trans_request_record_permission_failed))
                    return
                }
                if (CallTranscriptionManager.isCalling()) {
                    ToastUtils.showToast(this, getString(R.string.device_is_calling_tips))
                    Logger.t("CallTranscriptionManager").d("start voicenote return isCalling = true")
                    return
                }
                TransStatistics.reportRecordSource("PHONE")
                ARouter.getInstance().build("/device/VoiceNoteRecordActivity")
                    .withString(
                        "Voice_Source",
                        "MOBILE_PHONE"
                    )
                    .navigation(this, RECORD_REQUEST_CODE)
            }

            R.id.voice_note_start -> {
                if (!HintConfigLoader.canStart()) {
                    return
                }
                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    ToastUtils.showToast(this, this.resources.getString(R.string.device_tws_no_network_tip))
                    return
                }
                if (!permissionGranted){
                    ToastUtils.showToast(this, this.resources.getString(R.string.device_trans_request_record_permission_failed))
                    return
                }
                if (CallTranscriptionManager.isCalling()) {
                    ToastUtils.showToast(this, getString(R.string.device_is_calling_tips))
                    Logger.t("CallTranscriptionManager").d("start voicenote return isCalling = true")
                    return
                }
                // The earphone connection is checked again at click time, because isTwsMode was
                // captured only in initView.
                if (isTwsMode) {
                    val connected = DeviceManager.getInstance().isTwsConnected()
                    if (connected) {
                        TransStatistics.reportRecordSource("EARPHONE")
                        ARouter.getInstance().build("/device/VoiceNoteRecordActivity")
                            .withString(
                                "Voice_Source",
                                "EAR_PHONE"
                            )
                            .navigation(this, RECORD_REQUEST_CODE)
                    } else {
                        ToastUtils.showToast(this, this.resources.getString(R.string.device_tws_trans_card_connect_failed_tip))
                        return
                    }
                } else {
                    TransStatistics.reportRecordSource("PHONE")
                    ARouter.getInstance().build("/device/VoiceNoteRecordActivity")
                        .withString(
                            "Voice_Source",
                            "MOBILE_PHONE"
                        )
                        .navigation(this, RECORD_REQUEST_CODE)
                }
            }
        }
    }
    companion object {
        const val TAG = "VoiceNoteListActivity"
        /**
         * Request code that ties the result in onActivityResult to a recording started from this
         * screen.
         */
        const val RECORD_REQUEST_CODE = 897
    }
}
