package app.speaker.callback

/**
 * The Skeleton service that opens a third-party device's settings by its type, client id and serial number
 * (DeviceSettingUtil, for a "general_third_party" device).
 */
interface ThirdPartySettingService {
    fun openSetting(type: String?, clientId: String?, deviceSn: String?)
}
