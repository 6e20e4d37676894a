/*
 * Shows the third-party contacts app's call records, grouped, in a RecyclerView and turns item
 * actions into calls, deletions or a jump to the detail screen. RecordListViewModel is created in
 * onCreate, and its two LiveData streams drive the fragment: grouped records update the adapter
 * and the empty state, and permission results open the mirror prompt. A call to a device of type 4
 * is not started directly. call() stores the requested mode and asks the view model for
 * permission, and the call starts later inside the guard callback in showMirrorPermission.
 */
package com.baidu.duer.superapp.contacts.ui.records

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.call.RecordActionListener
import app.rtc.RtcCallHelper
import app.util3.MirrorCallGuard

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.MirrorPermissionInfo
import com.baidu.duer.superapp.contacts.viewmodel.RecordListViewModel
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.baidu.duer.superapp.service.contact.Record
import com.obvovik.open.call.RtcCallMode

import router.Router2

import logging.Logger2

/**
 * 三方联系人App 通信记录列表
 */
class AppRecordsFragment : Fragment(), RecordActionListener {

    /**
     * These are set in onCreateView and are only written afterwards by the records observer.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var recordAdapter: AppRecordListAdapter

    // view model
    lateinit var recordListViewModel: RecordListViewModel


    /**
     * Record item Call action
     */
    override fun call(record: Record) {
        // 邀请视频通话
        if (record.callMode == 1) {
            

            // The ext is 0 for every device type except 4, so a video record from a type 3 device
            // still gets ext 0, unlike in the audio branch. Type 4 leaves the method through
            // return, so no call starts here and the if expression never yields a value for it.
            val ext = if (record.deviceType == 4) {
                // 镜面屏出来权限二次提醒, 用户同意后发起视频通话
                pendingMirrorCallMode = RtcCallMode.CallMode_AudioVideo
                recordListViewModel.requestMirrorPermission(record.uid)
                return
            } else {
                0
            }

            val rtcInfo = RtcInvokeInfo(record.uid, RtcCallMode.CallMode_AudioVideo, ext)

            RtcCallHelper.startCall(rtcInfo, "CallFromRecord")

        } else {
            val deviceType = record.deviceType
            // Audio calls choose ext by device type: type 3 sends ext 3, type 4 defers to the
            // permission flow, and any other type sends ext 0.
            val rtcInfo = if (deviceType == 3 /* speaker*/) {
                RtcInvokeInfo(record.uid, RtcCallMode.CallMode_AudioOnly, 3)
            } else if(deviceType == 4) { //show 音频被叫， 需要二次提醒权限弹木
                // 镜面屏出来权限二次提醒, 用户同意后发起音频通话
                pendingMirrorCallMode = RtcCallMode.CallMode_AudioOnly
                recordListViewModel.requestMirrorPermission(record.uid)
                return
            } else {
                RtcInvokeInfo(record.uid, RtcCallMode.CallMode_AudioOnly, 0)
            }

            RtcCallHelper.startCall(rtcInfo, "CallFromRecord")
        }
    }

    /**
     * Call view model to delete records
     */
    override fun delete(records: List<Record>) {
        // Deletion is handed to the view model; nothing on screen is changed here.
        recordListViewModel.delete(records)
         
    }

    /**
     * Jump to records detail
     */
    override fun updateRecords(records: List<Record>) {
        // The records are serialized with fastjson under the key records_json_str, so the
        // receiving screen has to read that key and parse the same Record shape.
        val arguments =
            Bundle().apply { putString("records_json_str", JSON.toJSONString(records)) }
        Router2.getInstance().build("/contacts/AppRecordDetailActivity").withBundle(arguments).navigate()
    }

    /**
     * Init [RecordListViewModel]
     */
    private fun initViewModel() {
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // while the fragment lives.
        recordListViewModel = ViewModelProvider(this).get(RecordListViewModel::class.java)

        // Observing from onCreate is fine for the view writes in onRecordsChanged, because
        // LiveData only delivers once the fragment is started, which is after onCreateView has set
        // the views.
        recordListViewModel.getGroupedRecords().observe(this) { recordsList ->
            onRecordsChanged(recordsList)
        }

        // Each permission result opens the prompt, and the call it may start uses whatever mode
        // call() stored last.
        recordListViewModel.permission.observe(this) {
            showMirrorPermission(it)
        }
    }

    /**
     * Call log records changed
     */
    private fun onRecordsChanged(recordsList: List<List<Record>>?) {
        // A null list is ignored and leaves the screen unchanged, while an empty list hides the
        // RecyclerView and shows the empty layout.
        recordsList?.let {

            Logger2.tag("contacts_tag").log("recordsList:${it}")
            if (it.isEmpty()) {
                recyclerView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
            // The whole groups list is replaced, so the adapter is refreshed in full.
            recordAdapter.groups = it
            recordAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.contacts_app_records_fragment, container,false)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AppRecordsFragment.context)
        }
        emptyView = rootView.findViewById(R.id.empty_layout)
        recordAdapter = AppRecordListAdapter(this)
        recyclerView.adapter = recordAdapter
        return rootView
    }

    /**
     * pendingMirrorCallMode lives here, so one pending mode is shared by every instance of this
     * fragment.
     */
    companion object {
        fun newInstance() = AppRecordsFragment()

        // Call mode requested in call() before the mirror permission prompt
        private var pendingMirrorCallMode = RtcCallMode.CallMode_AudioVideo

        // 镜面屏权限二次提醒
        private fun showMirrorPermission(mirrorPermissionInfo: MirrorPermissionInfo) {
            // The call starts only inside the guard's callback, using the mode recorded in call()
            // and the ext set here.
            MirrorCallGuard.guardMirrorAccess(mirrorPermissionInfo) {
                // The uid comes from the permission info rather than the record, and it is paired
                // with the stored mode and ext 1501.
                RtcCallHelper.startCall(
                    RtcInvokeInfo(mirrorPermissionInfo.uid, pendingMirrorCallMode, 1501),
                    "CallFromRecord"
                )
            }
        }
    }
}
