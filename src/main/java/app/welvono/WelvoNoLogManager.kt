/*
 * Keeps a rolling in-memory list of call records and checks configured rules against it when a
 * call ends. startRecord appends a record stamped in seconds, and markConnected and markEnded then
 * fill in the newest record. markEnded runs notifyUploadRules, which passes the list to each rule
 * and hands the matched names to the callback. Rules and callback persist until reset.
 */
package app.welvono

import app.util2.ArrayQueue
import com.baidu.duer.superapp.rtc.api.WelvoNoUploadLogRules
import com.baidu.duer.superapp.show.card.welvono.utilities.CallRecord

object WelvoNoLogManager {
    private val callRecords: ArrayQueue<CallRecord> = ArrayQueue()
    private val uploadRules: MutableList<RecordRule> = ArrayList()
    private var uploadCallback: UploadCallback? = null
    /**
     * Compared with startTime in seconds, so this is 300 seconds.
     */
    private const val MAX_RECORD_AGE = 5 * 60 // 只保留近5分钟的记录
    private const val MAX_RECORD_COUNT = 100 // 只保留近100条记录

    fun addRecord(record: CallRecord) {
        callRecords.addLast(record)
        // Pruning is relative to the new record's start, not the clock: with a new start of 1000,
        // a front record at 690 is removed because 310 > 300, one at 700 stays, and the loop stops
        // at the first kept record.
        while (callRecords.size() > 0) {
            val currentTime: Long = record.startTime
            val firstBatch = callRecords.peekFirst()
            val recordTime: Long = firstBatch?.startTime ?: 0
            if (currentTime - recordTime > MAX_RECORD_AGE) {
                callRecords.removeFirst()
            } else {
                break
            }
        }
        // The count cap runs after the age pass and drops the oldest records first.
        while (callRecords.size() > MAX_RECORD_COUNT) {
            callRecords.removeFirst()
        }
    }

    fun markConnected(callIndex: Int) {
        val lastRecord: CallRecord?=getLastRecord()
        // Only the newest record is updated; a callIndex from any older call is ignored.
        if(lastRecord != null && callIndex == lastRecord.callIndex) {
            lastRecord.connectedTime = System.currentTimeMillis() / 1000
        }
    }

    fun markEnded(callIndex: Int, failReason: String?) {
        val lastRecord: CallRecord?=getLastRecord()
        // A mismatch here also skips rule evaluation.
        if(lastRecord != null && callIndex == lastRecord.callIndex) {
            lastRecord.endTime = System.currentTimeMillis() / 1000
            lastRecord.failReason = failReason
            notifyUploadRules()
        }
    }

    fun startRecord(callIndex: Int) {
        val point = CallRecord()
        point.callIndex = callIndex
        point.startTime = System.currentTimeMillis() / 1000
        addRecord(point)
    }

    /**
     * Unlike clearRecords, this also drops the rules and the callback.
     */
    fun reset() {
        uploadRules.clear()
        callRecords.clear()
        uploadCallback = null
    }

    fun notifyUploadRules() {
         uploadCallback?.let {
             val matchRules: MutableList<String> = ArrayList()
             val callRecordList = callRecords.toList()
             for (rule in uploadRules) {
                 val match = rule.matches(callRecordList)
                 if (match) {
                     matchRules.add(rule.getName())
                 }
             }
             // The callback is called even when no rule matched, with an empty list.
             it.onRulesMatched(matchRules)
         }
    }


    fun updateRules(fileRules: WelvoNoUploadLogRules?) {
        // A null config leaves the rules unchanged. Otherwise three rules are appended rather than
        // replacing earlier ones, so only reset removes them.
        if (fileRules != null) {
            val initiateFailedRule: BaseRecordRule = InitiateFailedRule()
            initiateFailedRule.count = fileRules.initiateFailedCount
            initiateFailedRule.duration = fileRules.initiateFailedDuration
            initiateFailedRule.filters = fileRules.initiateFailedFilters
            val interruptedRule: BaseRecordRule = InterruptedRule()
            interruptedRule.count = fileRules.interruptedCount
            interruptedRule.duration = fileRules.interruptedDuration
            interruptedRule.minDuration = fileRules.interruptedMinDuration
            interruptedRule.filters = fileRules.interruptedFilters
            val callingTimeoutRule: BaseRecordRule = CallingTimeoutRule()
            callingTimeoutRule.count = fileRules.callingTimeoutCount
            callingTimeoutRule.duration = fileRules.callingTimeoutDuration
            callingTimeoutRule.minDuration = fileRules.callingTimeoutMinDuration
            callingTimeoutRule.filters = fileRules.callingTimeoutFilters
            uploadRules.add(initiateFailedRule)
            uploadRules.add(interruptedRule)
            uploadRules.add(callingTimeoutRule)
        }
    }

    fun clearRecords() {
        callRecords.clear()
    }

    fun getLastRecord(): CallRecord? {
        return callRecords.peekLast()
    }

    fun setUploadCallback(callback: UploadCallback?) {
        uploadCallback = callback
    }
}
