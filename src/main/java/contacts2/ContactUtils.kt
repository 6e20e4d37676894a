/*
 * Shared intent keys, download-page URL templates and small contact helpers.
 */
package contacts2

import com.baidu.duer.superapp.service.contact.Record
import com.baidu.duer.superapp.watch.contacts.bean.ContactInfo
import java.util.regex.Pattern

/**
 * 常数
 */
const val CONTACT_INFO_JSON_KEY: String = "contact_info_json_str"
const val CONTACTS_TAG_KEY: String = "contacts_tag"
const val RECORDS_JSON_KEY: String = "records_json_str"
const val USER_PHONE_DEVICE_JSON_KEY: String = "user_phone_device_json_str"
const val CONTACT_NAME_KEY: String = "contact_name"
const val CONTACT_PHONE_KEY: String = "contact_phone"
const val DEVICE_NUMBER_KEY: String = "device_number"
const val FROM_KEY: String = "from"
const val FROM_DEVICE_KEY: String = "from_device"
const val FROM_CONTACT_KEY: String = "from_contact"
const val APPLY_ADD_CONTACT_MSG_ID_KEY: String = "apply_add_contact_msg_id"
/**
 * Each %s is filled with String.format, in the order the query parameters appear.
 */
const val GUILD_DOWNLOAD_URL: String =
    "https://download.example/saiya/superapp/operate.html#/guildDownload?name=%s&call=1"
const val GUILD_DOWNLOAD_URL_WITH_USER: String =
    "https://download.example/saiya/superapp/operate.html#/guildDownload?userName=%s&deviceManagerName=%s&deviceName=%s&deviceNumber=%s"

/**
 * 联系人扩展，获取联系人 key
 */
fun ContactInfo.toContactKey(): String {
    // Duer contacts are keyed by dumiUid and others by phone. The suffix keeps the two from
    // clashing, and a null field becomes the text "null".
    return if (this.isDuer) this.dumiUid + "@dumiUid" else this.phone + "@tel"
}

/**
 * 通话记录是否已接通
 */
fun Record.isCallCompleted(): Boolean {
    // A missing time counts as 0, so a record is completed only when both off-hook and hang-up
    // times are set and positive; and evaluates both sides.
    return ((this.offHookTime ?: 0L) > 0) and ((this.hungUpTime ?: 0L) > 0)
}

/**
 * 手机号校验
 */
fun isValidPhoneNumber(number: String): Boolean {
    // Needs exactly 11 digits starting with 1: "12345678901" matches, while "+8612345678901" or a
    // number with spaces does not.
    val nonValidaPhoneNumber = "^1\\d{10}$"
    val pattern = Pattern.compile(nonValidaPhoneNumber)
    val matcher = pattern.matcher(number)
    return matcher.matches()
}
