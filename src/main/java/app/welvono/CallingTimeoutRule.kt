/*
 * Counts calls that never connected and lasted longer than minDuration inside the time window, and
 * matches once there are at least count of them.
 */
package app.welvono

import com.baidu.duer.superapp.show.card.welvono.utilities.CallRecord
import logging.Logger2

class CallingTimeoutRule : BaseRecordRule() {
    override fun matches(callRecords: List<CallRecord>): Boolean {
        if (callRecords.isEmpty()) {
            return false
        }
        // The newest record's start is the reference point: with duration 60 and a newest start of
        // 160, a record starting at 100 is out because 60 >= 60.
        val currentTime = callRecords.last().startTime
        val matchCallList: MutableList<CallRecord> = ArrayList()

        for (record in callRecords.asReversed()) {
            var match = true
            if (record.connectedTime == 0L) {
                if (this.filters == null || this.filters!!.contains(record.failReason)) {
                    match = false
                } else if (currentTime - record.startTime >= this.duration) {
                    match = false
                } else if (record.endTime - record.startTime <= this.minDuration) {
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
        return count > 0 && matchCallList.size >= count
    }

    override fun getName(): String {
        return RuleNames.RULE_CALLING_TIMEOUT
    }
}
