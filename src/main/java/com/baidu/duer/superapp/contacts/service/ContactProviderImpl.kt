/*
 * Implements the contact provider service. It turns incoming type 1401 pushes into a queued top
 * popup, routes that type to the apply-add-contact page, and fronts the contacts database and
 * network helpers. Each database-backed method gets the shared ContactsDatabase and wraps a new
 * repository around its DAO for that call. Push handling flows from showMessagePopup to
 * enqueueMessagePopup, then through DialogManager to showUnreadPopup and showPopupWindow. Both
 * popup buttons mark the message handled through the chat service.
 */
package com.baidu.duer.superapp.contacts.service

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.ContactsMessagePayload
import com.baidu.duer.superapp.contacts.data.ContactsDatabase
import com.baidu.duer.superapp.contacts.ui.main.ContactsDialDialogFragment
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow
import com.baidu.duer.superapp.service.contact.Contact
import com.baidu.duer.superapp.service.contact.ContactInfo
import com.baidu.duer.superapp.service.contact.Record
import com.baidu.duer.superapp.service.contact.RtcContactInfo
import app.contacts.local.ContactRepository
import app.contacts.local.RecordRepository
import app.dialog.DialogManager
import util.DensityUtils as StatusBarUtil2
import videocall.contacts.ContactsNetworkApi
import router.Router2
import chat.ChatStatisticsService
import app.contacts.service.ContactProviderService
import missedcall.MissedCallCountListener

@Service(declare = ContactProviderService::class)
class ContactProviderImpl : ContactProviderService {

    /**
     * Passes straight to showMessagePopup, which drops anything that is not a valid type 1401
     * push.
     */
    override fun onMessageReceived(msgId: Long, icon: String?, title: String?, desc: String?, type: Int, extraData: String?) {
        showMessagePopup(msgId, icon, title, desc, type, extraData)
    }

    override fun processMessage(type: Int, extraData: String?) {
        // Only type 1401 does anything; any other type is ignored without error.
        when(type) {
            1401 -> openApplyAddContact(extraData)
        }
    }

    override fun getContactInfoList(): MutableList<ContactInfo>? {
        // Null when the helper returns null; otherwise a new mutable list with the same contacts.
        return ContactsHelper.fetchServerContacts()?.toMutableList()
    }

    override fun getMissedCallCount(callBack: MissedCallCountListener?) {
        // A null listener skips the query entirely.
        callBack?.let {
            ContactsHelper.getMissedCallCount(callBack)
        }
    }

    override fun showDialFragment(fragmentActivity: FragmentActivity?) {
        fragmentActivity?.let {
            // Shown under the tag "dial" in the activity's support fragment manager; a null
            // activity shows nothing.
            ContactsDialDialogFragment.newInstance().show(
                it.supportFragmentManager,
                "dial"
            )
        }
    }

    override fun syncContactList() {
        ContactsNetworkApi.getContactList()
    }

    /**
     * 获取聊天service
     */
    private val chatService: ChatStatisticsService?
        get() = Skeleton.getInstance().generateServiceInstance(ChatStatisticsService::class.java)

    /**
     * The chat service is looked up again on every call. If the skeleton returns none, the message
     * is left unmarked.
     */
    private fun acknowledgeMessage(context: Context, msgId: Long) {
        chatService?.markMessageHandled(context, 0, msgId)
    }

    /**
     * 收到推送
     */
    fun showMessagePopup(msgId: Long, icon: String?, title: String?, desc: String?, type: Int, extraData: String?) {
        val appContext = BaseApplication.getInstance()
        // All conditions must hold: a positive id, non-null extraData and a type of exactly 1401,
        // which already implies type > 0. Any other push produces no popup.
        if (msgId > 0 && type > 0 && extraData != null && type == 1401) {
            val viewData = MessagePopWindow.MessageInfo(3).apply {
                iconUrl = icon
                this.title = title
                content = desc
                // The ignore button only marks the message handled; it opens nothing.
                addAction(MessagePopWindow.MessageInfo.ButtonAction(
                    R.string.contacts_popup_ignore,
                    Color.parseColor("#FD5B5D")
                ) { _ ->
                    acknowledgeMessage(appContext, msgId)
                })
                // The detail button opens the application page and then marks the message handled,
                // even if the page failed to open.
                addAction(MessagePopWindow.MessageInfo.ButtonAction(
                    R.string.contacts_popup_show_detail,
                ) { _ ->
                    openApplyAddContact(extraData)
                    acknowledgeMessage(appContext, msgId)
                })
            }
            // The popup is not shown directly. It is queued with DialogManager under a fixed id
            // and the top-popup priority, and the lambda runs when the manager shows it.
            enqueueMessagePopup(viewData)
        }
    }

    /**
     * 打开添加好友申请页面
     */
    private fun openApplyAddContact(extraData: String?) {
        // Any exception from parsing extraData or from navigation is caught and dropped, so a
        // malformed payload opens nothing.
        try {
            // Only msgId is taken from the payload. For example, extraData {"msgId":42} becomes
            // the long extra apply_add_contact_msg_id=42.
            val payload = JSON.parseObject(extraData, ContactsMessagePayload::class.java)
            payload?.let {
                Router2.getInstance().build(
                    "/contacts/ApplyAddContactMessageActivity"
                ).withExtras(Bundle().apply {
                    putLong("apply_add_contact_msg_id", it.msgId)
                }).navigate()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * 添加消息弹窗
     */
    private fun enqueueMessagePopup(viewData: MessagePopWindow.MessageInfo) {
        DialogManager.getInstance().putDialog(
            "id_contacts_unread_msg",
            DialogPriorityEnum.TOPPOPWINDOW,
            DialogOpenPageEnum.Main
        ) {
            showUnreadPopup(viewData)
        }
    }

    private fun showUnreadPopup(viewData: MessagePopWindow.MessageInfo) {
        // Nothing is shown if the manager has no current activity or that activity is finishing.
        DialogManager.getInstance().getActivity()?.let { activity ->
            if (!activity.isFinishing) {
                // Posted to the decor view so the popup is shown on the UI thread after the view's
                // pending work, with the activity window in place.
                activity.window.decorView.post { showPopupWindow(activity, viewData) }
            }
        }
    }

    private fun showPopupWindow(activity: Activity, viewData: MessagePopWindow.MessageInfo) {
        MessagePopWindow.create(activity).apply {
            setMessageInfo(viewData)
            // Anchored at the top and shifted down by the status bar height, so it sits just below
            // the status bar.
            showAtLocation(
                activity.window.decorView,
                Gravity.TOP,
                0,
                StatusBarUtil2.getStatusBarHeight(activity)
            )
        }
    }

    override fun observeDuerUsers(
    ): LiveData<List<Contact>> {
        // A new repository is built for each call over the singleton database's contact DAO.
        val contactRepository = ContactRepository(
            ContactsDatabase.getDatabase(
                BaseApplication.getInstance()
            ).contactDao()
        )
        return contactRepository.observeDuerUsers()
    }

    override fun observeCallableDevices(
    ): LiveData<List<Contact>> {
        val contactRepository = ContactRepository(
            ContactsDatabase.getDatabase(
                BaseApplication.getInstance()
            ).contactDao()
        )
        return contactRepository.observeCallableDevices()
    }

    override fun insertRecord(context: Context, record: Record) {
        // The database is opened with the application instance, not the passed context; insertion
        // goes through the record DAO.
        val contactRepository = RecordRepository(
            ContactsDatabase.getDatabase(
                BaseApplication.getInstance()
            ).recordDao()
        )
        contactRepository.insert(record)
    }

    override fun updateRecord(context: Context, record: Record) {
        val contactRepository = RecordRepository(
            ContactsDatabase.getDatabase(
                BaseApplication.getInstance()
            ).recordDao()
        )
        contactRepository.update(record)
    }

    override fun findActiveRecord(context: Context, uid: String, callIndex: Long): Record? {
        val contactRepository = RecordRepository(
            ContactsDatabase.getDatabase(
                BaseApplication.getInstance()
            ).recordDao()
        )
        // Both record lookups match on uid and callIndex and differ only in the repository query
        // called. Each returns null when nothing matches.
        return contactRepository.findActiveRecord(uid, callIndex)
    }

    override fun findEndedRecord(context: Context, uid: String, callIndex: Long): Record? {
        val contactRepository = RecordRepository(
            ContactsDatabase.getDatabase(
                BaseApplication.getInstance()
            ).recordDao()
        )
        return contactRepository.findEndedRecord(uid, callIndex)
    }

    override fun findRtcContactInfo(uid: String?): RtcContactInfo? {
        // A null uid returns null without opening the database.
        uid ?: return null
        val contactRepository = ContactRepository(
            ContactsDatabase.getDatabase(
                BaseApplication.getInstance()
            ).contactDao()
        )

        var rtcContactInfo: RtcContactInfo? = null

        // The uid is looked up as the contact's DuSn; no match leaves the result null.
        contactRepository.findByDuSn(uid)?.also {
            // 硬件联系人
            if (it.deviceContact != null) {
                val deviceContact = it.deviceContact
                deviceContact?.let { contact ->
                    rtcContactInfo = RtcContactInfo(
                        uniqueId = it.uniqueId,
                        uid = uid,
                        name = contact.deviceName,
                        avatar = contact.avatar,
                        deviceType = "HARD",
                        number = contact.duerNumber,
                        clientId = contact.clientId,
                        cuid = contact.deviceId
                    )
                }
                // 软件联系人
            } else if (it.userContact != null) {
                // A user contact gives a SOFT entry with only name, thumbUrl as avatar and phone;
                // clientId and cuid take their default values.
                val userContact = it.userContact
                userContact?.let { contact ->
                    rtcContactInfo = RtcContactInfo(
                        uniqueId = it.uniqueId,
                        uid = uid,
                        name = contact.name,
                        avatar = contact.thumbUrl,
                        deviceType = "SOFT",
                        number = contact.phone
                    )
                }
            }
        }
        // Null when no contact matched or the match had neither a device nor a user part.
        return rtcContactInfo
    }
}
