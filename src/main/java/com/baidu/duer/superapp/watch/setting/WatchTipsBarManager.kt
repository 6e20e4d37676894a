/*
 * Records, per selected device, whether each of three tips has been shown, and runs a timer that
 * fires at the edges of today's active durations from WatchSettingManager. startTipSchedule keeps
 * the enabled durations whose week mask covers today and turns their times into today's epoch
 * millis. It then sorts these spans and merges overlaps into mergedDurations. getNextDelay drops
 * spans that have passed and returns the time to the next start or to the current end. Each timer
 * firing hops to the main looper and reschedules until no spans remain, and getCurrentTipEndText
 * reads the same list.
 */
package com.baidu.duer.superapp.watch.setting

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.device.BindType
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.watch.setting.bean.DurationTipsBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus

class WatchTipsBarManager {

    /**
     * Keyed by userDeviceId and held only in memory, so every flag starts unset again in a new
     * process.
     */
    private val tipShownA = HashMap<Long, Boolean?>()
    private val tipShownB = HashMap<Long, Boolean?>()
    private val tipShownC = HashMap<Long, Boolean?>()
    private var timer: Timer? = null
    private val mergedDurations = ArrayList<DurationTipsBean>()

    fun isTipShownA(): Boolean {
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        // With no GeneralDevice or no userDeviceId selected, the tip counts as already shown.
        val generalDevice = selectedDevice as? GeneralDevice ?: return true
        val userDeviceId = generalDevice.dlpDevice?.userDeviceId ?: return true
        return tipShownA.get(userDeviceId) == true
    }

    fun isTipShownC(): Boolean {
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        val generalDevice = selectedDevice as? GeneralDevice ?: return true
        val userDeviceId = generalDevice.dlpDevice?.userDeviceId ?: return true
        return tipShownC.get(userDeviceId) == true
    }

    fun isTipShownB(): Boolean {
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        val generalDevice = selectedDevice as? GeneralDevice ?: return true
        val userDeviceId = generalDevice.dlpDevice?.userDeviceId ?: return true
        return tipShownB.get(userDeviceId) == true
    }

    fun markTipShownA() {
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        val generalDevice = selectedDevice as? GeneralDevice ?: return
        val userDeviceId = generalDevice.dlpDevice?.userDeviceId ?: return
        // Marking does nothing when no device id can be found.
        tipShownA.put(userDeviceId, true)
    }

    fun markTipShownC() {
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        val generalDevice = selectedDevice as? GeneralDevice ?: return
        val userDeviceId = generalDevice.dlpDevice?.userDeviceId ?: return
        tipShownC.put(userDeviceId, true)
    }

    fun markTipShownB() {
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        val generalDevice = selectedDevice as? GeneralDevice ?: return
        val userDeviceId = generalDevice.dlpDevice?.userDeviceId ?: return
        tipShownB.put(userDeviceId, true)
    }

    fun startTipSchedule() {
        // This runs first because the merge below appends to mergedDurations, and any leftover
        // spans or an old timer would otherwise remain.
        clearSchedule()
        timer = Timer()
        try {
            val now = System.currentTimeMillis()
            val today = Date()
            val dateSdf = SimpleDateFormat("yyyy-MM-dd")
            val dateTimeSdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val todayStr = dateSdf.format(today)
            val rawList = ArrayList<DurationTipsBean>()
            val durations = WatchSettingManager.getInstance().durations
            for (duration in durations) {
                if (duration.status == 0) continue
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = now
                // index into the 7-char week mask, Monday first
                val index = (calendar[Calendar.DAY_OF_WEEK] + 5) % 7
                val week = duration.week
                if (week == null || week.length != 7) continue
                if (week[index] != '1') continue
                if (TextUtils.isEmpty(duration.startTime) || TextUtils.isEmpty(duration.endTime)) continue
                val bean = DurationTipsBean()
                // A time that fails to parse throws, and the catch below then ends the whole build
                // with no task scheduled.
                bean.start = dateTimeSdf.parse(todayStr + " " + duration.startTime)?.time ?: -1
                bean.end = dateTimeSdf.parse(todayStr + " " + duration.endTime)?.time ?: -1
                if (bean.start > 0 && bean.end > 0) {
                    rawList.add(bean)
                }
            }
            rawList.sortWith(Comparator { o1, o2 -> (o1.start - o2.start).toInt() })

            // merge overlapping durations
            var currentIndex = -1
            for (bean in rawList) {
                // The list is sorted, so checking only the last merged span is enough. For
                // example, 09:00–10:00 and 09:30–11:00 become 09:00–11:00, and a span that starts
                // exactly at the previous end is joined too.
                if (currentIndex != -1 && bean.start <= mergedDurations[currentIndex].end) {
                    mergedDurations[currentIndex].end = maxOf(
                        mergedDurations[currentIndex].end,
                        bean.end
                    )
                } else {
                    mergedDurations.add(bean)
                    currentIndex++
                }
            }

            val delay = getNextDelay()
            scheduleTimer(delay)
        } catch (_: Exception) {
        }
    }

    fun clearSchedule() {
        timer?.cancel()
        timer = null
        mergedDurations.clear()
    }

    private fun getNextDelay(): Long {
        // This event is posted on every call, including the final one that returns -1.
        EventBus.getDefault().post(BindType(1))
        val now = System.currentTimeMillis()
        val iterator = mergedDurations.iterator()
        while (iterator.hasNext()) {
            val durationItem = iterator.next()
            // For spans 08:00–09:00 and 10:00–11:00 with now at 09:30, the first span is removed
            // and 30 minutes is returned to wake at 10:00.
            if (durationItem.start > now) {
                return durationItem.start - now
            } else if (now > durationItem.end) {
                iterator.remove()
            } else {
                return durationItem.end - now
            }
        }
        // An empty list gives -1, which scheduleTimer takes as the signal to stop.
        return -1
    }

    fun getCurrentTipEndText(): String? {
        val now = System.currentTimeMillis()
        val iterator = mergedDurations.iterator()
        while (iterator.hasNext()) {
            val durationItem = iterator.next()
            // One-second margins at both edges mean that within a second of a start or end, no
            // span is reported.
            if (durationItem.start > now + 1000) {
                continue
            } else if (now > durationItem.end - 1000) {
                continue
            } else {
                try {
                    val endDate = Date(durationItem.end)
                    val sdf = SimpleDateFormat("HH:mm")
                    return sdf.format(endDate)
                } catch (_: Exception) {
                    return null
                }
            }
        }
        return null
    }

    private fun scheduleTimer(delay: Long) {
        // Once stopped this way, the timer is gone, and only a new startTipSchedule brings it
        // back.
        if (delay < 0) {
            timer?.cancel()
            timer = null
            return
        }
        // If clearSchedule has nulled the timer, nothing is scheduled. The task posts to the main
        // looper, so getNextDelay and the next scheduling run there rather than on the timer
        // thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post { scheduleTimer(getNextDelay()) }
            }
        }, delay)
    }

    companion object {
        const val TAG: String = "WatchTipsBarManager"

        @JvmStatic
        val INSTANCE: WatchTipsBarManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WatchTipsBarManager()
        }

        /** INSTANCE under the name its callers use. */
        @JvmStatic
        fun getInstance(): WatchTipsBarManager = INSTANCE
    }
}
