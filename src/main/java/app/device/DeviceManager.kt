/*
 * Declares the contract for a device manager. It covers readiness and support checks, a mode
 * switch with an optional callback, lifecycle calls and cached user device id and cuid access. It
 * also covers connection and binding queries, and pairing and permission steps that need an
 * Activity.
 */
package app.device

import android.app.Activity
import android.content.Context

interface DeviceManager {

    /**
     * Device modes.
     */
    companion object Modes {
        /**
         * The modes are 0, 1 and 2, but getMode and switchToMode use plain Int, so nothing here
         * keeps callers within these three values.
         */
        const val modeOne = 0
        const val modeTwo = 1
        const val modeThree = 2
    }

    fun isReady(): Boolean

    fun isSupported(): Boolean

    fun isSwitching(): Boolean

    fun getMode(): Int

    /**
     * Callers can pass null for callback when they need no completion signal.
     */
    fun switchToMode(mode: Int, callback: (() -> Unit)?)

    fun reset()

    fun setup(cuid: String?, clientId: String?)

    fun isEnabled(): Boolean

    fun isActive(): Boolean

    fun updateUserDeviceIdCache(userDeviceId: String?)

    fun setUserDeviceId(userDeviceId: String?)

    fun getUserDeviceId(): String

    /**
     * Unlike getUserDeviceId, this delivers the id through the callback rather than as a return
     * value.
     */
    fun fetchUserDeviceId(callback: (String) -> Unit)

    fun setCuid(cuid: String?)

    fun getCuid(): String

    fun syncDevice()

    fun disconnect()

    fun start()

    fun stop()

    fun release()

    fun isConnected(): Boolean

    fun isAuthorized(): Boolean

    fun startPairing()

    fun initialize(context: Context)

    fun getBindingStatus(): Int

    fun refreshBinding(clientId: String?, cuid: String?)

    fun checkAvailability(callback: (Boolean) -> Unit)

    fun fetchBindingState(cuid: String?): Int

    fun clearCache()

    fun getAppName(context: Context): String

    fun setTopActivity(activity: Activity)

    fun requestPermissionsIfNeeded(activity: Activity)
}
