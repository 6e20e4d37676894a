/*
 * Room access to the record table: a LiveData list of rows with the newest ringing_time first and
 * device_type 3 left out, plus lookups and writes that take whole Record objects.
 */
package app.contacts.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.baidu.duer.superapp.service.contact.Record

@Dao
interface RecordDao {

    @Query("""
        SELECT * FROM record
        WHERE device_type!=3
        ORDER BY ringing_time DESC
        """)
    fun observeRecords(): LiveData<List<Record>>

    /**
     * The status value, 1 here and 2 below, selects between the two lookups. If several rows share
     * uid and callIndex, LIMIT 1 keeps the newest one, and no match yields null.
     */
    @Query("""
        SELECT * FROM record
        WHERE uid=:uid AND call_index=:callIndex AND status=1
        ORDER BY ringing_time DESC
        LIMIT 1
        """)
    fun findActiveRecord(uid: String, callIndex: Long): Record?

    @Query("""
        SELECT * FROM record
        WHERE uid=:uid AND call_index=:callIndex AND status=2
        ORDER BY ringing_time DESC
        LIMIT 1
        """)
    fun findEndedRecord(uid: String, callIndex: Long): Record?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: Record)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(record: Record)

    @Delete
    fun delete(record: Record)

    @Delete
    fun delete(records: List<Record>)

}
