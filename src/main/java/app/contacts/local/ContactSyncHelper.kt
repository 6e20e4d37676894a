/*
 * Replaces every stored contact of one kind with a new list. The inputs are converted on the
 * caller's thread. Then, on the database executor, the rows of that kind are deleted and the new
 * ones inserted inside one transaction, so the table is not left emptied if the insert fails.
 */
package app.contacts.local

import android.content.Context
import app.util3.ContactConverter
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.data.ContactsDatabase
import com.baidu.duer.superapp.service.contact.Contact
import com.baidu.duer.superapp.service.contact.ContactInfo

class ContactSyncHelper{
    companion object {

        fun syncContactInfos(context: Context, contactInfos: List<ContactInfo>) {

            val contacts = ArrayList<Contact>()
            for (contactInfo in contactInfos) {
                // A null conversion drops just that entry instead of ending the whole sync.
                val contact = ContactConverter.toContact(contactInfo) ?: continue
                contacts.add(contact)
            }

            val db = ContactsDatabase.getDatabase(context)
            val contactRepository = ContactRepository(db.contactDao())
            // This runs asynchronously: the method returns before the write happens, and callers
            // get no signal when it finishes.
            ContactsDatabase.getExecutor().execute {
                db.runInTransaction(Runnable {
                    replaceUserContacts(contactRepository, contacts)
                })
            }

        }

        fun syncPhoneDevices(context: Context, userPhoneDevices: List<UserPhoneDevice>) {

            val contacts = ArrayList<Contact>()
            for (userPhoneDevice in userPhoneDevices) {
                val contact = ContactConverter.fromPhoneDevice(userPhoneDevice) ?: continue
                contacts.add(contact)
            }

            val db = ContactsDatabase.getDatabase(context)
            val contactRepository = ContactRepository(db.contactDao())
            ContactsDatabase.getExecutor().execute {
                db.runInTransaction(Runnable {
                    replaceDeviceContacts(contactRepository, contacts)
                })
            }

        }

        private fun replaceUserContacts(rtcContactRepository: ContactRepository, contacts: List<Contact>) {

            // An empty list still deletes every type 2 row, which leaves no user contacts stored.
            rtcContactRepository.clearUserContacts()
            rtcContactRepository.insert(contacts)

        }

        private fun replaceDeviceContacts(rtcContactRepository: ContactRepository, contacts: List<Contact>) {

            rtcContactRepository.clearDeviceContacts()
            rtcContactRepository.insert(contacts)

        }

    }
}
