package app.util3

import com.baidu.duer.superapp.contacts.data.ContactsDatabase
import com.baidu.duer.superapp.core.BaseApplication

/**
 * Whether the contacts database (the call records) stands on this device yet: it is created by the first call's record.
 */
object DbState {
    @JvmStatic
    fun isReady(): Boolean =
        BaseApplication.getAppContext().getDatabasePath(ContactsDatabase.DATABASE_NAME).exists()
}
