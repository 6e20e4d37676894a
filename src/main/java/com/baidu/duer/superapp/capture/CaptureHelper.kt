/*
 * Gathers smart-capture client logic in one singleton: date and duration formatting, turning a
 * video list into a flat timeline list, cloud calls through a proxy path, and DLP messages to and
 * from the device. Cloud calls go through buildProxyRequest. The fetch methods wait on
 * HttpClient.execute and cache their results in the public fields, and the Observable wrappers run
 * them on the RxJava io scheduler. The timeline builders group videos by day and hour and move
 * about-to-delete videos into appendExpiredSection; buildVideoGroups then fills empty hours
 * through markSlotsInRange. Initialising the object registers it as a DLP read listener, so device
 * pushes update captureMode.
 */
package com.baidu.duer.superapp.capture

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.capture.dlp.CaptureDeviceSpacePayload
import com.baidu.duer.superapp.capture.dlp.CaptureModePayload
import com.baidu.duer.superapp.capture.dlp.GetCaptureDeviceSpacePayload
import com.baidu.duer.superapp.capture.dlp.SetCaptureModePayload
import com.baidu.duer.superapp.capture.dlp.SetCaptureModePayload.LookBackInfo
import com.baidu.duer.superapp.commonui.pickerview.CustomCenterPickerDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.setDevice
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.client.IOnReadListener
import com.baidu.duer.superapp.dlp.model.DlpMessageModel
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.baidu.duer.superapp.service.capture.CapturePromotionVipInfo
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo.VideoItem
import com.baidu.duer.superapp.service.capture.CaptureWaterVideoInfo
import com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo
import com.baidu.duer.superapp.service.capture.UpdateCaptureModeEvent
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.ToServer
import io.reactivex.Observable
import com.alibaba.android.arouter.launcher.ARouter
import http.HttpClient
import http.ResponseUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import logging.Logger
import app.device2.sendMessage
import org.json.JSONException
import app.request.JsonRequest
import io.reactivex.schedulers.Schedulers
import model.DayItem
import model.EmptyState
import model.VideoCell
import model.VideoGroup
import org.greenrobot.eventbus.EventBus

/**
 * SmartCapture 相关的工具类
 */
@SuppressLint("StaticFieldLeak")
object CaptureHelper : IOnReadListener {

    /**
     * Shared log tag; CaptureDeviceSpaceCallback and CaptureSettingCallback also log under it.
     */
    const val logTag = "SmartCapture"

    /**
     * 当前的 CaptureMode
     */
    var captureMode: CaptureMode? = null

    /**
     * 最近一次从云端拉取的视频信息
     */
    var videoInfo: CaptureVideoInfo? = null

    /**
     * 推广界面的vip信息
     */
    var promotionVipInfo: CapturePromotionVipInfo.Data? = null

    /**
     * 监控简介信息
     */
    var monitorIntroductionInfo: MonitorIntroductionInfo? = null

    /**
     * Built lazily by showDurationPicker and kept for the object's lifetime; it feeds both picker
     * wheels, and toSlotOffset returns indexes into it.
     */
    private var timeSlots: List<String>? = null

    /**
     * Posts to the main looper; only disableViewsBriefly uses it, to restore clickability later.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * Application context used to resolve the today, yesterday and expired labels when building
     * day headers.
     */
    private var appContext: Context = BaseApplication.appContext

    /**
     * Returns a new formatter on each call. Below API N the pattern ends in 'Z', which expects an
     * RFC 822 offset such as +0800, and formatting uses UTC. From N on, 'XXX' expects ISO offsets
     * such as +08:00 or Z, and the FORMAT-category default locale is used.
     */
    fun isoDateFormat(): SimpleDateFormat {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").also {
                it.timeZone = TimeZone.getTimeZone("UTC")
            }
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault(Locale.Category.FORMAT))
        }
    }

    /**
     * Each format property below builds a new SimpleDateFormat on every read, in the default
     * locale and time zone, so no formatter instance is shared between callers or threads.
     */
    val hourMinuteFormat: SimpleDateFormat
        get() = SimpleDateFormat("HH:mm")

    val timeFormat: SimpleDateFormat
        get() = SimpleDateFormat("HH:mm:ss")

    val monthDayTimeFormat: SimpleDateFormat
        get() = SimpleDateFormat("MM月dd日 HH:mm")

    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy.MM.dd")

    val dateTimeFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy.MM.dd HH:mm")

    val chineseDateTimeFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

    /**
     * Midnight of the current day in the default zone. Milliseconds are not cleared, so the result
     * keeps the current millisecond value; showDurationPicker and toSlotOffset only use
     * differences between values built from it, where this cancels out.
     */
    fun startOfToday(): Calendar {
        val start = Calendar.getInstance()
        start.set(Calendar.HOUR_OF_DAY, 0)
        start.set(Calendar.MINUTE, 0)
        start.set(Calendar.SECOND, 0)
        return start
    }

    /**
     * 不足两位补零
     */
    fun padTwoDigits(time: Int):String {
        // Example: 7 -> "07", 12 -> "12".
        return if (time >= 10) {
            "$time"
        } else {
            "0$time"
        }
    }

    /**
     * format时长
     */
    fun formatDuration(second: Int?): String {
        var timeStr = ""
        if (second == null) {
            return timeStr
        }
        // Minutes and seconds are marked with ' and ''. Example: 125 -> 2'5'', 120 -> 2' (the
        // seconds are dropped when zero), 45 -> 0'45'', 0 -> an empty string; null also gives an
        // empty string.
        timeStr = if (second >= 60) {
            if (second % 60 == 0) {
                "${second / 60}'"
            } else {
                "${second / 60}'${second % 60}''"
            }
        } else if (second == 0) {
            ""
        } else {
            "0'$second''"
        }
        return timeStr
    }

    /**
     * 把type = 1 转换为"CAPTURE" type = 2 转换为"LOOKBACK"，其他为null
     */
    fun typeToName(type: Int): String? {
        return when (type) {
            1 -> "CAPTURE"
            2 -> "LOOKBACK"
            else -> null
        }
    }

    /**
     * parse iso date
     */
    fun parseIsoDate(isoString: String?): Date? {
        if (isoString == null) {
            return null
        }
        // Null input and any parse failure both yield null, so callers treat an unreadable start
        // time the same as a missing one.
        return try {
            isoDateFormat().parse(isoString)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * format hour
     */
    fun formatHourLabel(date: Date?): String {
        return if (date == null) {
            ""
        } else {
            // Date.getHours reads the hour in the default time zone and is not zero-padded: a 9:40
            // start gives "9:00". markSlotsInRange later reads the hour back by splitting this
            // title on ':'.
            val hour = date.hours
            "$hour:00"
        }
    }

    /**
     * format day label
     */
    fun formatDayLabel(targetCalendar: Calendar?, serverTime: Long?): String {
        // "Now" is the server time when it is given, otherwise the device clock, so Today and
        // Yesterday follow the server's date. A target one calendar day before "now" gets the
        // yesterday string; older or future dates fall back to yyyy.MM.dd.
        val nowCalendar = Calendar.getInstance()
        if (serverTime != null) {
            nowCalendar.time = Date(serverTime)
        }
        return if (targetCalendar == null) {
            ""
        } else if (isSameDay(targetCalendar, nowCalendar)) {
            appContext.resources.getString(R.string.capture_day_today)
        } else if (isYesterday(targetCalendar, nowCalendar)) {
            appContext.resources.getString(R.string.capture_day_yesterday)
        } else {
            dateFormat.format(targetCalendar.time)
        }
    }

    /**
     * format video day label
     */
    fun formatVideoDayLabel(iso: String?, serverTime: Long?): String {
        if (iso == null) {
            return ""
        }
        // Parse failures return an empty string instead of throwing; markSlotsInRange compares
        // these labels to decide whether two groups fall on the same day.
        try {
            val date = isoDateFormat().parse(iso)
            val calendar = Calendar.getInstance()
            calendar.time = date
            return formatDayLabel(calendar, serverTime)
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * format hour minute
     */
    fun formatHourMinute(hms: String?): String {
        if (hms == null) {
            return ""
        }
        // Converts HH:mm:ss to HH:mm, e.g. "08:30:15" -> "08:30"; null or unparseable input gives
        // an empty string.
        try {
            val date = timeFormat.parse(hms)
            return hourMinuteFormat.format(date)
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * format视频播放时间
     */
    fun formatIsoHourMinute(iso: String?): String {
        if (iso == null) {
            return ""
        }
        // Gives the time of day of an ISO timestamp in the device time zone, or an empty string on
        // null input or parse failure.
        try {
            val date = isoDateFormat().parse(iso)
            return hourMinuteFormat.format(date)
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * format ISO date-time
     */
    fun formatIsoDateTime(iso: String?): String {
        if (iso == null) {
            return ""
        }
        // Same handling as formatIsoHourMinute, but the output also carries the year, month and
        // day.
        try {
            val date = isoDateFormat().parse(iso)
            return chineseDateTimeFormat.format(date)
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * is same day
     */
    fun isSameDay(targetCalendar: Calendar?, nowCalendar: Calendar?): Boolean {
        // Compares the year, month and day-of-month fields, each in its own Calendar's zone. A
        // null on either side never counts as the same day, which is why the first video in each
        // grouping loop always opens a new day.
        return targetCalendar != null && nowCalendar != null
                && targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && targetCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)
                && targetCalendar.get(Calendar.DATE) == nowCalendar.get(Calendar.DATE)
    }

    /**
     * is yesterday
     */
    fun isYesterday(targetCalendar: Calendar?, nowCalendar: Calendar?): Boolean {
        // Clones "now" before subtracting a day, so the caller's Calendar is left unchanged;
        // Calendar.add carries the change across month and year boundaries.
        val yesterdayCalendar = (nowCalendar?.clone() as? Calendar)?.apply { add(Calendar.DATE, -1) }
        return isSameDay(targetCalendar, yesterdayCalendar)
    }

    /**
     * is different hour
     */
    fun isDifferentHour(videoDate: Date?, hourGroupDate: Date?): Boolean {
        // Date.day is the day of the week, not of the month. The callers only reach this check
        // after isSameDay has matched the calendar day. A null on either side counts as a
        // different hour.
        return hourGroupDate == null || videoDate == null || hourGroupDate.day != videoDate.day
                || hourGroupDate.hours != videoDate.hours
    }

    /**
     * 获取视频在当前时间段的开始和结束秒数
     */
    fun getVideoRangeInHour(videoItem: VideoItem): Pair<Float, Float>? {
        // Returns the clip's start and end as seconds from the top of the hour in which it starts.
        // The end is capped at 3600 when the clip runs into the next hour. Returns null when the
        // start time won't parse.
        val startDate = parseIsoDate(videoItem.recordStartTime) ?: return null

        val startCalendar = Calendar.getInstance()
        startCalendar.time = startDate

        // hourCalendar copies the start instant, so its milliseconds match startCalendar's and
        // cancel out in the subtractions below.
        val hourCalendar = Calendar.getInstance()
        hourCalendar.time = startCalendar.time
        hourCalendar.set(Calendar.MINUTE, 0)
        hourCalendar.set(Calendar.SECOND, 0)

        // Example: a start at 10:50:00 with 900 s gives a start offset of 3000 and an end of 3900,
        // which is at least 3600, so the result is (3000, 3600). With 300 s the end is 3300, so
        // the result is (3000, 3300).
        return if ((startCalendar.time.time + videoItem.durationInSecond * 1000 - hourCalendar.time.time) / 1000 >= 3600) { //结束时间在下一小时以后
            Pair(((startCalendar.time.time - hourCalendar.time.time) / 1000).toFloat(), 3600F)
        } else {
            Pair(
                ((startCalendar.time.time - hourCalendar.time.time) / 1000).toFloat(),
                ((startCalendar.time.time + (videoItem.durationInSecond * 1000) - hourCalendar.time.time) / 1000).toFloat()
            )
        }
    }

    /**
     * 给列表里的每个VideoGroup添加范围数据 (开始秒数、结束秒数) List<Pair<startRangeSecond: Float, endRangeSecond: Float>>
     */
    fun fillRangeData(list: ArrayList<Any>): ArrayList<Any> {
        // Mutates the list in place and returns the same list. Each VideoGroup gets one range per
        // cell whose start parses, appended to its existing ranges, so running this twice on the
        // same groups duplicates them.
        for (item in list) {
            if (item !is VideoGroup) continue
            item.cells.forEach { cell ->
                val range = getVideoRangeInHour(cell.videoItem)
                if (range != null) {
                    item.ranges.add(range)
                }
            }
        }
        return list
    }

    /**
     * 将VideoItem转换为VideoCell
     */
    fun wrapVideoItems(
        dayRow: Int,
        videoItemList: List<VideoItem>
    ): List<VideoCell> {
        // dayRow is the list index of the DayItem that owns these cells; buildVideoGroups, which
        // adds no DayItems, passes 0.
        return videoItemList.map { VideoCell(dayRow, it) }
    }

    /**
     * 添加“快过期”分组到数据列表并记录组索引
     */
    fun appendExpiredSection(
        data: ArrayList<Any>,
        aboutToDeleteVideoList: List<VideoItem>?,
        serverTime: Long?
    ) {
        // 添加快过期视频
        if (aboutToDeleteVideoList != null && aboutToDeleteVideoList.isNotEmpty()) {
            // Mirrors the grouping in buildVideoGroupsWithHeaders, but the output sits under a
            // leading expired header, and each VideoGroup gets the extra true argument.
            // dayGroupIndex points at the open day's DayItem, and groupIndexes collects its hour
            // groups' list indexes.
            var startCalendar: Calendar?
            var preStartCalendar: Calendar? = null
            var preHourDate: Date? = null
            var dayGroupIndex = -1
            var hourGroupIndex = -1
            val groupIndexes = ArrayList<Int>()
            val tempVideoList = ArrayList<VideoItem>()
            // The header is dated by the first item. If that item's start time won't parse, the
            // whole section is skipped, even when later items would parse.
            var lastStartDate = parseIsoDate(aboutToDeleteVideoList[0].recordStartTime)
            if (lastStartDate != null) {
                // This header DayItem takes true as its third argument and is never given group
                // indexes; the per-day DayItems are added beneath it.
                data.add(DayItem(appContext.resources.getString(R.string.capture_expired), lastStartDate, true))
            } else {
                return
            }

            // Flushes the buffered videos as one hour group titled with the previous video's hour
            // and records the group's index for the current day. It does nothing when the buffer
            // is empty, so the call for the very first item adds nothing.
            fun addHourGroup() {
                val startHour = formatHourLabel(preHourDate)
                if (tempVideoList.isNotEmpty()) {
                    data.add(VideoGroup(startHour, false, wrapVideoItems(dayGroupIndex, tempVideoList), true))
                    hourGroupIndex = data.lastIndex
                    groupIndexes.add(hourGroupIndex)
                }
            }

            for (videoItem in aboutToDeleteVideoList) {
                lastStartDate = parseIsoDate(videoItem.recordStartTime)
                startCalendar =
                    if (lastStartDate == null) null else Calendar.getInstance().apply { time = lastStartDate }
                videoItem.serverTime = serverTime

                // A new calendar day closes the open hour group, stores the finished day's group
                // indexes, and opens a new DayItem. An unparsable start also counts as a new day,
                // because null never matches. The indexes are copied with ArrayList() because
                // groupIndexes is cleared and reused.
                if (!isSameDay(preStartCalendar, startCalendar)) {
                    addHourGroup()
                    if (dayGroupIndex >= 0) {
                        (data[dayGroupIndex] as DayItem).setGroupIndexes(ArrayList(groupIndexes))
                        groupIndexes.clear()
                    }
                    // An unparsable start gets a DayItem dated now, with an empty label, because
                    // formatDayLabel returns an empty string for null.
                    data.add(DayItem(formatDayLabel(startCalendar, serverTime), lastStartDate ?: Date()))
                    dayGroupIndex = data.lastIndex
                    tempVideoList.clear()
                    preStartCalendar = startCalendar
                } else if (isDifferentHour(lastStartDate, preHourDate)) {
                    addHourGroup()
                    tempVideoList.clear()
                }
                tempVideoList.add(videoItem)
                // preHourDate always holds the last video added, and addHourGroup reads it for the
                // title.
                preHourDate = lastStartDate
            }
            // 处理最后一个小时组
            addHourGroup()
            // Stores the last day's group indexes, since no later day change will flush them.
            if (dayGroupIndex >= 0) {
                (data[dayGroupIndex] as DayItem).setGroupIndexes(ArrayList(groupIndexes))
            }
        }
    }

    /**
     * 构建发往 smart_capture 代理接口的请求。
     * 请求体格式: {"payload": {"clientId":"...", "deviceId":"...", 以及 params 中非空的参数}}
     */
    fun buildProxyRequest(
        url: String,
        clientId: String,
        deviceId: String,
        params: Map<String, Any?>? = null
    ): JsonRequest<String> {
        // Null values in params are dropped, and a params entry named clientId or deviceId
        // overwrites the value set above. Example: params {currentPage=0, tag=null} gives
        // {"payload":{"clientId":…,"deviceId":…,"currentPage":0}}.
        return JsonRequest(String::class.java, url, null).apply {
            val paramsJO = JSONObject()
            paramsJO["clientId"] = clientId
            paramsJO["deviceId"] = deviceId
            params?.entries?.forEach {
                if (it.value != null) {
                    paramsJO[it.key] = it.value
                }
            }
            val requestBodyJO = JSONObject()
            requestBodyJO["payload"] = paramsJO
            setBody(requestBodyJO.toJSONString())
        }
    }

    /**
     * 补齐各小时组之间空缺小时的空状态，并标记每个小时是否在 startTime~endTime 时段内
     */
    fun markSlotsInRange(
            list: ArrayList<Any>,
            startTime: String?,
            endTime: String?): ArrayList<Any> {
        val inRange: (Int) -> Boolean

        var hasRange = false
        var rangeStartHour = -1
        var rangeEndHour = -1
        var spanMidnight = false

        // Only the hour part of each time counts, e.g. "22:30:00" -> 22. When the start hour is at
        // or after the end hour, the range is treated as crossing midnight, so equal hours put
        // every hour in range. An unparsable hour sets both bounds to -1 while hasRange stays
        // true, so no hour is in range.
        if (startTime != null && startTime.isNotEmpty() && endTime != null && endTime.isNotEmpty()) {
            hasRange = true
            try {
                rangeStartHour = startTime.split(":")[0].toInt()
                rangeEndHour = endTime.split(":")[0].toInt()
                spanMidnight = rangeStartHour >= rangeEndHour
            } catch (e: Exception) {
                rangeStartHour = -1
                rangeEndHour = -1
                spanMidnight = false
            }
        }
        // Example: 22:00–06:00 crosses midnight, so hours 22, 23 and 0 through 6 are in range;
        // 08:00–18:00 covers 8 through 18 inclusive. When either time is missing or empty,
        // hasRange is false and every hour is out of range.
        inRange = { hour: Int ->
            if (spanMidnight) {
                (hour >= rangeStartHour || hour <= rangeEndHour) && hasRange
            } else {
                hour in rangeStartHour..rangeEndHour && hasRange
            }
        }

        var result = ArrayList<Any>()
        // The comparisons below fill gaps by counting down from the previous group's hour, so they
        // expect the hour groups of a day in descending order. preHour -1 and an empty preDayTime
        // mean that no group has been seen yet.
        if (list.size > 0) {
            var preHour = -1
            var preDayTime = ""
            for (item in list) {
                if (item is VideoGroup) {
                    // The day comes from the group's first cell and the hour from its title. The
                    // title must start with an integer hour, as formatHourLabel produces for a
                    // parsed date, or toInt() throws.
                    val dayTime = formatVideoDayLabel(item.cells[0].videoItem.recordStartTime,
                            item.cells[0].videoItem.serverTime)
                    val startHour = item.title.split(":")[0].toInt()
                    val endHour = startHour + 1
                    val sameDay = dayTime == preDayTime
                    // Fills a gap on the same day. Example: the previous group is 14:00 and this
                    // one is 10:00, so endHour is 11. The loop adds empty hours 13, 12 and 11,
                    // then this group.
                    if (preHour > endHour && sameDay) {
                        // 先填补与上一组之间空缺的小时
                        for (insertHour in endHour until preHour) {
                            result.add(EmptyState("${preHour - 1}:00", dayTime, inRange(preHour - 1)))
                            preHour--
                        }
                        result.add(item)
                    } else {
                        // 与上一组相邻，不需要填补
                        if (preHour == endHour && sameDay) {
                            result.add(item)
                        } else {
                            // 跨天：填补上一组当天0点之前和本组当天23点之后空缺的小时
                            if (preHour < startHour || !sameDay) {
                                if (preHour != -1) {
                                    if (preHour != 0) {
                                        for (insertHour in (preHour - 1) downTo 0) {
                                            result.add(EmptyState("${insertHour}:00", preDayTime, inRange(insertHour)))
                                        }
                                    }
                                    if (startHour != 23) {
                                        for (insertHour in 23 downTo (endHour)) {
                                            result.add(EmptyState("${insertHour}:00", dayTime, inRange(insertHour)))
                                        }
                                    }
                                }
                                result.add(item)
                            } else {
                                // Same start hour as the previous group on the same day; it is
                                // added without filling.
                                result.add(item)
                            }
                        }
                    }
                    // The state moves on to this group even when nothing was filled, so the next
                    // group is compared against it.
                    preHour = startHour
                    preDayTime = dayTime
                } else {
                    // Items that are not groups, such as day headers and the bare Any()
                    // placeholders, pass through unchanged and leave preHour and preDayTime as
                    // they were.
                    result.add(item)
                }
            }
            // Ranges are computed only after filling, on the VideoGroups carried into the result
            // list.
            result = fillRangeData(result)
        }
        return result
    }

    /**
     * 构建视频分组数据
     */
    fun buildVideoGroups(videoItems: List<VideoItem>?, serverTime: Long?, startTime: String, endTime: String): List<Any> {
        // Builds a timeline without DayItem rows; each group instead carries its own dayLabel. The
        // output starts and ends with a bare Any() placeholder.
        val timelineData: ArrayList<Any> = ArrayList<Any>()
        val hourTempList = ArrayList<VideoItem>()
        val aboutToDeleteVideoList = ArrayList<VideoItem>()
        var preStartCalendar: Calendar? = null
        var startCalendar: Calendar?
        var lastStartDate: Date? = null
        var preHourDate: Date? = null
        // Null or empty input returns a single placeholder and skips range marking entirely.
        if (videoItems == null || videoItems.isEmpty()) {
            timelineData.add(Any())
            return timelineData
        }
        timelineData.add(Any())

        fun addVideoGroup() {
            val startHour = formatHourLabel(preHourDate)
            if (hourTempList.isNotEmpty()) {
                // dayRow is fixed at 0 because this timeline has no DayItem rows to point at.
                val currentGroup = VideoGroup(startHour, false, wrapVideoItems(0, hourTempList))
                currentGroup.dayLabel = formatVideoDayLabel(currentGroup.cells[0].videoItem.recordStartTime,
                        currentGroup.cells[0].videoItem.serverTime)
                timelineData.add(currentGroup)
            }
        }
        for (videoItem in videoItems) {
            lastStartDate = parseIsoDate(videoItem.recordStartTime)
            startCalendar = if (lastStartDate == null) null else Calendar.getInstance().apply { time = lastStartDate }
            videoItem.serverTime = serverTime

            // About-to-delete videos are set aside for the expired section without touching
            // preHourDate, so they don't split the hour groups around them.
            if (videoItem.isAboutToDelete()) {
                aboutToDeleteVideoList.add(videoItem)
                continue
            }
            // Without day headers, a day change only closes the open hour group.
            if (!isSameDay(preStartCalendar, startCalendar)) {
                addVideoGroup()
                hourTempList.clear()
                preStartCalendar = startCalendar
            } else if (isDifferentHour(lastStartDate, preHourDate)) {
                addVideoGroup()
                hourTempList.clear()
            }
            hourTempList.add(videoItem)

            preHourDate = lastStartDate
        }

        // 添加最后一个小时组的视频分组
        addVideoGroup()

        // 添加快过期视频
        appendExpiredSection(timelineData, aboutToDeleteVideoList, serverTime)

        timelineData.add(Any())
        // The expired section's DayItems and groups also pass through markSlotsInRange, so gaps
        // are filled and ranges added for them as well.
        return markSlotsInRange(timelineData, startTime, endTime)
    }

    /**
     * 构建带日期行头的视频分组列表（不做空缺小时填充）
     */
    fun buildVideoGroupsWithHeaders(
        videoItems: List<VideoItem>?, serverTime: Long?
    ): List<Any> {
        val displayItems = ArrayList<Any>()
        var preStartCalendar: Calendar? = null
        var startCalendar: Calendar?
        var lastStartDate: Date? = null
        var preHourDate: Date? = null

        val hourTempList = ArrayList<VideoItem>()
        val aboutToDeleteVideoList = ArrayList<VideoItem>()
        // dayGroupIndex points at the open DayItem, and groupIndexes collects the list indexes of
        // its hour groups until the day closes.
        var dayGroupIndex = -1
        val groupIndexes = ArrayList<Int>()
        var hourGroupIndex = -1

        fun addVideoGroup() {
            val startHour = formatHourLabel(preHourDate)
            if (hourTempList.isNotEmpty()) {
                displayItems.add(VideoGroup(startHour, false, wrapVideoItems(dayGroupIndex, hourTempList)))
                hourGroupIndex = displayItems.lastIndex
                groupIndexes.add(hourGroupIndex)
            }
        }
        // A null list skips the loop, and appendExpiredSection adds nothing for an empty list, so
        // the result is then empty.
        videoItems?.forEach { videoItem ->
            lastStartDate = parseIsoDate(videoItem.recordStartTime)
            startCalendar = if (lastStartDate == null) null else Calendar.getInstance().apply { time = lastStartDate }
            videoItem.serverTime = serverTime

            // Expired items leave the day and hour state untouched and are grouped afterwards
            // under their own header.
            if (videoItem.isAboutToDelete()) {
                aboutToDeleteVideoList.add(videoItem)
                return@forEach
            }
            // A day change closes the hour group, copies the finished day's indexes into its
            // DayItem, and opens a new DayItem.
            if (!isSameDay(preStartCalendar, startCalendar)) {
                addVideoGroup()
                if (dayGroupIndex >= 0) {
                    (displayItems[dayGroupIndex] as DayItem).setGroupIndexes(ArrayList(groupIndexes))
                    groupIndexes.clear()
                }
                // An unparsable start gets a DayItem dated now with an empty label.
                displayItems.add(DayItem(formatDayLabel(startCalendar, serverTime), lastStartDate ?: Date()))
                dayGroupIndex = displayItems.lastIndex
                hourTempList.clear()
                preStartCalendar = startCalendar
            } else if (isDifferentHour(lastStartDate, preHourDate)) {
                addVideoGroup()
                hourTempList.clear()
            }
            hourTempList.add(videoItem)

            preHourDate = lastStartDate
        }
        // 添加最后一个小时组分组
        addVideoGroup()
        // Flushes the last day's group indexes, which no later day change would store.
        if (dayGroupIndex >= 0) {
            (displayItems[dayGroupIndex] as DayItem).setGroupIndexes(
                ArrayList(groupIndexes)
            )
        }
        // 添加快过期视频
        appendExpiredSection(displayItems, aboutToDeleteVideoList, serverTime)

        return displayItems
    }

    /**
     * 获取监控介绍
     */
    fun fetchMonitorIntroduction(clientId: String, deviceId: String): MonitorIntroductionInfo? {
        val req = buildProxyRequest(
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/getLookBackIntroduction",
            clientId,
            deviceId)
        // Waits for HttpClient.execute to return. A non-success response is logged and gives null.
        // A parse exception is swallowed and also gives null, leaving the cached
        // monitorIntroductionInfo unchanged; only a successful parse replaces it.
        val response = HttpClient.getInstance().execute(req)

        if (!ResponseUtils.isSuccess(response)) {
            Logger.tag(logTag).warn("getMonitorIntroductionInfo:: response not success, http code=${response?.code}, status=${ResponseUtils.getStatus(response)}")
            return null
        }
        if (response != null) {
            try {
                // The whole body is mapped to MonitorIntroductionInfo, unlike fetchCaptureMode,
                // which first extracts the data field.
                monitorIntroductionInfo = JSON.parseObject(response.body, MonitorIntroductionInfo::class.java)
                return monitorIntroductionInfo
            } catch (e: Exception) {
                /*neglect*/
            }
        }
        return null
    }

    /**
     * get video info from cloud
     */
    fun fetchVideoInfoPage(clientId: String, deviceId: String, currentPage: Int = 0): CaptureVideoInfo? {
        // Sends the page number and the fixed version "v1.1" to the look-back list path. A
        // successful parse replaces the cached videoInfo, which openVipIconClick later reads.
        val params = HashMap<String, Any>()
        params["currentPage"] = currentPage
        params["version"] = "v1.1"
        val req = buildProxyRequest("/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/getLookBackVideoList",
                clientId,
                deviceId,
                params)
        val response = HttpClient.getInstance().execute(req)

        if (!ResponseUtils.isSuccess(response)) {
            Logger.tag(logTag).warn("getVideoInfoFromCloud:: response not success, http code=${response?.code}, status=${ResponseUtils.getStatus(response)}")
            return null
        }
        if (response != null) {
            try {
                videoInfo = JSON.parseObject(response.body, CaptureVideoInfo::class.java)
                return videoInfo
            } catch (e: Exception) {
                /*neglect*/
            }
        }
        return null
    }

    /**
     * Works like fetchVideoInfoPage but calls the getVideoList path and adds tag only when it is
     * non-null. Both methods write the same videoInfo cache, so the last successful call wins.
     */
    fun fetchVideoInfoTagged(clientId: String, deviceId: String, currentPage: Int = 0, tag: Int? = null): CaptureVideoInfo? {
        val params = HashMap<String, Any>()
        params["currentPage"] = currentPage
        params["version"] = "v1.1"
        if (tag != null) {
            params["tag"] = tag
        }
        val req = buildProxyRequest("/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/getVideoList",
            clientId,
            deviceId,
            params)
        val response = HttpClient.getInstance().execute(req)

        if (!ResponseUtils.isSuccess(response)) {
            Logger.tag(logTag).warn("getVideoInfoFromCloud:: response not success, http code=${response?.code}, status=${ResponseUtils.getStatus(response)}")
            return null
        }
        if (response != null) {
            try {
                videoInfo = JSON.parseObject(response.body, CaptureVideoInfo::class.java)
                return videoInfo
            } catch (e: Exception) {
                /*neglect*/
            }
        }
        return null
    }

    /**
     * get水印视频信息 from cloud
     */
    fun fetchWaterVideoData(clientId: String, deviceId: String, videoId: String, videoType: String): CaptureWaterVideoInfo.Data? {
        // Unlike the other fetchers, this keeps no cache and returns only the data field; a failed
        // response, a parse error or a missing data field all yield null.
        val req = buildProxyRequest(
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/getwatervideo",
            clientId,
            deviceId,
            mapOf("videoId" to videoId, "videoType" to videoType)
        )
        val response = HttpClient.getInstance().execute(req)
        if (!ResponseUtils.isSuccess(response)) {
            Logger.tag(logTag).error("getWaterVideoInfoFromCloud:: response failure")
        } else if (response != null) {
            try {
                // The return inside let exits the whole function; a null data field falls through
                // to the final return null.
                JSON.parseObject(response.body, CaptureWaterVideoInfo::class.java)?.data?.let {
                    Logger.tag(logTag).info("getWaterVideoInfoFromCloud:: response success，status:${it.status}")
                    return it
                }
            } catch (e: Exception) {
                Logger.tag(logTag).error("getWaterVideoInfoFromCloud parse data error")
            }
        }
        return null
    }

    /**
     * 跳转vip购买链接
     */
    fun openVipPurchase() {
        // Reads the cached captureMode, so it does nothing while the mode, its vipInfo or the
        // purchase URL is null or empty.
        val purchaseUrl = captureMode?.vipInfo?.purchaseUrl
        if (!purchaseUrl.isNullOrEmpty()) {
            // All three web openers route to the same web activity with webview_type 1 and do
            // nothing for a null or empty URL.
            ARouter.getInstance()
                .build("/core/CommonWebActivity")
                .withString("web_url", purchaseUrl)
                .withInt("webview_type", 1)
                .navigation()
        }
    }

    /**
     * 跳转到VIP图标的点击链接
     */
    fun openVipIconClick() {
        // Depends on the videoInfo cached by the last successful video list fetch.
        val vipIconClickUrl = videoInfo?.data?.vipInfo?.vipIconClickUrl
        if (!vipIconClickUrl.isNullOrEmpty()) {
            ARouter.getInstance()
                .build("/core/CommonWebActivity")
                .withString("web_url", vipIconClickUrl)
                .withInt("webview_type", 1)
                .navigation()
        }
    }

    /**
     * 打开指定URL
     */
    fun openWebUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            ARouter.getInstance()
                .build("/core/CommonWebActivity")
                .withString("web_url", url)
                .withInt("webview_type", 1)
                .navigation()
        }
    }

    /**
     * 查询设备可用的存储空间
     */
    fun queryCaptureDeviceSpace(clientId: String?, deviceId: String?) {
        // Nothing is returned here. The callback only logs whether the send succeeded, and a
        // CaptureDeviceSpacePayload that later arrives is handled in onRead.
        val dlpHeader = Header("dlp.smart_capture", "GetCaptureAvailableSpace")
        val getCaptureDeviceSpacePayload = GetCaptureDeviceSpacePayload()
        val toServer = ToServer(dlpHeader, getCaptureDeviceSpacePayload)

        var device: GeneralDevice? = null
        // The given device is used only when both ids are non-null; otherwise the currently
        // selected device is used. If no GeneralDevice is found, the message is silently not sent.
        val baseDevice =
                if (clientId != null && deviceId != null)
                    DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
                else DeviceConnectionManager.getInstance().selectedDevice
        if (baseDevice is GeneralDevice) {
            device = baseDevice
        }

        device?.sendMessage(toServer, CaptureDeviceSpaceCallback())
    }

    /**
     * query capture mode
     */
    fun queryCaptureModeObservable(clientId: String, deviceId: String): Observable<CaptureMode> {
        // The fetch runs on subscription, on the io scheduler. A null result surfaces as onError
        // with a NullPointerException, and nothing is emitted if the subscriber disposed while the
        // request was running.
        return Observable.create<CaptureMode> { e ->
            val mode = fetchCaptureMode(clientId, deviceId)
            if (e.isDisposed) {
                return@create
            }
            if (mode == null) {
                e.onError(NullPointerException("queryCaptureMode error"))
            } else {
                e.onNext(mode)
                e.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * query PromotionVipInfo
     */
    fun queryPromotionVipInfoObservable(clientId: String, deviceId: String): Observable<CapturePromotionVipInfo.Data> {
        // Same pattern as queryCaptureModeObservable, including the same error message text.
        return Observable.create<CapturePromotionVipInfo.Data> { e ->
            val data = fetchPromotionVipInfo(clientId, deviceId)
            if (e.isDisposed) return@create
            if (data == null) {
                e.onError(NullPointerException("queryCaptureMode error"))
            } else {
                e.onNext(data)
                e.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * query video info
     */
    fun queryVideoInfoObservable(clientId: String, deviceId: String, currentPage: Int = 0): Observable<CaptureVideoInfo> {
        // Same pattern, wrapping fetchVideoInfoPage, so a successful emission has also replaced
        // the cached videoInfo.
        return Observable.create<CaptureVideoInfo> { e ->
            val info = fetchVideoInfoPage(clientId, deviceId, currentPage)
            if (e.isDisposed) return@create
            if (info == null) {
                e.onError(NullPointerException("queryVideoInfo error"))
            } else {
                e.onNext(info)
                e.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * query tagged video info
     */
    fun queryVideoInfoTaggedObservable(clientId: String, deviceId: String, currentPage: Int = 0, tag: Int? = null): Observable<CaptureVideoInfo> {
        // Same pattern, wrapping fetchVideoInfoTagged.
        return Observable.create<CaptureVideoInfo> { e ->
            val info = fetchVideoInfoTagged(clientId, deviceId, currentPage, tag)
            if (e.isDisposed) return@create
            if (info == null) {
                e.onError(NullPointerException("queryVideoInfo error"))
            } else {
                e.onNext(info)
                e.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * batch delete videos
     */
    fun batchDeleteVideos(clientId: String, deviceId: String, videoItems: List<VideoItem>?, videoType: String?): Boolean {
        // Ids are joined with commas, and a null id contributes an empty entry, e.g. [a, null, b]
        // -> "a,,b". A null list returns false without any request; an empty list still sends an
        // empty videoIds. A null videoType is dropped from the body by buildProxyRequest.
        val ids = videoItems?.joinToString(",") { it.id ?: "" } ?: return false
        val req = buildProxyRequest(
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/batchdeleteVideo",
            clientId,
            deviceId,
            mapOf("videoIds" to ids, "videoType" to videoType)
        )
        val response = HttpClient.getInstance().execute(req)
        return ResponseUtils.isSuccess(response)
    }

    /**
     * report video error
     */
    fun reportVideoError(clientId: String, deviceId: String, videoId: String?) {
        // A null or empty id sends nothing; otherwise the request is queued with enqueue, and its
        // outcome is not reported.
        if (videoId == null || videoId.isEmpty()) {
            return
        }
        val req = buildProxyRequest(
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/collecterror",
            clientId,
            deviceId,
            mapOf("videoId" to videoId)
        )
        HttpClient.getInstance().enqueue(req)
    }

    /**
     * 暂时禁用若干 View 的点击，500ms 后恢复
     */
    fun disableViewsBriefly(vararg views: View?) {
        // After 500 ms every passed view is made clickable again, even one that was unclickable
        // before this call. The delayed task holds references to the views until it runs.
        for (view in views) {
            view?.isClickable = false
        }
        mainHandler.postDelayed({
            for (view in views) {
                view?.isClickable = true
            }
        }, 500)
    }

    /*
     * 接收 DLP 推送的 CaptureMode 和设备存储空间消息
     */
    override fun onRead(message: DlpMessageModel?) {
        // Receives DLP messages because init registered this object. Each message is logged, and
        // only two payload types are handled.
        Logger.tag(logTag).info("mDlpOnReadListener:: $message")
        val payload = message?.event?.payload
        if (payload is CaptureModePayload) {
            // 设备推送了新的模式，更新captureMode
            if (!payload.mode.isNullOrEmpty()) {
                // A null or empty mode is ignored. Otherwise the cached mode is created, or its
                // fields are updated in place, so holders of the existing CaptureMode instance see
                // the change.
                if (this.captureMode == null) {
                    this.captureMode = CaptureMode(payload.mode, payload.startTime, payload.endTime)
                } else {
                    captureMode?.mode = payload.mode
                    captureMode?.startTime = payload.startTime
                    captureMode?.endTime = payload.endTime
                }
                val device = DeviceConnectionManager.getInstance().selectedDevice as? GeneralDevice
                // The push alone posts no UpdateCaptureModeEvent; that event comes only from the
                // cloud refresh, which fetchCaptureMode posts after it replaces the cache.
                if (device != null
                        && message.clientId == device.clientId
                        && message.deviceId == device.sn) { // 仅当推送来自当前选中的设备时才从云端刷新
                    fetchCaptureModeAsync(device.clientId, device.sn)
                }
            }
        } else if (payload is CaptureDeviceSpacePayload) {
            // The payload object itself is posted on the EventBus, and only when the device
            // reports no available space.
            if (!payload.hasAvailableSpace) { // 设备存储空间不足
                EventBus.getDefault().post(payload)
            }
        }
    }

    /*
     * get capture mode
     */
    fun fetchCaptureMode(clientId: String, deviceId: String): CaptureMode? {
        val req = buildProxyRequest(
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/getCaptureMode",
            clientId,
            deviceId
        )
        // The matching device is attached to the request only when both ids are non-empty.
        if (clientId.isNotEmpty() && deviceId.isNotEmpty()) {
            req.setDevice(DeviceConnectionManager.getInstance().findDevice(clientId, deviceId))
        }
        val response = HttpClient.getInstance().execute(req)
        if (!ResponseUtils.isSuccess(response)) {
            Logger.tag(logTag).warn("getCaptureModeFromCloud:: response not success, http code=${response?.code}, status=${ResponseUtils.getStatus(response)}")
            return null
        }
        if (response == null) return null
        // Maps the data field to CaptureMode. Unlike the other fetchers, parse exceptions are not
        // caught here and propagate to the caller; in the Observable wrapper they reach the
        // subscriber as onError.
        val json = JSON.parseObject(response.body)
        val captureMode = JSON.parseObject(json?.getString("data"), CaptureMode::class.java)
        // Times that SimpleDateFormat can't parse as HH:mm:ss are cleared; for example "22:00"
        // lacks seconds, fails the parse and becomes null.
        if (!isValidTime(captureMode?.startTime)) captureMode?.startTime = null
        if (!isValidTime(captureMode?.endTime)) captureMode?.endTime = null

        // The cache is replaced even when data is missing and the parse gives null; the event is
        // posted only for a non-null mode.
        this.captureMode = captureMode
        captureMode?.let { EventBus.getDefault().post(UpdateCaptureModeEvent(it)) }
        return captureMode
    }

    /**
     * 是否为合法的 HH:mm:ss 时间
     */
    private fun isValidTime(s: String?): Boolean {
        if (s == null) {
            return false
        }
        return try {
            timeFormat.parse(s)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * save video
     *
     * @return Pair<Int, String> 云端返回的 status 和 msg
     */
    fun saveVideo(clientId: String, deviceId: String, videoId: String?, videoType: String): Pair<Int, String> {
        // Int.MIN_VALUE with an empty message covers a missing id, a null response and an
        // unreadable body. ResponseUtils.isSuccess is not checked, so whatever status and msg the
        // body carries are returned, each with the same default when absent.
        if (videoId == null || videoId.isEmpty()) {
            return Pair(Int.MIN_VALUE, "")
        }
        val req = buildProxyRequest(
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/saveVideo",
            clientId,
            deviceId,
            mapOf("videoId" to videoId, "videoType" to videoType)
        )

        val response = HttpClient.getInstance().execute(req)
        if (response == null) return Pair(Int.MIN_VALUE, "")
        if (response.body != null) {
            try {
                val json = org.json.JSONObject(response.body as String)
                val code = json.optInt("status", Int.MIN_VALUE)
                val msg = json.optString("msg", "")
                return Pair(code, msg)
            } catch (e: JSONException) {
                /* neglect */
            }
        }
        return Pair(Int.MIN_VALUE, "")
    }

    /**
     * 向设备下发CaptureMode
     */
    fun pushCaptureMode(
            clientId: String?,
            deviceId: String?,
            captureMode: CaptureMode?,
            lookBackInfo: LookBackInfo?,
            callback: ((Boolean, String?, String?) -> Unit)?) {
        // Nothing is sent when both captureMode and lookBackInfo are null, and the callback is
        // then never invoked.
        if (captureMode == null && lookBackInfo == null) {
            return
        }
        val dlpHeader = Header("dlp.smart_capture", "SetCaptureMode")
        val setCaptureModePayload = SetCaptureModePayload()
        if (captureMode != null) {
            setCaptureModePayload.mode = captureMode.mode
            setCaptureModePayload.startTime = captureMode.startTime
            setCaptureModePayload.endTime = captureMode.endTime
        }
        // lookBackInfo goes into the payload as a JSON string rather than a nested object; without
        // a captureMode the mode fields keep the payload's initial values.
        setCaptureModePayload.lookBackInfo = JSON.toJSONString(lookBackInfo)
        val toServer = ToServer(dlpHeader, setCaptureModePayload)
        var device: GeneralDevice? = null
        // Device selection works as in queryCaptureDeviceSpace. If no GeneralDevice is found,
        // nothing is sent and the callback is never invoked.
        val baseDevice =
                if (clientId != null && deviceId != null)
                    DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
                else DeviceConnectionManager.getInstance().selectedDevice
        if (baseDevice is GeneralDevice) {
            device = baseDevice
        }

        device?.sendMessage(toServer, CaptureSettingCallback(callback))
    }

    /**
     * set push status
     */
    fun setPushEnabled(clientId: String, deviceId: String, open: Boolean): Boolean {
        // The flag is sent as act "open" or "close".
        val act = if (open) "open" else "close"
        val req = buildProxyRequest(
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/setcapturepush",
            clientId,
            deviceId,
            mapOf("act" to act)
        )
        val response = HttpClient.getInstance().execute(req)
        // Returns true only when the response reports success.
        return ResponseUtils.isSuccess(response)
    }

    /**
     * fetch promotion VIP info
     */
    fun fetchPromotionVipInfo(clientId: String, deviceId: String): CapturePromotionVipInfo.Data? {
        // Failures return null without logging. On success the data field replaces
        // promotionVipInfo, even when it is missing and parses to null.
        val req = buildProxyRequest("/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/getadvertisinginfo",
                clientId,
                deviceId)
        val response = HttpClient.getInstance().execute(req)
        if (!ResponseUtils.isSuccess(response)) {
            return null
        }
        if (response == null) return null
        val json = JSON.parseObject(response.body)
        val data = JSON.parseObject(json?.getString("data"), CapturePromotionVipInfo.Data::class.java)
        this.promotionVipInfo = data
        return data
    }

    /**
     * mark video played
     */
    fun markVideoPlayed(clientId: String, deviceId: String, videoId: String?, videoType: String) {
        // A null or empty id sends nothing; otherwise the request is queued with enqueue, and its
        // outcome is not reported.
        if (videoId == null || videoId.isEmpty()) {
            return
        }
        val req = buildProxyRequest(
            "/xiaoduapp/v1/proxy/post?server=smart_capture&path=/smartcapture/api/setVideoPlayed",
            clientId,
            deviceId,
            mapOf("videoId" to videoId, "videoType" to videoType)
        )

        HttpClient.getInstance().enqueue(req)
    }

    /**
     * 显示自定义时间段选择PickerView
     */
    fun showDurationPicker(
        context: Context, startTime: String?, endTime: String?, fragmentManager: FragmentManager,
        dataListener: (fragment: DialogFragment, startTime: String?, endTime: String?) -> Unit
    ) {
        // Builds 10-minute labels from 00:00 while the offset from midnight is under 24 hours,
        // giving 144 entries whose last one is 23:50; index n is n×10 minutes after midnight.
        if (timeSlots == null) {
            val slots = ArrayList<String>()
            val cal = startOfToday()
            val dayStart = cal.time.time
            while ((cal.time.time - dayStart) < 24 * 60 * 60 * 1000) {
                val time = hourMinuteFormat.format(cal.time)
                slots.add(time)
                cal.add(Calendar.MINUTE, 10)
            }
            timeSlots = slots
        }

        val pickerDialog = CustomCenterPickerDialog.Builder<String>()
            .setOnOptionsSelectListener { fragment: DialogFragment, option1: Int, option2: Int, option3: Int ->
                timeSlots!!.let {
                    // Both wheels index the same list, and out-of-range selections are ignored.
                    // Example: options 132 and 36 give "22:00:00" and "06:00:00". Nothing requires
                    // the start to come before the end; markSlotsInRange treats that case as
                    // crossing midnight.
                    if (option1 in it.indices && option2 in it.indices) {
                        dataListener(
                            fragment,
                            toFullTime(it[option1]),
                            toFullTime(it[option2])
                        )
                    }
                }
            }
            .setTitle(context.resources.getString(R.string.capture_setting_activity_capture_picker_title))
            .setWheelTitles(
                context.resources.getString(R.string.capture_setting_activity_picker_wheel1_title),
                context.resources.getString(R.string.capture_setting_activity_picker_wheel2_title)
            )
            .setCyclic(false)
        // The start selection defaults to slot 0 when null, and the end to the last slot (23:50).
        // Times off the 10-minute grid round down, e.g. "08:25:00" is 505 minutes and selects slot
        // 50 (08:20).
        pickerDialog
            .setPicker(timeSlots!!, timeSlots)
            .setSelectOptions(toSlotOffset(startTime ?: "00:00:00"), endTime?.let { toSlotOffset(it) } ?: timeSlots!!.lastIndex)
            .build()
            .show(fragmentManager, "CaptureDurationDialog")
    }

    /**
     * Turns a slot label HH:mm into HH:mm:ss with zero seconds, e.g. "06:00" -> "06:00:00", or
     * returns null if the label won't parse.
     */
    private fun toFullTime(s: String): String? {
        return try {
            val hm = hourMinuteFormat.parse(s)
            timeFormat.format(hm)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * HH:mm:ss 时间在当天所处的10分钟时间槽序号
     */
    private fun toSlotOffset(s: String?): Int {
        // Copies the parsed hour, minute and second onto today's midnight and divides the offset
        // by 600000 ms, which is 10 minutes. Example: "22:00:00" gives 79200000 / 600000 = 132.
        // Null or unparsable input maps to slot 0.
        if (s == null) {
            return 0
        }
        return try {
            val today = startOfToday()
            val target = Calendar.getInstance()
            target.time = today.time
            val parsed = Calendar.getInstance()
            parsed.time = timeFormat.parse(s)
            target.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY))
            target.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE))
            target.set(Calendar.SECOND, parsed.get(Calendar.SECOND))
            ((target.time.time - today.time.time) / 600000).toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Launches on GlobalScope's default dispatcher, so the blocking request leaves the caller's
     * thread. The result reaches others only through the cached captureMode and the
     * UpdateCaptureModeEvent that fetchCaptureMode posts.
     */
    fun fetchCaptureModeAsync(clientId: String, deviceId: String) {
        GlobalScope.launch {
            this@CaptureHelper.fetchCaptureMode(clientId, deviceId)
        }
    }

    /**
     * Runs on first access to CaptureHelper. Registering here means onRead receives device pushes
     * only after some code has touched this object.
     */
    init {
        DlpClientManager.getInstance().addOuterReadListener(this)
    }
}
