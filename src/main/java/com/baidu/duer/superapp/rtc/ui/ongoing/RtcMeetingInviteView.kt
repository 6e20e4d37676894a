/*
 * A contact picker panel: it lists device and user contacts, tracks the contacts the user picks,
 * and passes them to meetingCallback when the invite button is pressed. Contact lists come in
 * through the two setters, which refresh the adapter and switch between the list and the empty
 * view. The adapter is built with this view, and onContactAdded/onContactRemoved update
 * selectedContacts, which enables the button. Marked uids are kept apart in selectedUids and
 * copied to the adapter by syncAdapterUids. Inviting animates translationX to the view's width,
 * and dismiss animates it back to 0 and clears the picks.
 */
package com.baidu.duer.superapp.rtc.ui.ongoing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.service.contact.Contact
import contacts.ContactActionListener
import contacts.ContactListListener
import app.contacts.service.ContactProviderService
import analytics.Analytics

/**
 * 电话会议-邀请成员
 */
class RtcMeetingInviteView : FrameLayout, ContactActionListener {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        initViews()
        visibility = INVISIBLE
        // Posting defers this until after layout, so width is measured; run directly, width would
        // still be 0 and the offset would be 0.
        post { slideIn() }
    }

    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: View
    lateinit var inviteMeetingView: View
    private var deviceContacts: List<Contact>? = null
    private var userContacts: List<Contact>? = null
    var meetingCallback: ContactListListener? = null

    lateinit var listAdapter: RtcMeetingInviteListAdapter
    //已经选中的列表
    private var selectedUids: HashSet<String> = hashSetOf()
    //用于检查的变量
    private val adapterUids: HashSet<String> = hashSetOf()
    /**
     * Contacts picked through the adapter callbacks; this set alone decides whether the invite
     * button is enabled.
     */
    private val selectedContacts: HashSet<Contact> = hashSetOf()

    fun initViews() {
        inflate(context, R.layout.rtc_meeting_invite_layout, this)
        recyclerView = findViewById(R.id.recycler_view)
        emptyView = findViewById(R.id.empty)
        inviteMeetingView = findViewById(R.id.invite_meeting)
        recyclerView.layoutManager = LinearLayoutManager(context)
        listAdapter = RtcMeetingInviteListAdapter(this)
        recyclerView.adapter = listAdapter

        inviteMeetingView.setOnClickListener { onInviteClicked(it) }
        refreshInviteButton()
    }

    /**
     * 添加的 uid 用于当列表刷新时,标记为已经标记的状态
     */
    fun addUids(uidList: List<String>) {
        selectedUids.addAll(uidList)
        syncAdapterUids()
    }

    fun removeUid(uid: String) {
        selectedUids.remove(uid)
        syncAdapterUids()
    }

    fun setUserContacts(contacts: List<Contact>?) {
        this.userContacts = contacts
        listAdapter.userContacts = contacts
        listAdapter.notifyDataSetChanged()
        updateEmptyState()
    }

    fun setDeviceContacts(contacts: List<Contact>?) {
        this.deviceContacts = contacts
        listAdapter.deviceContacts = contacts
        listAdapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * 更新 id 列表的状态, 并更新视图
     */
    fun syncAdapterUids() {
        // The adapter gets adapterUids, not selectedUids, so it only sees the state as of the last
        // sync.
        adapterUids.clear()
        adapterUids.addAll(selectedUids)
        listAdapter.selectedDuSns = adapterUids
        listAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新邀请按钮和列表
     */
    fun refreshInviteButton() {
        // The button is enabled only while at least one contact is picked, so removing the last
        // one disables it.
        inviteMeetingView.isEnabled = selectedContacts.isNotEmpty()
        listAdapter.selectedContacts = selectedContacts
        listAdapter.notifyDataSetChanged()
    }

    fun updateEmptyState() {
        // The list shows if either source has items: for example, device contacts null and one
        // user contact shows the list.
        val isEmpty: Boolean =
            deviceContacts.isNullOrEmpty() && userContacts.isNullOrEmpty()
        if (isEmpty) {
            recyclerView.visibility = GONE
            emptyView.visibility = VISIBLE
        } else {
            recyclerView.visibility = VISIBLE
            emptyView.visibility = GONE
        }
    }

    override fun onContactAdded(contact: Contact) {
        selectedContacts.add(contact)
        refreshInviteButton()
    }

    override fun onContactRemoved(contact: Contact) {
        selectedContacts.remove(contact)
        refreshInviteButton()
    }

    private fun onInviteClicked(view: View) {
        slideOut()

        // toList hands over a copy, so the later clear in dismiss does not empty the list the
        // callback received.
        meetingCallback?.onContactsLoaded(selectedContacts.toList())
        Analytics.onEvent("CallConversationInvite")
    }

    fun dismiss() {
        // toInt truncates, so an offset such as 0.6 counts as 0 and no animation starts.
        if (translationX.toInt() != 0) {
            animate().translationX(0F).setInterpolator(LinearInterpolator()).setDuration(300).start()
        }

        selectedContacts.clear()
        refreshInviteButton()
        // With the safe call, nothing syncs when no service instance is returned.
        Skeleton.getInstance()
            .generateServiceInstance(ContactProviderService::class.java)?.syncContactList()
    }

    fun slideOut() {
        // For example, with width 1080 and translationX already 1080, no animation is started.
        if (translationX.toInt() != width) {
            animate().translationX((width).toFloat()).setInterpolator(LinearInterpolator())
                    .setDuration(300).start()
        }
    }

    private fun slideIn() {
        // Places the view one full width to the right before it becomes visible.
        translationX = (width).toFloat()
        visibility = VISIBLE
    }
}
