/*
 * Room queries on the contact table, which holds two kinds of rows told apart by contact_type:
 * type 2 rows are filtered on user_* columns and type 1 rows on device_* columns. Observers get
 * LiveData, and the lookups return a single row or null.
 */
package app.contacts.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.baidu.duer.superapp.service.contact.Contact

@Dao
interface ContactDao {

    @Query("""
        SELECT * FROM contact
        WHERE contact_type=2 AND user_is_duer=1
        """)
    fun observeDuerUsers(): LiveData<List<Contact>>

    @Query("""
             DELETE FROM contact 
            WHERE contact_type=2
        """)
    fun deleteUserContacts()

    @Query("""
            DELETE FROM contact 
            WHERE contact_type=1
        """)
    fun deleteDeviceContacts()


    /**
     * A device counts as callable only when both device_enable_call and
     * device_current_version_enable_call are 1.
     */
    @Query("""
        SELECT * FROM contact
        WHERE contact_type=1 AND device_enable_call=1 AND device_current_version_enable_call=1
        """)
    fun observeCallableDevices(): LiveData<List<Contact>>

    @Query("""
        SELECT * FROM contact
        WHERE device_duer_number=:number
        """)
    fun findByDeviceNumber(number: String) : Contact?

    @Query("""
        SELECT * FROM contact
        WHERE device_du_sn=:uid OR user_du_sn=:uid
        """)
    fun findByDuSn(uid: String) : Contact?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contacts: List<Contact>)

}
