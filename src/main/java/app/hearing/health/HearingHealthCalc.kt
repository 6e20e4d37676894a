package app.hearing.health

import com.baidu.duer.dcs.util.util.MD5Util
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.hearinghealth.bean.HearingHealthData
import com.baidu.duer.superapp.hearinghealth.view.HealthBarChartView
import logging.Logger2
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import kotlin.math.pow

/**
 * Helpers for hearing-health data.
 *
 * listen_time format: a comma-separated string of ints; the int at index i is weighted
 * with the level i × 3.
 */
object HearingHealthCalc {

    /** Reused calendar for calculations. */
    var calendar: Calendar = Calendar.getInstance()

    /**
     * Weighted average of a single object's listen_time: Σ(index × 3 × count) / Σ count.
     */
    fun getAverageFrequency(healthHourTurnData: HearingHealthData): Int {
        // Entry i is weighted by level i × 3, so i doubles as the level index. For "0,2,1",
        // listenTime = 3 and time = 1×2×3 + 2×1×3 = 12, which gives 4. An empty piece such as ""
        // or "1,,2" makes toInt throw NumberFormatException.
        var time = 0
        var listenTime = 0
        val data = healthHourTurnData.listen_time
        if (data != null) {
            val listentimes: Array<String> = data.split(",").toTypedArray()
            var i = 0
            var j = 0
            val length = listentimes.size
            while (i < length) {
                val t = listentimes[i].toInt()
                if (t != 0) {
                    listenTime += t
                    time += j * t * 3
                }
                j++
                i++
            }
        }
        // Integer division truncates the result. If every count is zero or listen_time is null,
        // this returns 0 instead of dividing by zero.
        return if (listenTime != 0) time / listenTime else 0
    }

    /**
     * Total average frequency across all objects.
     * First pass: sum of ORIGINAL listen_times (denominator). Second pass: weighted sum (numerator).
     */
    fun getTotalAverageFrequency(healthHourTurnDatas: List<HearingHealthData>): Int {
        var time = 0
        // The denominator counts every object in the list, including zero entries, which add
        // nothing. Objects with null listen_time are skipped in both passes.
        val listenTime: Int = sumListenTime(healthHourTurnDatas)
        if (listenTime != 0) {
            for (healthHourTurnData in healthHourTurnDatas) {
                val data = healthHourTurnData.listen_time ?: continue
                val listentimes: Array<String> = data.split(",").toTypedArray()
                var i = 0
                var j = 0
                val length = listentimes.size
                while (i < length) {
                    val t = listentimes[i].toInt()
                    if (t != 0) {
                        time += j * t * 3
                    }
                    j++
                    i++
                }
            }
        }
        // The result is one weighted mean across all objects, not an average of per-object
        // averages. It is 0 when the list is empty or every count is zero.
        return if (listenTime != 0) time / listenTime else 0
    }

    /**
     * Sum of all `listen_time` counts across every object.
     */
    fun sumListenTime(healthHourTurnDatas: List<HearingHealthData>): Int {
        var time = 0
        for (healthHourTurnData in healthHourTurnDatas) {
            // A null listen_time contributes nothing. Any non-numeric piece throws instead of
            // being skipped.
            val listentimes = healthHourTurnData.listen_time ?: continue
            for (time2 in listentimes.split(",").toTypedArray()) {
                time += time2.toInt()
            }
        }
        return time
    }

    /**
     * Noise dose = Σ [(20 × 10^-6 × 10^(3i/20)) ^ 2 × (listen_count / 3600)]
     *              ÷ baseLevel, where baseLevel = 1.6 × elapsedHours / 168,
     *              or 0.2285714285714286 when less than a day has elapsed.
     */
    fun calculateNoiseDose(healthHourTurnDatas: List<HearingHealthData>): Double {
        val listenTime: Int = getElapsedSeconds(healthHourTurnDatas)
        // This covers an empty list or a first timestamp equal to now, so the division below never
        // sees a zero elapsed time.
        if (listenTime == 0) return 0.0
        var dose = 0.0
        val time = listenTime // Δt
        // The base level scales linearly with elapsed hours. After exactly 168 h (604800 s), it is
        // 1.6 × 168 / 168 = 1.6.
        var baseLevel = (time.toDouble() / 3600.0 * 1.6) / 168.0
        // The fixed value equals the formula at exactly 24 h (1.6 × 24 / 168). Any shorter span,
        // including a negative one from a future timestamp, uses this floor.
        if (time.toDouble() < 24.0 * 3600.0) baseLevel = 0.2285714285714286
        for (healthHourTurnData in healthHourTurnDatas) {
            val data = healthHourTurnData.listen_time ?: continue
            val listentimes: Array<String> = data.split(",").toTypedArray()
            var i = 0
            for (j in listentimes.indices.map { it }) {
                val time2 = listentimes[j].toInt()
                if (time2 != 0) {
                    // i always equals j, so entry j is taken at level j × 3.
                    val iterations = i * 3
                    // Each operand is built from its Double's toString, not its raw bits. For i =
                    // 0 and a count of 3600, the term is (20 × 10^-6)² × 1 = 4 × 10^-10.
                    dose += BigDecimal(20.0.toString())
                        .multiply(BigDecimal(10.0.pow(-6.0).toString()))
                        .multiply(BigDecimal(10.0.pow(iterations / 20.0).toString()))
                        .pow(2)
                        .multiply(BigDecimal((time2 / 3600.0).toString()))
                        .toDouble()
                }
                i++
            }
        }
        Logger2.withTag("HearingHealthGlobeViewModel").log(
            "calculateSoundExposureLevels::::: dose = $dose baseLevel = $baseLevel"
        )
        return dose / baseLevel
    }

    /**
     * Converts the peripheral's health records into [HearingHealthData] objects, one per data array.
     * Only the last array of a record that needs clearing carries its data flag.
     */
    fun convertPeripheralData(peripheralDatas: LinkedList<Dma.HealthData>): List<HearingHealthData> {
        val list = ArrayList<HearingHealthData>()
        for (peripheralData in peripheralDatas) {
            val needClearData = peripheralData.needClearData
            for (i in 0 until peripheralData.dataArrayList.size) {
                val dataArray = peripheralData.dataArrayList[i]
                val healthHourTurnData = HearingHealthData()
                // data_type is true when bit 20 of dataFlag is clear.
                healthHourTurnData.data_type = extractBit(dataArray.dataFlag, 20) == 0
                healthHourTurnData.timestamp = dataArray.timestamp
                val listenTime = StringBuilder()
                // Counts are joined in order with commas, and no trailing comma is added. An empty
                // listenTimeList yields "".
                for (index in 0 until dataArray.listenTimeList.size) {
                    listenTime.append(dataArray.listenTimeList[index])
                    if (index != dataArray.listenTimeList.size - 1) {
                        listenTime.append(",")
                    }
                }
                healthHourTurnData.listen_time = listenTime.toString()
                // Only the last array carries the flag, so exactly one converted object per
                // clearing record has data_flag set.
                if (needClearData && i == peripheralData.dataArrayList.size - 1) {
                    healthHourTurnData.data_flag = dataArray.dataFlag
                }
                list.add(healthHourTurnData)
            }
        }
        return list
    }

    /**
     * Seconds elapsed between now and the first object's timestamp (integer-seconds).
     */
    fun getElapsedSeconds(healthHourTurnDatas: List<HearingHealthData>): Int {
        // Only element 0's timestamp is read. Elapsed time therefore spans the whole list only
        // when the earliest record comes first.
        return if (healthHourTurnDatas.isNotEmpty()) {
            val nowSeconds = System.currentTimeMillis() / 1000
            val startTime = healthHourTurnDatas[0].timestamp
            (nowSeconds - startTime).toInt()
        } else {
            0
        }
    }

    /**
     * Single-object listen-time sum.
     */
    fun sumListenTimeOf(healthHourTurnData: HearingHealthData): Int {
        var listenTime = 0
        val data = healthHourTurnData.listen_time
        if (data != null) {
            for (t in data.split(",").toTypedArray()) {
                val time = t.toInt()
                if (time != 0) {
                    listenTime += time
                }
            }
        }
        return listenTime
    }

    /**
     * For example, extractBit(0x100000, 20) = 1, and any value with bit 20 clear gives 0.
     */
    fun extractBit(data: Int, bit: Int): Int = (data shr bit) and 1

    /**
     * Start timestamp (seconds) for a chart bar, counted back from now:
     *   • DAILY:  today 23:00:00 minus numericValue hours.
     *   • WEEKLY / MONTHLY: the coming Sunday 00:00:00 (see [toStartOfWeek]) minus numericValue days.
     */
    fun getChartStartTimestamp(numericValue: Int, chartType: HealthBarChartView.ChartType): Int {
        // This overwrites the shared calendar, so the object's previous state is discarded.
        calendar.timeInMillis = System.currentTimeMillis()
        when (chartType) {
            HealthBarChartView.ChartType.DAILY -> {
                // today @ 23:00:00
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 0, 0)
                // set(y, m, d, h, min, s) leaves milliseconds unchanged, and the division below
                // drops them. With numericValue = 3, the result is today at 20:00:00.
                calendar.timeInMillis -= numericValue * 60L * 60L * 1000L
            }
            HealthBarChartView.ChartType.WEEKLY, HealthBarChartView.ChartType.MONTHLY -> {
                toStartOfWeek(calendar)
                calendar.timeInMillis -= numericValue * 60L * 60L * 24L * 1000L
            }
        }
        // Epoch seconds are narrowed to Int.
        return (calendar.timeInMillis / 1000L).toInt()
    }

    /** Histogram bar count per chart type: 24 hours, 7 days, 28 days. */
    fun getBarCount(chartType: HealthBarChartView.ChartType): Int {
        return when (chartType) {
            HealthBarChartView.ChartType.DAILY -> 24
            HealthBarChartView.ChartType.WEEKLY -> 7
            HealthBarChartView.ChartType.MONTHLY -> 28
        }
    }

    /**
     * Moves the calendar forward to the coming Sunday (kept as is when already Sunday)
     * and clears hour, minute and second.
     */
    fun toStartOfWeek(calendar: Calendar): Calendar {
        val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
        // Calendar.SUNDAY is 1. On Wednesday (4), 7 − 4 + 1 = 4 days are added. A day past the
        // month's end rolls into the next month.
        if (dayOfWeek != 1) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + (7 - dayOfWeek + 1))
        }
        // Milliseconds are left as they were.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return calendar
    }

    /** Build the "du_appserver-<ts>-<tok>" token; tok is six characters of an MD5 over the secret and timestamp. */
    fun buildAppServerToken(): String {
        val nowMs = System.currentTimeMillis()
        val timestamp = nowMs / 1000L
        val sb = StringBuilder("du_appserver-")
        sb.append("YOUR_APP_SECRET")
        sb.append("-")
        sb.append(timestamp)
        // The hashed input is "du_appserver-<secret>-<ts>". The secret never appears in the
        // returned token.
        val tok = MD5Util.toMd5(sb.toString()).lowercase(Locale.getDefault())
        val stringBuilder = StringBuilder()
        // Only hex digits 4, 8, 12, 16, 20 and 24 of the digest are kept, giving six characters.
        stringBuilder.append(tok[4])
        stringBuilder.append(tok[8])
        stringBuilder.append(tok[12])
        stringBuilder.append(tok[16])
        stringBuilder.append(tok[20])
        stringBuilder.append(tok[24])
        val tok2 = stringBuilder.toString()
        val tokStr = StringBuilder()
        tokStr.append("du_appserver-")
        // The token carries the same timestamp that was hashed.
        tokStr.append(timestamp)
        tokStr.append("-")
        tokStr.append(tok2)
        return tokStr.toString()
    }
}
