/*
 * Sorts devices and client ids using two kinds of test: whether a device's types match given names
 * through containsType, and whether a client id or serial number contains one of the fixed mark
 * strings. The id and serial tests are null-safe, so a missing value returns false rather than
 * throwing. Some functions repeat the same test under different names, and the aliases below only
 * delegate, so editing one check changes only the functions that call it.
 */
package com.baidu.duer.superapp.core.device

import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice

/**
 * 设备（端）过滤信息匹配规则
 */

const val SHOW_MARK = "iRGOQnWvzVqnDGioRY5EWHPbDz1Wv4mv"

const val TV_MARK = "zbpQ62MWtLDW0PcD2LBYK2G04t6H0CPS"

const val THIRD_PARTY_MARK_A = "KslFH5WXC4fZiB5pq7OZUmgZOSuwFqzc"

const val THIRD_PARTY_MARK_B = "TojHGhYfaZqyc1oWxmcvLTLBGGDScO5t"

const val VEHICLE_MARK = "PS7cF9hD9P5TBMxkVdXNVQrxPdudeNT3"

const val PRODUCT_CODE = "92101"

const val PAD_IMAGE_URL = "https://cdn.example/images/pad_default.png"

const val PRIMARY_CLIENT_MARK = "DmaG8084ZNQiS3XGpOcwZplYSQqyFhdV"

const val SECONDARY_CLIENT_MARK = "pc5zY839Fy980mKnW8QYOHSYb9lqIYbf"

const val RESERVED_CLIENT_MARK = "YR0WRcQCpGZElAq40ksA9ELFGwq3xhg7"

const val SPARE_CLIENT_MARK = "yCzQ4Q8ZPauUhcbZvHinB4sy4beD4rmM"

const val EXTRA_CLIENT_MARK = "wz92inzXdjPIBwOZ4B94lTiAYcmzGQof"


fun BaseDevice.isPrimaryClient(): Boolean {
    // This is a substring match, not an equality test, so an id that contains the mark anywhere
    // counts. A null id gives false through the == true comparison.
    return this.clientId?.contains(PRIMARY_CLIENT_MARK) == true
}

fun BaseDevice.isSecondaryClient(): Boolean {
    return this.clientId?.contains(SECONDARY_CLIENT_MARK) == true
}

fun BaseDevice.isMirrorOrThirdPartySpeaker(): Boolean {
    return this.containsType("general_mirror") || this.containsType("general_third_party_speaker")
}

fun BaseDevice.isDoorLock(): Boolean {
    return this.containsType("DOOR_LOCK")
}

fun BaseDevice.isThirdPartyClient(): Boolean {
    // Returns false for a null client id. Either mark is enough, so an id containing A or B
    // returns true.
    return this.clientId != null &&
            (this.clientId!!.contains(THIRD_PARTY_MARK_A) || this.clientId!!.contains(THIRD_PARTY_MARK_B))
}

fun BaseDevice.isVehicleClient(): Boolean {
    return this.clientId?.contains(VEHICLE_MARK) == true
}

fun BaseDevice.isShowVehicle(): Boolean {
    return this.containsType("general_show_vehicle")
}

/**
 * Takes a bare client id, for callers that hold no device object. isShowClient below works the
 * same way.
 */
fun isTvClient(clientId: String?): Boolean {
    return clientId?.contains(TV_MARK) == true
}

fun BaseDevice.isShowDevice(): Boolean {
    // Both parts must hold: the types must match general_show, and the device must be a
    // GeneralDevice whose sn contains SHOW_MARK. Any other subclass, or a null sn, gives false.
    return this.containsType("general_show") &&
            (this as? GeneralDevice)?.sn?.contains(SHOW_MARK) == true
}

fun isShowClient(clientId: String?): Boolean {
    return clientId?.contains(SHOW_MARK) == true
}

fun BaseDevice.isDoorLockOrScale(): Boolean {
    return this.containsType("DOOR_LOCK") || this.containsType("BODY_FAT_SCALE")
}

fun BaseDevice.isMirror(): Boolean {
    return this.containsType("general_mirror")
}

/**
 * Covers exactly these six type names. general_third_party_speaker and general_show_vehicle are
 * not among them.
 */
fun BaseDevice.isGeneralDevice(): Boolean {
    return this.containsType("general_show")
            || this.containsType("general_tv")
            || this.containsType("general_speak")
            || this.containsType("general_clock")
            || this.containsType("general_mirror")
            || this.containsType("general_watch")
}

/**
 * isThirdPartySpeaker, isThirdPartySpeakerDevice and isSpeakerDevice all test this one type, so
 * changing one does not change the others.
 */
fun BaseDevice.isThirdPartySpeaker(): Boolean {
    return this.containsType("general_third_party_speaker")
}

fun BaseDevice.isDoorLockDevice(): Boolean {
    return this.containsType("DOOR_LOCK")
}

fun BaseDevice.isThirdParty(): Boolean {
    // isShowDevice brings in the serial-number mark as well, so a general_show device without that
    // mark passes only through one of the other two conditions.
    if (isShowDevice() || isShowVehicle() || this.containsType("general_third_party")) {
        return true
    }
    return false
}

fun BaseDevice.isThirdPartySpeakerDevice(): Boolean {
    return this.containsType("general_third_party_speaker")
}

fun BaseDevice.isSpeakerDevice(): Boolean {
    return this.containsType("general_third_party_speaker")
}

/**
 * The same checks under the names other callers give them, after the marks' leading letters.
 */
fun BaseDevice.isDmaClient(): Boolean = isPrimaryClient()

fun BaseDevice.isPc5Client(): Boolean = isSecondaryClient()

fun isIrgoClient(clientId: String?): Boolean = isShowClient(clientId)

fun isZbpClient(clientId: String?): Boolean = isTvClient(clientId)

/** An under-control (IoT) device that is online can be connected to. */
fun UnderControlDevice.isConnectable(): Boolean = onlineStatus == true

/** The app supports an under-control device that has a settings page to show for it. */
fun UnderControlDevice.isSupported(): Boolean = !settingPageURL.isNullOrEmpty()
