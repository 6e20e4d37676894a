/*
 * Shows grouped call history as a list whose rows can be swiped open to reveal a delete button.
 * onCreateView subscribes the fragment to EventBus, builds the RecyclerView, then loadData asks
 * ContactsHelper for the groups and hands them to CallHistoryAdapter on the UI thread. Each row
 * shows the latest record of its group, opens a detail screen from the info icon, and starts an
 * RTC audio call or a phone call when tapped. mSwipedPosition is shared by the adapter, the delete
 * dialog and SwipeStateListener, so rebinding reopens only the row it records. An
 * UpdateCallHistoryEvent reloads the whole list.
 */
package com.baidu.duer.superapp.contacts.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.bean.CallHistoryGroupBean
import com.baidu.duer.superapp.contacts.bean.UpdateCallHistoryEvent
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionManager
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.rtc.core.DeviceType
import com.baidu.duer.superapp.rtc.utilities.RtcInvokeInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.obvovik.open.call.RtcCallMode
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.rtc.RtcCallHelper
import app.util5.DateUtils

class CallHistoryFragment : BaseFragment() {

    // position of the row whose swipe menu is open, -1 if none
    var mSwipedPosition = -1
    private lateinit var mRecyclerView: RecyclerView
    private var mAdapter: CallHistoryAdapter? = null
    private lateinit var mLoadingWidget: CommonLoadingWidget
    private lateinit var mEmptyLayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView =
            inflater.inflate(R.layout.contacts_callhistory_fragment_layout, container, false)
        // EventBus throws if a subscriber registers twice, so the guard makes a repeated
        // onCreateView safe; onDestroyView unregisters, which pairs each view with one
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViews(rootView)
        loadData()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, onUpdateCallHistoryEvent can no longer call loadData while the views are
        // torn down.
        EventBus.getDefault().unregister(this)
    }

    private fun initViews(rootView: View) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view)
        mEmptyLayout = rootView.findViewById(R.id.empty_layout)
        mRecyclerView!!.setLayoutManager(LinearLayoutManager(requireActivity()))
        mAdapter = CallHistoryAdapter()
        mRecyclerView!!.setAdapter(mAdapter)
        mLoadingWidget = rootView.findViewById(R.id.loading_widget)
        // The retry action reruns the whole load; loadData sets state 1 and the callback sets
        // state 0 again.
        mLoadingWidget.setRetryable { loadData() }
        mLoadingWidget.setState(0)
    }

    private fun loadData() {
        mLoadingWidget.setState(1)
        // The callback may arrive off the main thread, so view updates go through runOnUiThread;
        // if the fragment is detached by then, activity is null and the result is dropped.
        ContactsHelper.getCallHistory(object : CallHistoryListCallback {
            override fun onListLoaded(mList: ArrayList<CallHistoryGroupBean>) {
                activity?.runOnUiThread {
                    mLoadingWidget.setState(0)
                    // An empty list is still passed to the adapter so that rows from an earlier
                    // load are cleared; only the empty layout's visibility differs between the
                    // branches.
                    if (mList.size <= 0) {
                        mEmptyLayout.visibility = View.VISIBLE
                        mAdapter?.setData(mList)
                    } else {
                        mEmptyLayout.visibility = View.GONE
                        mAdapter?.setData(mList)
                    }
                }
            }
        })
    }

    inner class CallHistoryAdapter : RecyclerView.Adapter<CallHistoryViewHolder>() {
        /**
         * Null until the first setData, when getItemCount reports 0. It is the loader's own list,
         * and showDeleteDialog removes items from it directly.
         */
        var mDataList: ArrayList<CallHistoryGroupBean>? = null

        override fun onCreateViewHolder(
            container: ViewGroup,
            type: Int
        ): CallHistoryViewHolder {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.contacts_callhistory_item, container, false)
            return CallHistoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: CallHistoryViewHolder, pos: Int) {
            val position = holder.adapterPosition
            val groupbean = mDataList?.get(position)

            val callHistory = groupbean?.latestCallHistoryBean
            var name = callHistory?.name
            // The !! throws if the group or its record list is null, and it also lets Kotlin treat
            // groupbean as non-null below. A group of 3 records shows the name followed by "(3)";
            // a single record shows the name alone.
            val count = groupbean?.callHistoryGroup?.size!!
            if (count > 1) {
                name += "($count)"
            }
            holder.nameView.text = name
            // Avatar choice: a thumbnail URL is loaded circle-cropped and the initial hidden;
            // otherwise a non-empty name shows its first character over a cleared image; otherwise
            // the default portrait is used.
            if (!TextUtils.isEmpty(callHistory?.thumbUrl)) {
                Glide.with(requireActivity()).load(callHistory?.thumbUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.iconView)
                holder.portraitNameView.visibility = View.GONE
            } else {
                if ((callHistory?.name?.length ?: 0) > 0) {
                    val pn = callHistory?.name?.substring(0, 1)
                    holder.portraitNameView.text = pn
                    holder.portraitNameView.visibility = View.VISIBLE
                    holder.iconView.setImageDrawable(null)
                } else {
                    // With no name, the text before "@" in duSn becomes the display name, so
                    // "12345@TEL" shows "12345"; this overwrites the text set above, dropping any
                    // "(count)" suffix.
                    val name = callHistory?.duSn?.substringBefore("@")
                    holder.nameView.text = name
                    holder.portraitNameView.visibility = View.GONE
                    holder.iconView.setImageDrawable(activity?.getDrawable(R.drawable.contacts_default_portrait))
                }
            }
            holder.statusView.text = callHistory?.callType

            var time: String? = null
            // With no start time the time text is set to null and shows nothing.
            if (callHistory?.callStartedTime != null) {
                time = DateUtils.formatFriendlyTime(callHistory?.callStartedTime!!.toLong())
            }
            holder.timeView.text = time
            val isInComing: Boolean = callHistory?.operationType == 1//1:呼入，0：呼出
            val callType = callHistory?.callStatusType
            // The name is coloured contacts_call_history_text only for incoming records whose
            // callStatusType is 0 or 1; outgoing records and every other status use common_black.
            val isMissed: Boolean = (isInComing && (callType == 0 || callType == 1))
            if (isMissed) {
                holder.nameView.setTextColor(activity!!.resources.getColor(R.color.contacts_call_history_text))
            } else {
                holder.nameView.setTextColor(activity!!.resources.getColor(com.baidu.duer.superapp.commonui.R.color.common_black))
            }
            // Same test as isInComing; it only chooses the in or out arrow icon.
            val isCallIn: Boolean = callHistory?.operationType == 1//1:呼入，0：呼出
            if (isCallIn) {
                holder.inOutView.setImageDrawable(activity!!.getDrawable(R.drawable.contacts_call_in_icon))
            } else {
                holder.inOutView.setImageDrawable(activity!!.getDrawable(R.drawable.contacts_call_out_icon))
            }

            holder.callInfoIcon.setOnClickListener {
                val intent = Intent(
                    activity,
                    CallHistoryDetailActivity::class.java
                )
                // The whole group goes to the detail screen, not just the latest record.
                intent.putExtra("intent_call_record_group", groupbean)
                startActivity(intent)
            }

            holder.callHistoryLayout.setOnClickListener {
                val duSn = groupbean.latestCallHistoryBean?.duSn
                if (duSn != null) {
                    // Dispatch is by the suffix of duSn: HARD or SOFT starts an audio-only RTC
                    // call tagged "CallFromRecord", TEL dials the number, and any other suffix
                    // does nothing.
                    if (duSn.endsWith(DeviceType.HARD.name) || duSn.endsWith(
                            DeviceType.SOFT.name
                        )
                    ) {
                        val invokeInfo = RtcInvokeInfo(
                            duSn, RtcCallMode.CallMode_AudioOnly, 3
                        )
                        RtcCallHelper.startCall(invokeInfo, "CallFromRecord")
                    } else if (duSn.endsWith(DeviceType.TEL.name)) {
                        // The number is the part before "@", so "12345@TEL" dials "12345".
                        val phone = duSn.split("@")
                        PermissionUtils.requestPermissions(
                            requireContext(),
                            arrayOf(Manifest.permission.CALL_PHONE),
                            object : PermissionCallback {
                                override fun onDenied(
                                    permissions: Array<out String>?,
                                    fromPurposeDialog: Boolean,
                                    userClickAlwaysDeny: Boolean
                                ) {
                                    PermissionManager.getInstance().handleDeniedPermissions(
                                        requireContext(),
                                        permissions,
                                        fromPurposeDialog
                                    )
                                }

                                override fun onGranted(permissions: Array<out String>) {
                                    Logger.log("onGranted ==>")
                                    val intent = Intent(Intent.ACTION_CALL)
                                    val data = Uri.parse("tel:" + phone[0])
                                    intent.data = data
                                    // ACTION_CALL throws a SecurityException without CALL_PHONE,
                                    // so the permission is checked again before starting the call.
                                    if (ContextCompat.checkSelfPermission(
                                            requireContext(),
                                            Manifest.permission.CALL_PHONE
                                        ) != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        return
                                    }
                                    startActivity(intent)
                                    StatisticsUtil.logEvent("c0200900004")
                                }

                                override fun showRationale(permissions: Array<out String>) {
                                    // Requests again with this same callback, so the outcome still
                                    // ends in onGranted or onDenied.
                                    PermissionUtils.requestPermissions(
                                        requireContext(),
                                        permissions, this
                                    )
                                }
                            })
                    }
                }
            }

            // Tapping delete only opens the confirmation dialog; nothing is removed until it is
            // confirmed.
            holder.deleteLayout?.setOnClickListener {
                showDeleteDialog(groupbean)
            }
            // Swipe state is restored by position on every bind; rows not recorded in
            // mSwipedPosition are closed, which is how opening one row closes the others after
            // SwipeStateListener rebinds the list.
            if (position == mSwipedPosition) {
                holder.swipeLayout?.open(true)
            } else {
                holder.swipeLayout?.close(true)
            }
            // A new listener is attached on each bind so that it carries the position this row now
            // holds.
            holder.swipeLayout?.setSwipeListener(SwipeStateListener(this@CallHistoryFragment, position, holder, this))
            // Only the last row hides its divider; setData and deletion call notifyDataSetChanged,
            // so the new last row is rebound too.
            if (position == (itemCount - 1)) {
                holder.divider.visibility = View.GONE
            } else {
                holder.divider.visibility = View.VISIBLE
            }
        }

        fun setData(mDataList: ArrayList<CallHistoryGroupBean>) {
            // The list is stored by reference, and every row is rebound.
            this.mDataList = mDataList
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return if (mDataList == null) {
                0
            } else mDataList!!.size
        }

    }

    inner class CallHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var callHistoryLayout: View = itemView.findViewById(R.id.callhistory_layout)
        var nameView: TextView = itemView.findViewById(R.id.call_name)
        var timeView: TextView = itemView.findViewById(R.id.call_time)
        var portraitNameView: TextView = itemView.findViewById(R.id.call_portrait_name)
        var statusView: TextView = itemView.findViewById(R.id.call_status)
        var iconView: ImageView = itemView.findViewById(R.id.call_icon)
        var inOutView: ImageView = itemView.findViewById(R.id.call_in_out)
        var callInfoIcon: ImageView = itemView.findViewById(R.id.call_info)
        var swipeLayout: SwipeRevealLayout? = itemView.findViewById(R.id.swipe_layout)
        var deleteLayout: FrameLayout? = itemView.findViewById(R.id.delete_layout)
        var divider: View = itemView.findViewById(R.id.divider)
    }

    /**
     * The message names the latest record of the group. The removal is gated on mSwipedPosition:
     * if the row closed before confirming, the position is -1 and nothing is deleted, but it is
     * reset to -1 in either case.
     */
    private fun showDeleteDialog(itemGroup: CallHistoryGroupBean) {
        CommonDialog.Builder(activity)
            .setTitle(R.string.contacts_delete_dialog_title)
            .setMessage(activity?.getString(R.string.contacts_delete_record_comfirm, itemGroup?.latestCallHistoryBean?.name))
            .setPositiveButton(
                com.baidu.duer.superapp.core.R.string.confirm
            ) {
                if (mSwipedPosition >= 0) {
                    // The group is removed from the adapter and the list is redrawn before any
                    // records are deleted through ContactsHelper.
                    mAdapter?.mDataList?.remove(itemGroup)
                    mAdapter?.notifyDataSetChanged()
                    val list = ArrayList<String>()
                    itemGroup.callHistoryGroup?.forEach {
                        Logger.log(TAG, "setOnClickListener id=${it.id}")
                        // Each id passes through toInt before becoming a string, so
                        // deleteCallHistory receives plain integer text; records with a null id
                        // are skipped.
                        it.id?.let { id -> list.add(id.toInt().toString())
                        }
                    }
                    ContactsHelper.deleteCallHistory(list)
                }
                mSwipedPosition = -1
            }
            .setNegativeButton(
                com.baidu.duer.superapp.core.R.string.cancel,
                null
            )
            .show()
    }

    /**
     * Delivered on the main thread, so loadData can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCallHistoryEvent(event: UpdateCallHistoryEvent?) {
        // The list reloads whenever the event and its isUpdate are non-null, whatever value
        // isUpdate holds.
        event?.isUpdate?.let { loadData() }
    }

    companion object {
        const val TAG = "CallHistoryFragment"
    }
}
