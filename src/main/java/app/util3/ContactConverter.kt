/*
 * Converts phone-device records and contact-info records into a common Contact keyed by a string.
 * The Contact wraps a DeviceContact with type code 1 or a UserContact with type code 2. Each
 * converter first derives the key and returns null when the key is null or empty, so callers must
 * handle a missing result. A device is keyed by its duSn. Contact info is keyed by duSn, falling
 * back to phone.
 */
package app.util3

import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.service.contact.Contact
import com.baidu.duer.superapp.service.contact.ContactInfo
import com.baidu.duer.superapp.service.contact.DeviceContact
import com.baidu.duer.superapp.service.contact.UserContact

object ContactConverter {
    /**
     * Copies the device's fields one to one into a DeviceContact built around its contactId. A
     * device with no duSn yields null rather than a keyless contact.
     */
    @JvmStatic
    fun fromPhoneDevice(device: UserPhoneDevice): Contact? {
        val deviceKey = getDeviceSn(device)
        if (deviceKey.isNullOrEmpty()) {
            return null
        }
        val deviceContact = DeviceContact(device.contactId).apply {
            clientId = device.clientId
            deviceId = device.deviceId
            deviceName = device.deviceName
            sn = device.sn
            cuei = device.cuei
            enableCall = device.enableCall
            currentVersionEnableCall = device.currentVersionEnableCall
            enablePhone = device.enablePhone
            currentVersionEnablePhone = device.currentVersionEnablePhone
            canBindPhone = device.canBindPhone
            phoneNumber = device.phoneNumber
            isOperator = device.isOperator
            onlineStatus = device.onlineStatus
            isFromCircle = device.isFromCircle
            duerNumber = device.duerNumber
            duSn = device.duSn
            avatar = device.avatar
            isOwner = device.isOwner
            dumiUid = device.dumiUid
            managerName = device.managerName
            namePinYinTag = device.namePinYinTag
        }
        // 1 marks a device contact
        return Contact(deviceKey, 1).apply {
            this.deviceContact = deviceContact
        }
    }

    /**
     * Builds a UserContact from the contact info. For example, an empty duSn with phone set gives
     * a Contact keyed by the phone number, while both empty gives null.
     */
    @JvmStatic
    fun toContact(contactInfo: ContactInfo): Contact? {
        val deviceKey = resolveDeviceKey(contactInfo)
        if (deviceKey.isNullOrEmpty()) {
            return null
        }
        val userContact = UserContact(contactInfo.contactId).apply {
            name = contactInfo.name
            phone = contactInfo.phone
            dumiUid = contactInfo.dumiUid
            duerNumber = contactInfo.duerNumber
            circleId = contactInfo.circleId
            namePinYinTag = contactInfo.namePinYinTag
            duSn = contactInfo.duSn
            isDuer = contactInfo.isDuer
            thumbUrl = contactInfo.thumbUrl
            deviceType = contactInfo.deviceType
            isFromCircle = contactInfo.isFromCircle
        }
        // 2 marks a user contact
        return Contact(deviceKey, 2).apply {
            this.userContact = userContact
        }
    }

    /**
     * Returns duSn unchanged, which may be null or empty; fromPhoneDevice rejects both.
     */
    @JvmStatic
    fun getDeviceSn(device: UserPhoneDevice): String? {
        return device.duSn
    }

    /**
     * Prefers a non-empty duSn, then a non-empty phone, and otherwise returns null. An empty phone
     * therefore comes back as null.
     */
    @JvmStatic
    fun resolveDeviceKey(contactInfo: ContactInfo): String? {
        return if (!contactInfo.duSn.isNullOrEmpty()) {
            contactInfo.duSn
        } else if (contactInfo.phone.isNullOrEmpty()) {
            null
        } else {
            contactInfo.phone
        }
    }
}
