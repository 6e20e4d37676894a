package app.util3

import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.service.contact.ContactInfo
import contacts2.isValidPhoneNumber as isPhoneNumber

/**
 * The contacts screens' device rules. A device of the phone contacts (UserPhoneDevice) is told by the client type
 * that the supported-device list gives its client id (MIRROR, WATCH, LOUDSPEAKER, CLOCK, SHOW, TV, the types the
 * contacts request asks for); it is connected when it is the selected device and that one is connected (state 2).
 */
object ContactUtils {

    private fun clientType(device: UserPhoneDevice?): String? =
        DeviceConnectionManager.getInstance().findSupportedItemByClient(device?.clientId)?.clientType

    fun isMirrorDevice(device: UserPhoneDevice?): Boolean = clientType(device) == "MIRROR"

    fun isWatchDevice(device: UserPhoneDevice?): Boolean = clientType(device) == "WATCH"

    fun isTvDevice(device: UserPhoneDevice?): Boolean = clientType(device) == "TV"

    fun isKnownShowDevice(device: UserPhoneDevice?): Boolean = clientType(device) == "SHOW"

    fun isSpeakerOrClockDevice(device: UserPhoneDevice?): Boolean =
        clientType(device).let { it == "LOUDSPEAKER" || it == "CLOCK" }

    fun isDeviceConnected(device: UserPhoneDevice?): Boolean {
        val selected = DeviceConnectionManager.getInstance().getSelectedDevice() ?: return false
        return device != null && selected.connectionState == 2
                && selected.clientId == device.clientId && selected.sn == device.deviceId
    }

    /** The selected device is a connected speaker or clock (its call history is the speaker's). */
    fun isConnectedSpeakerOrClock(): Boolean {
        val selected = DeviceConnectionManager.getInstance().getSelectedDevice() ?: return false
        return selected.connectionState == 2
                && (selected.containsType("general_speak") || selected.containsType("general_clock"))
    }

    fun isValidPhoneNumber(number: String): Boolean = isPhoneNumber(number)

    /** A contact's key, as the watch contacts make it: its uid for a user of the app, else its phone number. */
    fun toContactKey(info: ContactInfo): String = if (info.isDuer) info.dumiUid + "@dumiUid" else info.phone + "@tel"

    /** A device's contact key, in the same form: its user id with the uid mark. */
    fun getContactId(device: UserPhoneDevice): String = device.dumiUid.toString() + "@dumiUid"
}

fun isMirrorDevice(device: UserPhoneDevice?): Boolean = ContactUtils.isMirrorDevice(device)

fun isWatchDevice(device: UserPhoneDevice?): Boolean = ContactUtils.isWatchDevice(device)

fun isTvDevice(device: UserPhoneDevice?): Boolean = ContactUtils.isTvDevice(device)

fun isKnownShowDevice(device: UserPhoneDevice?): Boolean = ContactUtils.isKnownShowDevice(device)

fun isSpeakerOrClockDevice(device: UserPhoneDevice?): Boolean = ContactUtils.isSpeakerOrClockDevice(device)

fun isDeviceConnected(device: UserPhoneDevice?): Boolean = ContactUtils.isDeviceConnected(device)
