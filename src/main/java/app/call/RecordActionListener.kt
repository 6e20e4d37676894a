/*
 * Actions on call records: call one, update the list, or delete some.
 */
package app.call

import com.baidu.duer.superapp.service.contact.Record

/**
 * 通话记录列表操作类
 */
interface RecordActionListener {

    fun call(record: Record)

    fun updateRecords(records: List<Record>)

    /**
     * 通话记录删除
     */
    fun delete(records: List<Record>)
}
