/*
 * Resolves a client id and reports whether it appears in a list of ids. On a hit it returns the
 * inverse of defaultEnable, and otherwise it returns defaultEnable. The named wrappers set only
 * the default and the ids checked.
 */
package clientid

import android.text.TextUtils
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice

/**
 * 未传入 clientId 时取设备（或当前连接设备）的 clientId；命中列表时返回 defaultEnable 的反值
 */
fun matchClientId(
    device: BaseDevice?,
    currentClintId: String?,
    defaultEnable: Boolean = true,
    vararg checkIdArray: String
): Boolean {
    // Resolution order: a non-empty currentClintId, then the given device's clientId, then the
    // currently connected device's clientId. If no device is found, the default is returned at
    // once.
    val clientId = currentClintId.takeIf { !it.isNullOrEmpty() }
        ?: (device ?: DeviceConnectionManager.getInstance().getCurrentDevice())?.clientId
        ?: return defaultEnable

    // A device may still supply an empty id, and an empty list can never hit, so both cases fall
    // back to the default.
    if (clientId.isNullOrEmpty() || checkIdArray.isEmpty()) {
        return defaultEnable
    }

    val found = checkIdArray.firstOrNull { id -> TextUtils.equals(id, clientId) } != null
    // Example: with defaultEnable true, an id in the list gives false and an id not in the list
    // gives true.
    return if (found) !defaultEnable else defaultEnable
}

fun isClientIdMatched(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, false, "")

fun isClientIdMatchedDefaultTrue(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, true, "")

fun isClientIdMatchedWideList(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, true, "", "", "", "")

fun isClientIdMatchedWideListAlt(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, true, "", "", "", "")

fun isClientIdNotMatched(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, false, "")

fun isClientIdNotMatchedShortList(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, false, "", "", "")

fun isClientIdEnabled(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, true, "")

fun isClientIdDisabled(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, false, "")

fun isClientIdDisabledAlt(
    device: BaseDevice? = null,
    currentClintId: String? = null
): Boolean = matchClientId(device, currentClintId, false, "")
