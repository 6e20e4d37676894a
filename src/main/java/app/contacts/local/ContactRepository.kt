/*
 * Forwards each call unchanged to the injected ContactDao, so the observe methods hand back Room's
 * LiveData while the lookup, clear and insert calls run on whatever thread calls them.
 */
package app.contacts.local

import androidx.lifecycle.LiveData
import com.baidu.duer.superapp.service.contact.Contact

class ContactRepository(val dao: ContactDao) {

    fun observeDuerUsers(): LiveData<List<Contact>> {
        return dao.observeDuerUsers()
    }

    fun observeCallableDevices(): LiveData<List<Contact>> {
        return dao.observeCallableDevices()
    }

    fun findByDeviceNumber(number: String): Contact? {
        return dao.findByDeviceNumber(number)
    }

    fun findByDuSn(uniqueId: String): Contact? {
        return dao.findByDuSn(uniqueId)
    }

    /**
     * Removes only type 2 rows; clearDeviceContacts below removes only type 1 rows.
     */
    fun clearUserContacts() {
        dao.deleteUserContacts()
    }

    fun clearDeviceContacts() {
        dao.deleteDeviceContacts()
    }

    fun insert(contacts: List<Contact>) {
        return dao.insert(contacts)
    }

}
