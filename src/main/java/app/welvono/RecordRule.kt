/*
 * A rule checks the kept call records and reports its name.
 */
package app.welvono

import com.baidu.duer.superapp.show.card.welvono.utilities.CallRecord

interface RecordRule {
    fun matches(callRecords: List<CallRecord>): Boolean
    fun getName(): String
}
