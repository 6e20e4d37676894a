/*
 * Holds event code strings as compile-time constants. Each value is c0001000 followed by the
 * constant's number padded to three digits, e.g. EVENT_CODE_26 is c0001000026. Only 1 to 20 and 26
 * are defined.
 */
package statistics

/**
 * 统计码
 */
object EventCodes {
    const val EVENT_CODE_1 = "c0001000001"
    const val EVENT_CODE_2 = "c0001000002"
    const val EVENT_CODE_3 = "c0001000003"

    const val EVENT_CODE_4 = "c0001000004"

    const val EVENT_CODE_5 = "c0001000005"

    const val EVENT_CODE_6 = "c0001000006"

    const val EVENT_CODE_7 = "c0001000007"

    const val EVENT_CODE_8 = "c0001000008"

    const val EVENT_CODE_9 = "c0001000009"
    const val EVENT_CODE_10 = "c0001000010"

    const val EVENT_CODE_11 = "c0001000011"

    const val EVENT_CODE_12 = "c0001000012"

    const val EVENT_CODE_13 = "c0001000013"

    const val EVENT_CODE_14 = "c0001000014"

    const val EVENT_CODE_15 = "c0001000015"

    const val EVENT_CODE_16 = "c0001000016"

    const val EVENT_CODE_17 = "c0001000017"

    const val EVENT_CODE_18 = "c0001000018"

    const val EVENT_CODE_19 = "c0001000019"
    const val EVENT_CODE_20 = "c0001000020"

    const val EVENT_CODE_26 = "c0001000026"
}
