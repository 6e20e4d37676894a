/*
 * Holds statistics event codes as string constants, each value being its name without the STAT_
 * prefix, lowercased. They form two groups sharing the prefixes c0201205 and c0201202. Being
 * const, they are inlined wherever they are used.
 */
package app.stats.capture

/**
 * 统计事件码
 */
object StatCodes {
    const val STAT_C0201205003 = "c0201205003"
    const val STAT_C0201205005 = "c0201205005"
    const val STAT_C0201205006 = "c0201205006"
    const val STAT_C0201205007 = "c0201205007"
    const val STAT_C0201205009 = "c0201205009"
    const val STAT_C0201205010 = "c0201205010"
    const val STAT_C0201205011 = "c0201205011"
    const val STAT_C0201205012 = "c0201205012"
    /**
     * Declared after 012, out of numeric order, which has no effect since each code is used by
     * name.
     */
    const val STAT_C0201205004 = "c0201205004"
    const val STAT_C0201205008 = "c0201205008"

    const val STAT_C0201202008 = "c0201202008"
    const val STAT_C0201202009 = "c0201202009"
    const val STAT_C0201202011 = "c0201202011"
    const val STAT_C0201202012 = "c0201202012"
    const val STAT_C0201202013 = "c0201202013"
    const val STAT_C0201202014 = "c0201202014"
    const val STAT_C0201202015 = "c0201202015"
    const val STAT_C0201202017 = "c0201202017"
    const val STAT_C0201202018 = "c0201202018"
    const val STAT_C0201202019 = "c0201202019"
}
