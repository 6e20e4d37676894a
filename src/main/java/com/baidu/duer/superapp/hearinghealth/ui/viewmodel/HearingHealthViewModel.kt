/*
 * Turns hearing-exposure records into paged bar-chart data for daily, weekly and monthly views,
 * and publishes the chart, its date labels and a per-page summary through LiveData. loadCloudData
 * drives the flow: it picks a time window from lastLoadTime and chartType, fetches records in a
 * coroutine, merges them with peripheral data from HearingHealthGlobeViewModel, and hands them to
 * mergeBarList, which fills bars made by createEmptyBars. Bar index 0 is the newest period, and
 * indexes grow backward in time as computed by toBarIndex. Page p covers indexes p*N until
 * (p+1)*N, where N comes from HearingHealthCalc.getBarCount. updateSummary reads chartData, so it
 * can only summarize a page once a load has filled enough bars.
 */
package com.baidu.duer.superapp.hearinghealth.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.hearing.health.HearingHealthCalc
import app.util5.SystemUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.base.BaseViewModel
import com.baidu.duer.superapp.device.base.ViewModelHelper
import com.baidu.duer.superapp.device.util.TimeFormatUtil
import com.baidu.duer.superapp.hearinghealth.HearingHealthDataRepository
import com.baidu.duer.superapp.hearinghealth.R
import com.baidu.duer.superapp.hearinghealth.bean.HearingHealthData
import com.baidu.duer.superapp.hearinghealth.view.HealthBarChartView.BarData
import com.baidu.duer.superapp.hearinghealth.view.HealthBarChartView.BarType
import com.baidu.duer.superapp.hearinghealth.view.HealthBarChartView.ChartType
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.launch
import logging.Logger2

class HearingHealthViewModel(application: Application) : BaseViewModel(application) {
    val tag = "HearingHealthViewModel"

    /**
     * Selects the period one bar stands for. toBarIndex, getStartTime, getBarCount and the date
     * texts all branch on it, and the loaded bars are rebuilt for a new value only by
     * loadCloudData(false), which also resets lastLoadTime.
     */
    var chartType: ChartType = ChartType.DAILY
    val hasData = MutableLiveData<Boolean>(true)
    val dateText = MutableLiveData<String>("")
    val rangeText = MutableLiveData<String>("")
    val totalCount = MutableLiveData<Int>(0)
    val valueText = MutableLiveData<String>("")

    /**
     * True when the merged record list is empty; updateSummary then blanks the summary, and
     * hasData is set to its negation.
     */
    val emptyFlag = MutableLiveData<Boolean>(false)
    val chartData = MutableLiveData<List<BarData>>()

    //接口是否还有更多数据
    var hasMoreData = true
    /**
     * Paging cursor in epoch seconds, marking the end of the next request window. A fresh load
     * resets it to now, and each response moves it to that request's start time, so each load-more
     * steps further back.
     */
    var lastLoadTime = (System.currentTimeMillis() / 1000).toInt()

    //云端原始数据
    val healthDataList = ArrayList<HearingHealthData>()

    /**
     * Builds all-EMPTY placeholder bars from the current period back to timeStamp, rounded up to
     * whole pages by getBarCount; mergeBarList later fills them in place.
     */
    fun createEmptyBars(timeStamp: Int): List<BarData> {
        val bars = ArrayList<BarData>()
        val barCount = getBarCount(timeStamp)
        var j = 0
        // A bar count of zero or less yields an empty list, because the do-while runs only behind
        // this guard.
        if (barCount > 0) {
            do {
                j++
                bars.add(BarData(BarType.EMPTY))
            } while (j < barCount)
        }
        return bars
    }

    //更新总数和数值区间
    fun updateSummary(page: Int) {
        // An empty merged record list shows a zero total and a "--" range, whatever the page.
        if (emptyFlag.value == true) {
            totalCount.value = 0
            valueText.value = ""
            rangeText.value = "--"
            return
        }
        val formatter = SimpleDateFormat("yyyy/MM/dd")
        // rangeText for page p: DAILY is the single day p days before today. Calendar is lenient,
        // so a day of month at or below zero rolls into the previous month.
        when (chartType) {
            ChartType.DAILY -> {
                val calendar = Calendar.getInstance()
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) - page
                )
                rangeText.value = formatter.format(calendar.time)
            }
            ChartType.WEEKLY -> {
                val calendar = Calendar.getInstance()
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) - page * 7
                )
                // The date returned by HearingHealthCalc.toStartOfWeek is shown as the end of the
                // range, and the begin is six days earlier, giving seven days inclusive.
                val weekEnd = HearingHealthCalc.toStartOfWeek(calendar)
                val weekEndStr = formatter.format(weekEnd.time)
                // This shifts weekEnd in place, which is why weekEndStr is formatted first.
                weekEnd.set(
                    weekEnd.get(Calendar.YEAR),
                    weekEnd.get(Calendar.MONTH),
                    weekEnd.get(Calendar.DAY_OF_MONTH) - 6
                )
                val weekBeginStr = formatter.format(weekEnd.time)

                rangeText.value = "$weekBeginStr-$weekEndStr"
            }
            ChartType.MONTHLY -> {
                val calendar = Calendar.getInstance()
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) - page * 7 * 4
                )
                // MONTHLY steps back 28 days per page and spans 28 days inclusive; the begin below
                // is end + 1 - 28, that is, 27 days earlier.
                val weekEnd = HearingHealthCalc.toStartOfWeek(calendar)
                val weekEndStr = formatter.format(weekEnd.time)
                weekEnd.set(
                    weekEnd.get(Calendar.YEAR),
                    weekEnd.get(Calendar.MONTH),
                    weekEnd.get(Calendar.DAY_OF_MONTH) + 1 - 7 * 4
                )
                val weekBeginStr = formatter.format(weekEnd.time)

                rangeText.value = "$weekBeginStr-$weekEndStr"
            }
        }

        // The summary covers bars page*N until (page+1)*N; for example, with N = 24, page 1 reads
        // indexes 24 through 47.
        val barCount = HearingHealthCalc.getBarCount(chartType)
        val startIndex = page * barCount
        val endIndex = (page + 1) * barCount

        // If chartData does not reach this page yet, totalCount and valueText keep their previous
        // values, while rangeText has already been updated.
        if (chartData.value == null || chartData.value!!.size < endIndex) {
            Logger2.withTag(tag).log("chartData.value = null || chartData.value!!.size < endIndex")
            return
        }

        var total = 0
        var maxValue = 0
        var minValue = Int.MAX_VALUE

        for (index in startIndex until endIndex) {
            val bar = chartData.value!![index]
            // itemCount holds a bar's highest dB level and minDb its lowest, as set in
            // mergeBarList, so valueText becomes the dB span of the page.
            maxValue = Math.max(maxValue, bar.itemCount)
            minValue = Math.min(minValue, bar.minDb)
            // A long NOT_EXACT run has its totals copied onto every bar it spans, and only the
            // flagged bar counts here, so the run's duration is summed once.
            if (bar.barType != BarType.NOT_EXACT || bar.needCalculate) {
                total += bar.duration
            }

        }

        totalCount.value = total
        // With no bars, or a minimum above the maximum, valueText stays blank. For example, min 30
        // and max 75 give "30-75", and min = max = 60 gives "60".
        if (minValue == Int.MAX_VALUE || minValue > maxValue) {
            valueText.value = ""
        } else if (minValue == maxValue) {
            valueText.value = "$maxValue"
        } else {
            valueText.value = "$minValue-$maxValue"
        }
    }

    //更新页面上的时间段
    fun updateDateText(page: Int) {
        // Uses the same date arithmetic as rangeText in updateSummary, but formats with the
        // pattern from resources, writes to dateText and ignores emptyFlag.
        val app = BaseApplication.getInstance().resources
        val formatter = SimpleDateFormat(app.getString(R.string.hearinghealth_homecard_time_pattern))
        when (chartType) {
            ChartType.DAILY -> {
                val calendar = Calendar.getInstance()
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) - page
                )
                dateText.value = formatter.format(calendar.time)
            }
            ChartType.WEEKLY -> {
                val calendar = Calendar.getInstance()
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) - page * 7
                )
                val weekEnd = HearingHealthCalc.toStartOfWeek(calendar)
                val weekEndStr = formatter.format(weekEnd.time)
                weekEnd.set(
                    weekEnd.get(Calendar.YEAR),
                    weekEnd.get(Calendar.MONTH),
                    weekEnd.get(Calendar.DAY_OF_MONTH) - 6
                )
                val weekBeginStr = formatter.format(weekEnd.time)

                dateText.value = "$weekBeginStr-$weekEndStr"
            }
            ChartType.MONTHLY -> {
                val calendar = Calendar.getInstance()
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) - page * 7 * 4
                )
                val weekEnd = HearingHealthCalc.toStartOfWeek(calendar)
                val weekEndStr = formatter.format(weekEnd.time)
                weekEnd.set(
                    weekEnd.get(Calendar.YEAR),
                    weekEnd.get(Calendar.MONTH),
                    weekEnd.get(Calendar.DAY_OF_MONTH) + 1 - 7 * 4
                )
                val weekBeginStr = formatter.format(weekEnd.time)

                dateText.value = "$weekBeginStr-$weekEndStr"
            }
        }
    }

    //合并云端接口和周边设备的数据
    fun mergeBarList(dataList: List<HearingHealthData>, barList: List<BarData>): List<BarData> {
        //合并同一小时的未确认数据
        val healthDataList: MutableList<HearingHealthData> = ArrayList()
        // First pass: entries with data_type true are kept as they are. Each run of consecutive
        // data_type false entries collapses into one synthetic entry that starts at the run's
        // first timestamp.
        var i = 0
        while (i < dataList.size) {
            val currentData = dataList[i]
            if (dataList[i].data_type) {
                healthDataList.add(currentData)
                i++
                continue
            }
            val healthData = HearingHealthData()
            healthData.timestamp = (currentData.timestamp)
            healthData.data_type = false
            // Field k of listen_time is summed field by field across the run. For example, "1,0,2"
            // and "0,3,1" give "1,3,3" followed by zeros up to 41 fields; a null listen_time adds
            // nothing.
            val db = IntArray(41)
            while (dataList.size > i && dataList[i].data_type == false) {
                val originStr = dataList[i].listen_time
                originStr?.split(",")?.forEachIndexed { _index, time ->
                    db[_index] += time.toInt()
                }
                i++
            }

            healthData.listen_time = db.joinToString(",")
            // The entry right after the run marks where the run ends. A run that reaches the list
            // end leaves end_time_stamp unset, and the second pass uses the current time when it
            // is 0.
            if (i < dataList.size) {
                healthData.end_time_stamp = (dataList[i].timestamp)
            }
            healthDataList.add(healthData)
        }


        if (healthDataList.size - 1 >= 0) {
            for (index in healthDataList.indices) {
                val healthData = healthDataList[index]

                // Second pass: each entry goes to bar toBarIndex(timestamp). Entries newer than
                // bar 0 give a negative index and are dropped, and indexes past barList are
                // ignored below.
                var hour = toBarIndex(healthData.timestamp)
                if (hour < 0) {
                    continue
                }
                var itemCount = 0
                var duration = 0
                var totalDb = 0
                var minDb = Int.MAX_VALUE
                if (healthData.listen_time != null) {
                    for (_index: Int in healthData.listen_time!!.split(",").mapIndexed { index, s -> index }) {
                        val times = healthData.listen_time!!.split(",")[_index].toInt()
                        // Field k counts time spent at 3*k dB. Every nonzero field adds to
                        // duration, but field 0 adds no level. For example, "5,0,2" gives duration
                        // 7, itemCount 6, minDb 6 and totalDb 12.
                        val db = 3 * _index
                        if (times != 0) {
                            if (db != 0) {
                                itemCount = Math.max(itemCount, db)
                                minDb = Math.min(minDb, db)
                                totalDb += db * times
                            }
                            duration += times
                        }
                    }
                }
                // With no nonzero level, minDb falls back to 3, the lowest nonzero level.
                if (minDb == Int.MAX_VALUE) {
                    minDb = 3
                }
                StringBuilder().append("formatCloudDataToChart:: index = $index healthData = $healthData hour = $hour")

                // Confirmed entries mark their bar EXACT and add to what the bar already holds, so
                // several records in one period accumulate.
                if (healthData.data_type) {
                    if (hour < barList.size) {
                        val targetBar = barList[hour]
                        targetBar.barType = BarType.EXACT
                        targetBar.timestamp = HearingHealthCalc.getChartStartTimestamp(
                                hour,
                                chartType
                        )
                        targetBar.time = TimeFormatUtil.formatTimestampSeconds(
                                targetBar.timestamp.toLong(),
                                "yyyy/MM/dd HH:mm"
                        )


                        val _totalDb = targetBar.totalDb + totalDb
                        targetBar.totalDb = _totalDb
                        val _duration = targetBar.duration + duration
                        targetBar.duration = _duration
                        val max = Math.max(itemCount, targetBar.itemCount)
                        targetBar.itemCount = max
                        val min = Math.min(minDb, targetBar.minDb)
                        targetBar.minDb = min

                    }
                } else {
                    if (hour < barList.size) {
                        // The run ends at the bar of its end time, or at the bar of now if it has
                        // no end time. Since indexes grow backward, this is at or below hour.
                        val startIndex =
                                if (healthData.end_time_stamp != 0) {
                                    toBarIndex(healthData.end_time_stamp)
                                } else {
                                    toBarIndex((System.currentTimeMillis() / 1000).toInt())
                                }

                        StringBuilder().append("formatCloudDataToChart:: index = $index" + " startIndex = $startIndex hour = $hour")

                        // A run spanning more than two bars adds its full totals to each bar from
                        // startIndex+1 through hour that is not EXACT. For example, hour 5 and
                        // startIndex 2 fill bars 3, 4 and 5.
                        if (hour > startIndex + 1) {
                            //需要将中间小时的赋值为非确任意，确保显示正确
                            for (_index: Int in barList.mapIndexed { index, s -> index }) {
                                val targetBar = barList[_index]
                                if (_index > startIndex && _index <= hour
                                        && targetBar.barType != BarType.EXACT
                                ) {
                                    targetBar.barType = BarType.NOT_EXACT
                                    targetBar.timestamp = HearingHealthCalc.getChartStartTimestamp(
                                            _index,
                                            chartType
                                    )
                                    targetBar.time = TimeFormatUtil.formatTimestampSeconds(
                                            targetBar.timestamp.toLong(),
                                            "yyyy/MM/dd HH:mm"
                                    )


                                    val _totalDb = targetBar.totalDb + totalDb
                                    targetBar.totalDb = _totalDb
                                    val _duration = targetBar.duration + duration
                                    targetBar.duration = _duration
                                    val max = Math.max(itemCount, targetBar.itemCount)
                                    targetBar.itemCount = max
                                    val min = Math.min(minDb, targetBar.minDb)
                                    targetBar.minDb = min
                                }
                            }
                            // Only one bar of the spread is flagged needCalculate: hour itself, or
                            // hour - 1 when hour is already EXACT. updateSummary counts a
                            // NOT_EXACT bar only when it is flagged.
                            if (barList[hour].barType == BarType.EXACT) {
                                //如果是精确的小时，
                                barList[hour - 1].needCalculate = true
                            } else {
                                barList[hour].needCalculate = true
                            }
                        } else {
                            // A short run lands only on its start bar. An EXACT bar keeps its type
                            // but still absorbs the totals.
                            val targetBar = barList[hour]
                            if (targetBar.barType != BarType.EXACT)
                                targetBar.barType = BarType.NOT_EXACT
                            targetBar.timestamp = HearingHealthCalc.getChartStartTimestamp(
                                    hour,
                                    chartType
                            )
                            targetBar.time = TimeFormatUtil.formatTimestampSeconds(
                                    targetBar.timestamp.toLong(),
                                    "yyyy/MM/dd HH:mm"
                            )


                            val _totalDb = targetBar.totalDb + totalDb
                            targetBar.totalDb = _totalDb
                            val _duration = targetBar.duration + duration
                            targetBar.duration = (_duration)
                            targetBar.needCalculate = true
                            val max = Math.max(itemCount, targetBar.itemCount)
                            targetBar.itemCount = max
                            val min = Math.min(minDb, targetBar.minDb)
                            targetBar.minDb = min
                        }
                    }
                }
            }

        }
        if (SystemUtils.isDebuggable())
            for (_index: Int in barList.mapIndexed { index, s -> index }) {
                val bar = barList[_index]
                StringBuilder().append("formatCloudDataToChart:: index = $_index" + " barList $bar")
            }

        //判断后半截是不是需要设置为空
        var isHalfDataEmpty = true
        // isHalfDataEmpty stays true only if every bar past the first page is EMPTY, which also
        // holds when there are no such bars.
        for (_index: Int in barList.mapIndexed { index, s -> index }) {
            if (_index >= HearingHealthCalc.getBarCount(chartType) && barList[_index].barType != BarType.EMPTY) {
                isHalfDataEmpty = false
            }
        }

        // With no older data and an empty tail, the last N bars are dropped. subList returns a
        // view backed by barList.
        return if (!hasMoreData && isHalfDataEmpty) {
            Logger2.withTag(tag).log("HearingHealth::::: subList isHalfDataEmpty = $isHalfDataEmpty hasMoreData=$hasMoreData")
            barList.subList(0, barList.size - HearingHealthCalc.getBarCount(chartType))
        } else {
            barList
        }
    }

    /**
     * Maps an epoch-seconds time to a bar index counting back from now. DAILY counts whole hours
     * back from 23:00 today: on day D, a record at D 21:15 gives 2, and any time after today gives
     * a negative index. WEEKLY and MONTHLY count whole days back from one day after the date
     * HearingHealthCalc.toStartOfWeek returns for today. Kotlin division truncates toward zero, so
     * times less than a day past that point still give 0.
     */
    fun toBarIndex(timeStamp: Int): Int {
        val calendar = Calendar.getInstance()
        return when (chartType) {
            ChartType.DAILY -> {
                //确定小时中的天
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    23,
                    0,
                    0
                )
                (calendar.timeInMillis / 3600000).toInt() - timeStamp / 3600
            }
            ChartType.WEEKLY, ChartType.MONTHLY -> {
                //确定天中的周
                (((HearingHealthCalc.toStartOfWeek(calendar).timeInMillis / 1000 + 86400).toInt() - timeStamp) / 86400)

            }
        }

    }

    /**
     * 云端拉取数据
     * @param isLoadMore 加载状态,true为加载之前的数据,false为加载当前时间戳的数据
     */

    fun loadCloudData(isLoadMore: Boolean) {

        // A load-more while hasMoreData is false ends at once. A fresh load restarts the cursor at
        // now, which discards earlier paging.
        Logger2.withTag(tag).log("HearingHealth::::: loadCloudData start isLoadMore=" + isLoadMore + "  hasMoreData=" + hasMoreData)
        showLoading.value = true

        if (isLoadMore) {
            if (!hasMoreData) {
                showLoading.value = false
                return
            }
        } else {
            lastLoadTime = (System.currentTimeMillis() / 1000).toInt()
        }

        // The request window runs from getStartTime(lastLoadTime) to lastLoadTime.
        val endTime = lastLoadTime
        val startTime = getStartTime(endTime)

        Logger2.withTag(tag).log("HearingHealth::::: loadCloudData params startTime= " + startTime + "   endTime= " + endTime)

        viewModelScope.launch {
            val cloudData = HearingHealthDataRepository.getCloudData(startTime, endTime)
            // The bars run from the current period back to startTime, not just across this window.
            // After a load-more, the list therefore covers every page fetched so far, and its
            // indexes stay relative to now.
            val barList = createEmptyBars(startTime)
            showLoading.postValue(false)

            // Moves the cursor so the next load-more ends where this window began. A null response
            // sets hasMoreData to false.
            lastLoadTime = startTime
            hasMoreData = cloudData?.has_next_page == true

            Logger2.withTag(tag).log("HearingHealth::::: loadCloudData success hasMoreData=" + hasMoreData + "  Data =" + cloudData?.listen_data)
            val dataList = cloudData?.listen_data

            if (!dataList.isNullOrEmpty()) {
                // Older pages go to the front of the accumulated list, while a fresh load replaces
                // the list and resets dateText to page 0. An empty or null response changes
                // neither.
                if (isLoadMore) {
                    healthDataList.addAll(0, dataList)
                } else {
                    healthDataList.clear()
                    healthDataList.addAll(dataList)
                    updateDateText(0)
                }
            }
            // The merge uses all accumulated records plus peripheral data, so emptyFlag reflects
            // both. It is set before updateSummary, which reads it.
            val globeViewModel = ViewModelHelper.getViewModel(HearingHealthGlobeViewModel::class.java)
            val realtimeData = globeViewModel.mergeDatas(globeViewModel.getPeripheralDatas(), healthDataList);
            emptyFlag.value = realtimeData.isEmpty()
            hasData.postValue(emptyFlag.value?.not())
            chartData.value = mergeBarList(realtimeData, barList)
            // Only a fresh load refreshes the page-0 summary; after a load-more, the summary is
            // left as it was.
            if (!isLoadMore) {
                updateSummary(0)
            }
        }
    }

    //获取接口开始时间
    fun getStartTime(endTime: Int): Int {
        // DAILY floors endTime to a UTC day boundary and goes back one more day; for example,
        // endTime 200000 gives 172800 - 86400 = 86400. WEEKLY starts 13 days before the
        // toStartOfWeek date, covering two seven-day pages. MONTHLY starts 55 days before it,
        // covering two 28-day pages. A lenient Calendar turns a negative day of month into an
        // earlier month.
        val startTime = when (chartType) {
            ChartType.DAILY -> {
                endTime / 86400 * 60 * 60 * 24 - 86400
            }
            ChartType.WEEKLY -> {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = endTime * 1000L
                val weekEnd = HearingHealthCalc.toStartOfWeek(calendar)
                weekEnd.set(Calendar.DAY_OF_MONTH, weekEnd.get(Calendar.DAY_OF_MONTH) - 2 * 7 + 1)
                (weekEnd.timeInMillis / 1000).toInt()
            }
            ChartType.MONTHLY -> {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = endTime * 1000L
                val weekEnd = HearingHealthCalc.toStartOfWeek(calendar)
                weekEnd.set(Calendar.DAY_OF_MONTH, weekEnd.get(Calendar.DAY_OF_MONTH) - 2 * 7 * 4 + 1)
                (weekEnd.timeInMillis / 1000).toInt()
            }
        }
        return startTime
    }

    /**
     * Rounds the bar index of timeStamp up to a whole number of pages of N bars. For example, with
     * N = 24, index 30 gives 48 and index 48 stays 48. Index 0 gives 0, so createEmptyBars then
     * returns no bars.
     */
    fun getBarCount(timeStamp: Int): Int {
        val index = toBarIndex(timeStamp)
        val barCount = HearingHealthCalc.getBarCount(chartType)
        return if (index % barCount == 0) {
            index
        } else {
            ((index / barCount) + 1) * barCount
        }
    }

}
