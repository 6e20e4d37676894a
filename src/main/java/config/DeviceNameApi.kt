package config

/**
 * Renames a user's device: sends the new name for the user device id, then calls back once the request has ended.
 * Had through Skeleton.generateServiceInstance(DeviceNameApi::class.java); callers treat a missing service as
 * nothing to send.
 */
interface DeviceNameApi {
    fun requestDeviceInfo(name: String, userDeviceId: Long, callback: () -> Unit)
}
