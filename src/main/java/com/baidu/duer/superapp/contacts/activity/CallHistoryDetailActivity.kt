/*
 * Shows the calls of one call-history group: a header row about the most recent call's party, then
 * one row per call. onCreate reads the group from the intent, builds the RecyclerView and its
 * inner adapter, and passes the group's call list to the adapter. The header is bound from the
 * activity's group field, not from the adapter's list. When the party has no name and the call
 * type equals a fixed string, the header shows an add-contact button. That button starts
 * ContactDetailActivity for a result; onActivityResult writes the returned name into the latest
 * call, rebinds, and posts a sticky UpdateCallHistoryEvent.
 */
package com.baidu.duer.superapp.contacts.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util5.DateUtils
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.bean.CallHistoryBean
import com.baidu.duer.superapp.contacts.bean.CallHistoryGroupBean
import com.baidu.duer.superapp.contacts.bean.UpdateCallHistoryEvent
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import logging.Logger2
import org.greenrobot.eventbus.EventBus

class CallHistoryDetailActivity : CommonTitleActivity() {

    companion object {
        const val TAG = "ContactsFragment"
        /**
         * Only position 0 gets TYPE_HEADER; every other position is a TYPE_ITEM call row.
         */
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    /**
     * Null when the intent extra is missing or not a CallHistoryGroupBean; the header then shows
     * empty text and the list holds only the header.
     */
    private var callHistoryGroupBean: CallHistoryGroupBean? = null
    private var adapter: CallHistoryAdapter? = null

    /**
     * Assigned in initView, so any use before onCreate has called initView throws.
     */
    private lateinit var recyclerView: RecyclerView

    override fun getContentLayoutId(): Int {
        return com.baidu.duer.superapp.core.R.layout.common_frame_layout
    }

    private fun initView() {
        // Combined with isFitsSystemWindows returning false, content is laid out under a
        // transparent status bar, and ContactsHelper adjusts the title bar padding.
        window.statusBarColor = Color.TRANSPARENT
        ContactsHelper.adjustTitleBarPadding(mTitleBar)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CallHistoryAdapter()
        recyclerView.adapter = adapter
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.contacts_detail_activity_callhistory_title)
    }

    /**
     * Request code 1 matches the add-contact launch in the header binding. resultCode is not
     * checked, so any returned intent with a non-empty "name" extra is applied; a missing or empty
     * name changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            val name = data?.getStringExtra("name")
            if (!TextUtils.isEmpty(name)) {
                // Only the latest call is renamed, and the header reads that bean, so the header
                // now shows the name and the add-contact button is hidden on rebind. Rows in the
                // list keep their beans unchanged.
                callHistoryGroupBean?.latestCallHistoryBean?.name = name
                adapter?.notifyDataSetChanged()
                val event = UpdateCallHistoryEvent(true)
                // Posted sticky so a subscriber that registers after this point still receives the
                // update.
                EventBus.getDefault().postSticky(event)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_callhistory_detail_activity_layout)
        callHistoryGroupBean = intent.getSerializableExtra(IntentKeys.CALL_RECORD_GROUP)
                as? CallHistoryGroupBean
        // initView must run before updateCallHistory, because the adapter is created there and
        // updateCallHistory uses it through a safe call.
        initView()
        updateCallHistory()
    }

    private fun updateCallHistory() {
        adapter?.setData(callHistoryGroupBean?.callHistoryGroup)
    }

    object IntentKeys {
        const val CALL_RECORD_GROUP = "intent_call_record_group"
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    private inner class CallHistoryAdapter : RecyclerView.Adapter<CallHistoryViewHolder>() {

        /**
         * Null means no call rows; getItemCount still reports 1 for the header.
         */
        private var callHistoryList: List<CallHistoryBean>? = null

        // One extra row for the header
        override fun getItemCount(): Int {
            // Example: a group of 3 calls gives 4 rows, and a null list gives 1.
            return (callHistoryList?.size ?: 0) + 1
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> TYPE_HEADER
                else -> TYPE_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallHistoryViewHolder {
            val mInflater = LayoutInflater.from(this@CallHistoryDetailActivity)
            return CallHistoryViewHolder(when (viewType) {
                TYPE_HEADER -> mInflater.inflate(R.layout.contacts_callhistory_detail_header_layout,
                        parent,
                        false)
                TYPE_ITEM -> mInflater.inflate(R.layout.contacts_callhistory_detail_item,
                        parent, false)
                else -> View(this@CallHistoryDetailActivity)
            }, viewType)
        }

        override fun onBindViewHolder(holder: CallHistoryViewHolder, position: Int) {
            when (getItemViewType(position)) {
                TYPE_HEADER -> {
                    val callHistoryGroup = callHistoryGroupBean
                    val callHistoryBean = callHistoryGroup?.latestCallHistoryBean
                    holder.callName.text = callHistoryBean?.name
                    holder.callDate.text = callHistoryBean?.callStartedTime?.let {
                        DateUtils.formatFriendlyTime(it.toLong(), true)
                    }
                    // Keeps the part of duSn before the first "@", so "123@host" gives "123"; a
                    // duSn with no "@" is used whole.
                    val telephoneNumber = callHistoryBean?.duSn?.substringBefore("@")
                    val thumbPath = callHistoryBean?.thumbUrl
                    // Avatar order: a non-empty thumbnail URL loads a circle-cropped image.
                    // Otherwise the first letter of the name is shown as text. With no name, the
                    // default portrait is shown and the name line shows the number instead.
                    if (!TextUtils.isEmpty(thumbPath)) {
                        Glide.with(this@CallHistoryDetailActivity)
                                .load(thumbPath)
                                .apply(RequestOptions.circleCropTransform())
                                .into(holder.portraitView)
                        holder.callPortraitName.visibility = View.GONE
                    } else {
                        if ((callHistoryBean?.name?.length ?: 0) > 0) {
                            holder.callPortraitName.text = callHistoryBean?.name?.substring(0, 1)
                            holder.callPortraitName.visibility = View.VISIBLE
                            // Clears the image so a recycled holder does not keep a portrait
                            // loaded for an earlier bind.
                            holder.portraitView.setImageDrawable(null)
                        } else {
                            holder.callName.text = callHistoryBean?.duSn?.substringBefore("@")
                            holder.callPortraitName.visibility = View.GONE
                            holder.portraitView.setImageDrawable(getDrawable(
                                    R.drawable.contacts_default_portrait))
                        }
                    }
                    // The button is offered only when the name is empty or null and the call type
                    // is exactly the fixed string; otherwise it is hidden so a rebound header
                    // loses any earlier visible state.
                    if (TextUtils.isEmpty(callHistoryBean?.name) &&
                            TextUtils.equals(callHistoryBean?.callType, "普通通话")) {
                        holder.callAddContact.visibility = View.VISIBLE
                        holder.callAddContact.setOnClickListener {
                            Logger2.info(TAG, "telephoneNumber =$telephoneNumber")
                            val intent = Intent(this@CallHistoryDetailActivity, ContactDetailActivity::class.java)
                            intent.putExtra("type", 1)
                            intent.putExtra("number", telephoneNumber)
                            // Code 1 is the one onActivityResult checks for the returned name.
                            startActivityForResult(intent, 1)
                        }
                    } else {
                        holder.callAddContact.visibility = View.GONE
                    }
                }
                TYPE_ITEM -> {
                    // The header takes position 0, so position 1 maps to list index 0.
                    val callHistoryBean = callHistoryList?.get(position - 1)
                    holder.callType.text = callHistoryBean?.callType
                    holder.callTime.text = callHistoryBean?.callStartedTime?.let {
                        DateUtils.formatFriendlyTime(it.toLong())
                    }
                    // callStatusType 1 shows the status text in contacts_call_history_text colour.
                    // Type 0 shows the status text, and any other type shows the formatted
                    // duration; both of these use the _999999 colour.
                    if (callHistoryBean?.callStatusType == 1) {
                        holder.callStatus.text = callHistoryBean?.callStatus
                        holder.callStatus.setTextColor(resources.getColor(
                                R.color.contacts_call_history_text))
                    } else {
                        if (callHistoryBean?.callStatusType == 0) {
                            holder.callStatus.text = callHistoryBean?.callStatus
                        } else {
                            holder.callStatus.text = callHistoryBean?.duration?.let {
                                DateUtils.formatDuration(it.toLong())
                            }
                        }
                        holder.callStatus.setTextColor(resources.getColor(
                                com.obvovik.call.R.color._999999))
                    }
                    // operationType 1 shows the incoming icon; any other value, including null,
                    // shows the outgoing icon.
                    if (callHistoryBean?.operationType == 1) {
                        holder.callInOut.setImageDrawable(getDrawable(
                                R.drawable.contacts_call_in_icon))
                    } else {
                        holder.callInOut.setImageDrawable(getDrawable(
                                R.drawable.contacts_call_out_icon))
                    }
                }
            }
        }

        /**
         * Replaces the list and redraws all rows; the header is rebound too and reads the
         * activity's group field.
         */
        fun setData(mDataList: ArrayList<CallHistoryBean>?) {
            callHistoryList = mDataList
            notifyDataSetChanged()
        }

        fun getData(): List<CallHistoryBean>? {
            return callHistoryList
        }

        /**
         * Unlike setData, this does not notify the adapter, so the caller must trigger a refresh
         * before the new list is shown.
         */
        fun setData2(list: List<CallHistoryBean>?) {
            callHistoryList = list
        }
    }

    /**
     * Only the views of the given viewType are looked up. The other lateinit fields stay unset, so
     * reading a header field on an item holder throws. onBindViewHolder avoids this by switching
     * on the same view type.
     */
    private inner class CallHistoryViewHolder(itemView: View, viewType: Int)
        : RecyclerView.ViewHolder(itemView) {

        lateinit var callName: TextView
        lateinit var callDate: TextView
        lateinit var callPortraitName: TextView
        lateinit var callAddContact: TextView
        lateinit var portraitView: ImageView
        lateinit var callStatus: TextView
        lateinit var callType: TextView
        lateinit var callTime: TextView
        lateinit var callInOut: ImageView

        init {

            when (viewType) {
                TYPE_HEADER -> {
                    callName = itemView.findViewById(R.id.call_name)
                    portraitView = itemView.findViewById(R.id.call_portrait)
                    callDate = itemView.findViewById(R.id.call_date)
                    callPortraitName = itemView.findViewById(R.id.call_portrait_name)
                    callAddContact = itemView.findViewById(R.id.call_add_contact)
                }
                TYPE_ITEM -> {
                    callTime = itemView.findViewById(R.id.call_time)
                    callStatus = itemView.findViewById(R.id.call_status)
                    callType = itemView.findViewById(R.id.call_type)
                    callInOut = itemView.findViewById(R.id.call_in_out)
                }
            }
        }
    }

}
