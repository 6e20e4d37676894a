/*
 * Helpers for watch sessions: fixed platform constants, session ids and times, the logged-in user
 * id and lookup of a connected watch.
 */
package watch2

import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.member.utilities.getLoginUserId

/**
 * 手表设备与会话相关的辅助方法
 */
object WatchDeviceHelper {

    /**
     * 应用标识 AppKey
     */
    const val appKey = "YOUR_APP_KEY"

    /**
     * 认证超时时间
     */
    const val timeoutSeconds = 60

    /**
     * 对接平台标识
     */
    const val platformCode = "004"

    /**
     * Appends the current epoch milliseconds to the id, e.g. "42" at 1000 ms gives "421000".
     */
    fun createSessionId(userDeviceId: String): String {
            return userDeviceId + System.currentTimeMillis()
    }

    //当前时间总秒数
    fun currentTimeSeconds(): Long {
        // Integer division truncates, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000L
    }

    fun currentUserId(): Long {
        return getLoginUserId()
    }

    fun findWatchByUserDeviceId(userDeviceId: Long): WatchDevice? {
        // Scans the devices containing general_watch and returns the first with a matching id, or
        // null if none match.
        for (device in DeviceConnectionManager.getInstance().getDevicesContaining<WatchDevice>("general_watch")) {
            if (device.getUserDeviceId() == userDeviceId)
                return device
        }
        return null
    }
}
