/*
 * Shared thresholds that each record rule reads when matching call records.
 */
package app.welvono

abstract class BaseRecordRule:  RecordRule {
    var duration:Int=0
    var count:Int=0
    var minDuration:Int=0
    // 为空时不匹配任何记录；failReason 在其中的记录不计入
    var filters: List<String>? = null
}
