/*
 * Thin wrapper that hands each call to the RecordDao it was built with. It adds no caching or
 * threading, so insert, update, delete and the finders block the calling thread until Room
 * finishes.
 */
package app.contacts.local

import androidx.lifecycle.LiveData
import com.baidu.duer.superapp.service.contact.Record

class RecordRepository(val dao: RecordDao) {
    fun observeRecords(): LiveData<List<Record>> {
        return dao.observeRecords()
    }

    fun insert(record: Record) {
        return dao.insert(record)
    }

    fun findActiveRecord(uid: String, callIndex: Long): Record? {
        return dao.findActiveRecord(uid, callIndex)
    }

    fun findEndedRecord(uid: String, callIndex: Long): Record? {
        return dao.findEndedRecord(uid, callIndex)
    }

    fun update(record: Record) {
        return dao.update(record)
    }

    fun delete(record: Record) {
        return dao.delete(record)
    }

    /**
     * Deletes the rows that match the primary key of each given record.
     */
    fun delete(records: List<Record>) {
        return dao.delete(records)
    }

}
