package app.contacts.service

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.baidu.duer.superapp.service.contact.Contact
import com.baidu.duer.superapp.service.contact.ContactInfo
import com.baidu.duer.superapp.service.contact.Record
import com.baidu.duer.superapp.service.contact.RtcContactInfo
import missedcall.MissedCallCountListener

/**
 * The contacts module's service: contact messages, the contact list, the call records and the
 * dial pad. Bound by the start-up registrar to ContactProviderImpl.
 */
interface ContactProviderService {

    fun onMessageReceived(msgId: Long, icon: String?, title: String?, desc: String?, type: Int, extraData: String?)

    fun processMessage(type: Int, extraData: String?)

    fun getContactInfoList(): MutableList<ContactInfo>?

    fun getMissedCallCount(callBack: MissedCallCountListener?)

    fun showDialFragment(fragmentActivity: FragmentActivity?)

    fun syncContactList()

    fun observeDuerUsers(): LiveData<List<Contact>>

    fun observeCallableDevices(): LiveData<List<Contact>>

    fun insertRecord(context: Context, record: Record)

    fun updateRecord(context: Context, record: Record)

    fun findActiveRecord(context: Context, uid: String, callIndex: Long): Record?

    fun findEndedRecord(context: Context, uid: String, callIndex: Long): Record?

    fun findRtcContactInfo(uid: String?): RtcContactInfo?
}
