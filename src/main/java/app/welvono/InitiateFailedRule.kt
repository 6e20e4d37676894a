/*
 * Matches when at least count calls that never connected, and whose failReason is not in filters,
 * started less than duration before the newest call.
 */
package app.welvono

import com.baidu.duer.superapp.show.card.welvono.utilities.CallRecord
import logging.Logger2

/**
 * 回家看看在一段时间内发起失败达到N次
 */
class InitiateFailedRule : BaseRecordRule() {


    override fun matches(callRecords: List<CallRecord>): Boolean {
        if (callRecords.isEmpty()) {
            return false
        }
        // The window is measured back from the newest record's start: with duration 120 and a
        // newest start of 500, a start at 380 is excluded because 120 >= 120, while one at 381
        // counts.
        val currentTime: Long = callRecords.last().startTime
        val matchCallList: MutableList<CallRecord> = ArrayList()
        for (record in callRecords.asReversed()) {
            var match = true
            if (record.connectedTime == 0L) {
                if (this.filters == null || this.filters!!.contains(record.failReason)) {
                    match = false
                } else if (currentTime - record.startTime >= this.duration) {
                    match = false
                }
            } else {
                match = false
            }
            if (match) {
                matchCallList.add(record)
            }
        }
        Logger2.withTag("matchRule").debug("${getName()}totalCall=${callRecords.size} match=${matchCallList.size}")
        // A count of 0 or less never matches.
        return count > 0 && matchCallList.size >= count
    }

    override fun getName(): String {
        return RuleNames.RULE_INITIATE_FAILED
    }
}
