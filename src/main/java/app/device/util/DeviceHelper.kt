/*
 * Stateless helpers that turn device and location data into display text and read the current
 * device through the Skeleton service registry. Time inputs are seconds since the epoch and are
 * formatted in the default time zone. Day boundaries come from getTodayStartSeconds minus whole
 * days of 86400 seconds. Device lookups either ask DeviceManager for a value, falling back to a
 * default when that chain yields null, or read the selected device from DeviceConnectionManager.
 * Location strings put longitude before latitude, and formatLatLng, parseLatLng and
 * parseLocationList all keep that order.
 */
package app.device.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.mapapi.model.LatLng
import app.device.DeviceManager
import app.map2.MarkerState
import app.util5.DateUtils
import member.CircleProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DeviceHelper {

    /**
     * 日期格式化
     */
    fun formatDateTime(seconds: Long): String {
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
        // The input is in seconds, so it is scaled to milliseconds for both the formatter and
        // DateUtils.isToday.
        val timeMillis = seconds * 1000L
        val dateTime = dateFormat.format(timeMillis)
        if (DateUtils.isToday(timeMillis)) {
            try {
                // For today the date part is dropped and only the text after the last space, the
                // HH:mm time, is kept, so 14:05 today prints as 今天 14:05; on any failure the full
                // formatted text is returned.
                val splits = dateTime.split(" ")
                return if (splits.isNotEmpty()) {
                    "今天 ${splits[splits.size - 1]}"
                } else {
                    dateTime
                }
            } catch (e: Exception) {
                return dateTime
            }
        }
        return dateTime
    }

    /**
     * 时间戳转换为位置时间展示
     */
    fun formatLocationInfo(seconds: Long, type: Int): String {
        // Joins the formatted time and the location label with a middle dot, for example 今天 14:05
        // · GPS定位 for type 2.
        return formatDateTime(seconds) + " · " + formatLocationType(type)
    }

    /**
     * 位置类型转换成位置类型描述
     */
    fun formatLocationType(type: Int): String {
        // Only the three TYPE_ constants map to their own labels; any other value, negatives
        // included, reads as 网络定位.
        return when (type) {
            TYPE_LBS -> "LBS定位"
            TYPE_SMART -> "智能定位"
            TYPE_GPS -> "GPS定位"
            else -> "网络定位"
        }
    }

    /**
     * 重复类型转换为重复类型描述
     */
    fun formatRepeatText(repeatType: String?, repeatDays: String?): String? {
        // A null or unrecognized repeatType yields null, not the 点击设置 placeholder.
        return when (repeatType) {
            "WEEKLY" -> formatWeekDays(repeatDays)
            "ONCE" -> {
                // For ONCE, repeatDays is read as a yyyyMMdd day and reprinted with year, month
                // and day characters; input that fails to parse reaches the catch and gives 点击设置,
                // and since parsing is lenient by default, an out-of-range month or day rolls over
                // instead of failing.
                val formatter = SimpleDateFormat("yyyyMMdd")
                try {
                    val date = formatter.parse(repeatDays)
                    val dateFormatter = SimpleDateFormat("yyyy年MM月dd日")
                    return dateFormatter.format(date)
                } catch (e: Exception) {
                    "点击设置"
                }
            }
            "DAILY" -> "每天"
            "WEEKEND" -> "周末"
            "WEEKDAYS" -> "工作日"
            else -> null
        }
    }

    /**
     * 重复天数转换为重复天数描述
     */
    fun formatWeekDays(days: String?): String? {
        // A null argument goes straight to the 点击设置 placeholder.
        if (days != null) {
            // split always yields at least one element, so an empty string becomes one empty token
            // that matches no day and returns an empty string.
            val split = days.split(",")
            if (split.isNotEmpty()) {
                var formatText = ""
                var repeatCount = 0
                // Each day is tested once with contains, so the output follows Monday-to-Sunday
                // order whatever the input order, duplicates count once, and tokens outside 1 to 7
                // or with spaces are ignored; for example 3,1,3 gives 周一、周三.
                if (split.contains("1")) {
                    formatText += "周一、"
                    repeatCount++
                }
                if (split.contains("2")) {
                    formatText += "周二、"
                    repeatCount++
                }
                if (split.contains("3")) {
                    formatText += "周三、"
                    repeatCount++
                }
                if (split.contains("4")) {
                    formatText += "周四、"
                    repeatCount++
                }
                if (split.contains("5")) {
                    formatText += "周五、"
                    repeatCount++
                }
                if (split.contains("6")) {
                    formatText += "周六、"
                    repeatCount++
                }
                if (split.contains("7")) {
                    formatText += "周日、"
                    repeatCount++
                }
                if (formatText.isNotEmpty()) {
                    // Drops the trailing separator left by the last matched day.
                    formatText = formatText.substring(0, formatText.length - 1)
                }
                // When all seven days match, the result collapses to 每天 instead of listing them.
                if (repeatCount == 7) {
                    return "每天"
                }
                return formatText
            }
        }
        return "点击设置"
    }

    fun getDeviceTypeName(): String {
        // Falls back to 手表 when either the service instance or its returned value is null.
        return Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            ?.getUserDeviceId() ?: "手表"
    }

    fun getDeviceSn(): String {
        return Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            ?.getCuid() ?: ""
    }

    /**
     * 获取刷新时间间隔
     */
    fun getRefreshInterval(): Int {
        // Uses 10 when DeviceManager cannot be obtained or returns null.
        return Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.getBindingStatus()
            ?: 10
    }

    fun fetchDeviceName(callback: (String) -> Unit) {
        // Does nothing, and never invokes callback, when no DeviceManager instance is available.
        Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            ?.fetchUserDeviceId(callback)
    }

    fun isDeviceConnected(): Boolean {
        // Returns false when no device is selected; otherwise it is true only for connectionState
        // 2.
        return DeviceConnectionManager.getInstance().selectedDevice?.connectionState == 2
    }

    fun isDeviceOwner(): Boolean {
        // True only when the selected device is a GeneralDevice whose isOwner returns true; every
        // other case is false.
        return (DeviceConnectionManager.getInstance().selectedDevice as? GeneralDevice)?.isOwner() == true
    }

    fun getAppChannel(context: Context): String {
        return Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            ?.getAppName(context) ?: ""
    }

    fun getDeviceId(): Long {
        // Returns 0 when nothing is selected or when the selection is not a GeneralDevice.
        return (DeviceConnectionManager.getInstance().selectedDevice as? GeneralDevice)?.getUserDeviceId()
            ?: 0
    }

    /**
     * 获取当天0点的秒级时间戳
     */
    fun getTodayStartSeconds(): Long {
        // Local midnight in the default time zone, truncated to whole seconds.
        val todayStart = Calendar.getInstance()
        todayStart.time = Date()
        todayStart[Calendar.HOUR_OF_DAY] = 0
        todayStart[Calendar.MINUTE] = 0
        todayStart[Calendar.SECOND] = 0
        todayStart[Calendar.MILLISECOND] = 0
        return todayStart.timeInMillis / 1000L
    }

    fun getDayBeforeYesterday(): Long {
        // Today's midnight minus two days of 86400 seconds, that is, minus 172800.
        return getTodayStartSeconds() - 2 * 24 * 3600
    }

    fun getYesterdayStart(): Long {
        // Today's midnight minus one day of 86400 seconds.
        return getTodayStartSeconds() - 24 * 3600
    }

    /**
     * 在线时返回 "电量：n%"，电量不在0~100之间时返回“在线”，离线返回“”
     */
    fun formatBatteryStatus(isOnline: Boolean, battery: Int): String {
        if (isOnline) {
            // Both ends are inclusive, so 0 shows 电量：0%, while -1 or 101 shows 在线.
            return if (battery in 0..100) {
                "电量：$battery%"
            } else {
                "在线"
            }
        }
        return ""
    }

    fun openDeviceSettings(activity: Activity) {
        // Delegates to DeviceManager.requestPermissionsIfNeeded with the activity; nothing happens
        // if the service cannot be obtained.
        Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            ?.requestPermissionsIfNeeded(activity)
    }

    fun openDeviceHelp(activity: Activity) {
        // Only passes the activity to DeviceManager.setTopActivity; no page is opened here.
        Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            ?.setTopActivity(activity)
    }

    /**
     * 获取一个时间戳为day天前的0点时刻，比如现在是6月29日，那么2代表6月27日0点时刻
     */
    fun getTimestampDaysAgo(offset: Int): Long {
        // Negative offsets are clamped to today instead of moving into the future.
        if (offset < 0) {
            return getTodayStartSeconds()
        }
        // Example: offset 2 gives today's midnight minus 172800 seconds.
        return getTodayStartSeconds() - offset * 24 * 3600
    }

    /**
     * 计算最近的一次时间
     */
    fun formatRelativeTime(timestamp: Long): String {
        // Both values are in seconds; a timestamp in the future gives a negative difference and
        // lands in the 刚刚 branch.
        val currentTime = System.currentTimeMillis() / 1000
        val timeDifference = currentTime - timestamp
        if (timeDifference < 60) {
            return "刚刚"
        }
        // Whole units are floored: 150 s gives 2分钟前, 7200 s gives 2小时前, and 200000 s gives 2天前.
        if (timeDifference in 60..3599) {
            return "${timeDifference / 60}分钟前"
        }
        if (timeDifference in 3600..86399) {
            return "${timeDifference / 3600}小时前"
        }
        return "${timeDifference / (24 * 3600)}天前"
    }

    fun showAuthDialog(context: Context, titleResId: Int, messageResId: Int, authType: MemberAuthType) {
        // Owners get the grant tip from CircleProvider, and no dialog is built.
        if (isDeviceOwner()) {
            Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
                ?.showGrantAuthTip(authType)
            return
        }
        // Non-owners see a cancelable dialog: its positive button sends an auth request for
        // authType, and its negative button runs the empty onCancelClick.
        CommonDialog.Builder(context).apply {
            setTitle(titleResId)
            setMessageResWithGravity(messageResId, Gravity.CENTER)
            setPositiveButton(R.string.map_member_user_detail_apply_auth_send) { sendApplyAuth(authType, it) }
            setConfirmTextColor(Color.parseColor("#3C77FC"))
            setNegativeButton(R.string.map_member_user_detail_apply_auth_cancel) { onCancelClick(it) }
            setCancelable(true)
            show()
        }
    }

    private fun sendApplyAuth(authType: MemberAuthType, it: View) {
        // Sends the request through CircleProvider without reading the clicked View; nothing is
        // sent if the provider is unavailable.
        Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)?.sendApplyAuthReq(authType)
    }

    private fun onCancelClick(it: View) {
    }

    /**
     * Location type codes that formatLocationType maps to labels.
     */
    const val TYPE_LBS = 0

    const val TYPE_SMART = 1

    const val TYPE_GPS = 2

    /**
     * 将位置点列表转换为经纬度列表
     */
    fun toLatLngList(locationinfos: List<MarkerState>): List<LatLng> {
        val latLngList = mutableListOf<LatLng>()
        // Keeps the input order, with one position per marker.
        locationinfos.forEach {
            latLngList.add(it.position)
        }
        return latLngList
    }

    /**
     * 经纬度转换为 "经度,纬度" 字符串
     */
    fun formatLatLng(latLng: LatLng?): String? {
        if (latLng == null) {
            return null
        }
        // Longitude comes first, for example 121.5,31.2; parseLatLng reads this same order back.
        return "${latLng.longitude},${latLng.latitude}"
    }

    /**
     * 解析 "经度,纬度" 字符串
     */
    fun parseLatLng(location: String?): LatLng? {
        location?.let {
            try {
                // Exactly two comma-separated parts are required; a non-numeric part throws inside
                // the try and also yields null.
                val split = it.split(",")
                if (split.size != 2) {
                    return null
                }
                // LatLng takes latitude first, so the second field is passed before the first.
                return LatLng(split[1].toDouble(), split[0].toDouble())
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    /**
     * 解析轨迹点列表
     */
    fun parseLocationList(sourceStr: String?): List<MarkerState> {
        //解析数据为一个数组locations.
        //每个节点的内容构成：时间戳,经度,纬度,endIndex,index
        // { "locations": [
        //      "1622043534,121.474674,31.233807,50,1",
        //      "1622043534,121.476674,31.233807,50,1",
        //      "1622043534,121.478674,31.234807,50,1",
        //      "1622043534,121.484674,31.235807,50,1",
        //      "1622043534,121.494674,31.236807,50,1",
        //      "1622043534,121.494674,31.237807,50,1"
        // ]}

        val locationList = mutableListOf<MarkerState>()
        // Any exception, whether from malformed JSON, a missing locations array, a non-string
        // entry or a bad number, ends parsing and returns the markers built so far, possibly none.
        try {
            val jsonObj = JSON.parseObject(sourceStr)
            val locations = jsonObj.getJSONArray("locations")
            for (l in locations) {
                val s = l as String
                val split = s.split(",")
                // Entries without exactly five fields are skipped instead of aborting the whole
                // list.
                if (split.size != 5) {
                    continue
                }
                val marker = MarkerState()
                marker.timestamp = split[0].toLong()
                // Field 1 is longitude and field 2 is latitude, swapped into LatLng's
                // latitude-first order.
                marker.position = LatLng(split[2].toDouble(), split[1].toDouble())
                marker.endIndex = split[3].toInt()
                marker.index = split[4].toInt()
                locationList.add(marker)
            }
        } catch (e: Exception) {
        }
        return locationList
    }

    /**
     * 轨迹模拟数据
     */
    fun getMockLocationsJson(): String {
        // Six entries in the timestamp,longitude,latitude,endIndex,index format that
        // parseLocationList accepts.
        return "{\"locations\":[\"1622043534,121.474674,31.233807,50,1\",\"1622043534,121.476674,31.233807,50,1\",\"1622043534,121.478674,31.234807,50,1\",\"1622043534,121.484674,31.235807,50,1\",\"1622043534,121.494674,31.236807,50,1\",\"1622043534,121.494674,31.237807,50,1\"]}"
    }
}
