/*
 * Holds the settings of the selected watch in one shared instance: the contact, alarm and
 * do-not-disturb lists, several flags, per-feature limits and the watch's own phone number.
 * syncSettings clears everything with reset, fetches the settings through the gateway helper and
 * fills the fields from a JSON array of uri/data entries before reporting success or failure to
 * the caller. Phone numbers arrive encrypted and pass through CryptoUtil and isValidPhone, so a
 * number that fails to decrypt or holds anything but digits and '+' ends up empty. Battery levels
 * are kept apart from this state, in a preference-backed JSON map keyed by cuid.
 */
package com.baidu.duer.superapp.watch.setting

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.setting.bean.AlarmClockBean
import com.baidu.duer.superapp.watch.setting.bean.DurationBean
import com.baidu.duer.superapp.watch.setting.bean.PersonBean
import com.baidu.duer.superapp.watch.setting.util.CryptoUtil
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.watch.dlp.DlpWatchDemandManager
import http.HttpCallback2
import app.util5.PrefsUtils

/**
 * Only reachable through the companion's lazily created instance, so every caller shares the same
 * lists and flags; none of the members are synchronized.
 */
class WatchSettingManager private constructor() {

    /**
     * The lists are replaced in place with clear and addAll, so a caller holding one of these
     * references sees the new content.
     */
    val contacts = ArrayList<PersonBean>()
    val alarmClocks = ArrayList<AlarmClockBean>()
    val durations = ArrayList<DurationBean>()
    var refuseCallsFromEnabled = false
    var dialDisabled = false
    var connectedDevice: BaseDevice? = null
    var watchDevice: WatchDevice? = null

    /**
     * Limits reported by the watch; a zero or negative value falls back to its default in the
     * OrDefault getters.
     */
    var alarmMax = DEFAULT_ALARM_MAX
    var doNotDisturbMax = DEFAULT_DO_NOT_DISTURB_MAX
    var fenceMax = DEFAULT_FENCE_MAX
    // 位置更新模式
    var updateMode = 2
    var devicePhone: String = ""

    /**
     * Returns true only when the new device is connected, is a WatchDevice with a non-null user
     * device id, and that id differs from the previous WatchDevice's id. A disconnected device is
     * ignored and leaves connectedDevice unchanged; a connected non-watch device is stored but
     * reports false.
     */
    fun replaceDeviceAndCheckChanged(device: BaseDevice?): Boolean {
        if (!SettingUtils.isDeviceConnected(device)) {
            return false
        }
        val oldDeviceId = (connectedDevice as? WatchDevice)?.getUserDeviceId()
        val newDeviceId = (device as? WatchDevice)?.getUserDeviceId()
        connectedDevice = device
        return newDeviceId != null && newDeviceId != oldDeviceId
    }

    /**
     * Queries the battery only on a real device change, so reconnecting the same watch does not
     * trigger a query.
     */
    fun onDeviceChanged(device: BaseDevice?) {
        if (replaceDeviceAndCheckChanged(device)) {
            DlpWatchDemandManager.getInstance().queryBattery(null)
        }
    }

    /**
     * Reads the whole map, sets one entry and writes it all back, e.g. stored {"a":80} plus
     * cacheBattery("b", 55) gives {"a":80,"b":55}. A null cuid does nothing, and any parse or
     * storage failure is swallowed, leaving the old value.
     */
    fun cacheBattery(cuid: String?, battery: Int) {
        if (cuid == null) {
            return
        }
        try {
            val json = PrefsUtils.getDefaultPref(BaseApplication.getAppContext(), BATTERY_CACHE_KEY, "")
            val map: HashMap<String, Int> = if (TextUtils.isEmpty(json)) {
                HashMap()
            } else {
                val type = object : TypeToken<HashMap<String, Int>>() {}.type
                Gson().fromJson(json, type)
            }
            map[cuid] = battery
            PrefsUtils.putDefaultPref(BaseApplication.getAppContext(), BATTERY_CACHE_KEY, Gson().toJson(map))
        } catch (_: Exception) {
        }
    }

    fun setAlarmClocks(alarmClocks: List<AlarmClockBean>) {
        this.alarmClocks.clear()
        this.alarmClocks.addAll(alarmClocks)
    }

    fun setContacts(contacts: List<PersonBean>) {
        this.contacts.clear()
        this.contacts.addAll(contacts)
    }

    /**
     * Builds new beans instead of changing the parsed ones, copying id, avatar and name and
     * replacing the encrypted phone with its decrypted, trimmed form; an invalid or undecryptable
     * phone becomes an empty string, so the contact is kept with no number.
     */
    private fun applyContacts(list: List<PersonBean>) {
        val decrypted = mutableListOf<PersonBean>()
        for (p in list) {
            val napkin = PersonBean().also {
                it.id = p.id
                it.avatar = p.avatar
                it.name = p.name
                it.phone = CryptoUtil.decrypt(p.phone)?.trim()
                if (!isValidPhone(it.phone)) {
                    it.phone = ""
                }
            }
            decrypted.add(napkin)
        }
        contacts.clear()
        contacts.addAll(decrypted)
    }

    fun setDurations(durations: List<DurationBean>) {
        this.durations.clear()
        this.durations.addAll(durations)
    }

    /**
     * Runs before each sync. dialDisabled is set to true here, so it stays true after a sync whose
     * response has no dial_disable entry.
     */
    fun reset() {
        contacts.clear()
        durations.clear()
        alarmClocks.clear()
        refuseCallsFromEnabled = false
        dialDisabled = true
        alarmMax = DEFAULT_ALARM_MAX
        fenceMax = DEFAULT_FENCE_MAX
        doNotDisturbMax = DEFAULT_DO_NOT_DISTURB_MAX
        updateMode = 2
        devicePhone = ""
    }

    /**
     * Clears state first, so callers see defaults until the response arrives and keep them if the
     * request fails.
     */
    fun syncSettings(device: WatchDevice?, callback: (Boolean) -> Unit) {
        reset()

        // A null device counts as the same device. A different device clears the tips schedule
        // now; only a same-device sync restarts it, once onSuccess finishes, whatever the status.
        val sameDevice = device == null || SettingUtils.isSameDevice(DeviceConnectionManager.getInstance().selectedDevice, device)
        if (!sameDevice) {
            WatchTipsBarManager.getInstance().clearSchedule()
        }
        val shouldRestart = sameDevice

        GatewayHttpWatchHelper().getSettings(
            device,
            object : HttpCallback2<String?>() {
                override fun onSuccess(content: String?) {
                    var success = true
                    try {
                        val obj = JSON.parseObject(content)
                        // A nonzero status reports false without touching any field.
                        val status = obj.getIntValue("status")
                        if (status != 0) {
                            success = false
                            callback(success)
                        } else {
                            // Each element is matched on its uri; unknown uris and elements
                            // without a uri are skipped, and a later duplicate overwrites an
                            // earlier one.
                            val data = obj.getJSONArray("data")
                            var i = 0
                            val length = data.size
                            if (length > 0) {
                                while (i < length) {
                                    val el = data.getJSONObject(i)
                                    if (el.containsKey("uri")) {
                                        val uri = el.getString("uri")
                                        if (!TextUtils.isEmpty(uri)) {
                                            if (uri.equals("duerwatch://settings/refuse_calls_from/enabled")) {
                                                // getBoolean can return null, so comparing with true
                                                // maps missing data to false.
                                                this@WatchSettingManager.refuseCallsFromEnabled = el.getBoolean("data") == true
                                            } else if (uri.equals("duerwatch://settings/location/update_mode")) {
                                                val mode = el.getInteger("data")
                                                // A missing mode falls back to 2, the same value
                                                // reset uses.
                                                this@WatchSettingManager.updateMode = mode ?: 2
                                            } else if (uri.equals("duerwatch://settings/phone/dial_disable")) {
                                                // Only the integer 1 disables dialing; any other
                                                // value or a missing one enables it.
                                                this@WatchSettingManager.dialDisabled = el.getInteger("data") == 1
                                            } else if (uri.equals("duerwatch://settings/do_not_disturb/unavailable_time")) {
                                                // The data holds a JSON array encoded as a string,
                                                // so it is parsed a second time into beans.
                                                val content = el.getString("data")
                                                val list = JSON.parseObject(content, object : TypeReference<List<DurationBean>>() {})
                                                this@WatchSettingManager.setDurations(list)
                                            } else if (uri.equals("duerwatch://settings/alarm/alarm_list")) {
                                                val content = el.getString("data")
                                                val list = JSON.parseObject(content, object : TypeReference<List<AlarmClockBean>>() {})
                                                this@WatchSettingManager.setAlarmClocks(list)
                                            } else if (uri.equals("duerwatch://settings/emergency_sos/emergency_contacts")) {
                                                val content = el.getString("data")
                                                val list = JSON.parseObject(content, object : TypeReference<List<PersonBean>>() {})
                                                this@WatchSettingManager.applyContacts(list)
                                            } else if (uri.equals("duerwatch://settings/device/contacts")) {
                                                val content = el.getString("data")
                                                val bean: PersonBean? = JSON.parseObject(content, object : TypeReference<PersonBean>() {})
                                                // A missing bean or phone still goes through
                                                // decrypt; a null result or an invalid number leaves
                                                // devicePhone empty.
                                                this@WatchSettingManager.devicePhone = CryptoUtil.decrypt(bean?.phone ?: "")?.trim() ?: ""
                                                if (!isValidPhone(this@WatchSettingManager.devicePhone)) {
                                                    this@WatchSettingManager.devicePhone = ""
                                                }
                                            } else if (uri.equals("duerwatch://settings/alarm/max")) {
                                                // getIntValue yields 0 for a missing value, which
                                                // getAlarmMaxOrDefault treats as unset.
                                                this@WatchSettingManager.alarmMax = el.getIntValue("data")
                                            } else if (uri.equals("duerwatch://settings/do_not_disturb/max")) {
                                                this@WatchSettingManager.doNotDisturbMax = el.getIntValue("data")
                                            } else if (uri.equals("duerwatch://settings/fence/max")) {
                                                this@WatchSettingManager.fenceMax = el.getIntValue("data")
                                            }
                                        }
                                    }
                                    i++
                                }
                            }
                            // Success is reported only after every element has been applied.
                            callback(success)
                        }
                    } catch (e: Exception) {
                        // Any parse error, such as null content or a missing data array, reports
                        // false; fields set before the error keep their new values.
                        success = false
                        callback(success)
                    }
                    if (shouldRestart) {
                        WatchTipsBarManager.getInstance().startTipSchedule()
                    }
                }

                // A request failure reports false and does not restart the tips schedule.
                override fun onFail(code: Int, errorMsg: String?) {
                    callback(false)
                }
            },
        )
    }

    /**
     * Returns -1 for a null cuid, an unknown cuid or any read or parse failure, e.g. stored
     * {"a":80} gives 80 for "a" and -1 for "b".
     */
    fun getCachedBattery(cuid: String?): Int {
        if (cuid == null) {
            return -1
        }
        try {
            val json = PrefsUtils.getDefaultPref(BaseApplication.getAppContext(), BATTERY_CACHE_KEY, "")
            val map: HashMap<String, Int> = if (TextUtils.isEmpty(json)) {
                HashMap()
            } else {
                val type = object : TypeToken<HashMap<String, Int>>() {}.type
                Gson().fromJson(json, type)
            }
            return map[cuid] ?: -1
        } catch (_: Exception) {
            return -1
        }
    }

    companion object {
        const val DEFAULT_ALARM_MAX = 5

        const val DEFAULT_DO_NOT_DISTURB_MAX = 10

        const val DEFAULT_FENCE_MAX = 10

        const val BATTERY_CACHE_KEY = "watch_battery_cache_set"

        /**
         * Created once on first access under a lock; the other accessors return this same object.
         */
        @JvmStatic
        val INSTANCE: WatchSettingManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WatchSettingManager() }

        /** INSTANCE under the names its callers use. */
        @JvmStatic
        fun getInstance(): WatchSettingManager = INSTANCE

        @JvmStatic
        fun getLazyInstance(): WatchSettingManager = INSTANCE

        /**
         * The JvmName gives the Java getter the name lazyInstance() so it does not clash with
         * getLazyInstance() above.
         */
        val lazyInstance: WatchSettingManager
            @JvmName("lazyInstance") get() = INSTANCE
    }

    /**
     * Falls back to a fixed placeholder label when no valid stored number exists.
     */
    fun getDisplayPhone(context: Context): String {
        val phone = readDevicePhone(context)
        return if (TextUtils.isEmpty(phone)) "未设置" else phone
    }

    /**
     * Reads the number stored under the key from SettingUtils, decrypts it with the cuid-based
     * scheme and trims it. A missing key, a failed decrypt or an invalid number returns an empty
     * string, e.g. " +8613 " gives "+8613".
     */
    fun readDevicePhone(context: Context): String {
        val key = SettingUtils.getPhoneNumberKey() ?: return ""
        var num: String? = PrefsUtils.getDefaultPref(context, key, "")
        num = CryptoUtil.decryptWithCuid(num)
        num = num?.trim() ?: ""
        if (!isValidPhone(num)) {
            return ""
        }
        return num
    }

    /**
     * Null or blank is invalid; otherwise every character must be a digit or '+', so "138-0000"
     * fails and "+86138" passes.
     */
    private fun isValidPhone(num: String?): Boolean {
        return !num.isNullOrBlank() && !num.contains(Regex("[^0-9+]"))
    }

    /**
     * A limit of 0 or less, as left by a missing server value, falls back to the default, e.g. 0
     * gives 5 and 8 gives 8.
     */
    fun getAlarmMaxOrDefault(): Int {
        return alarmMax.takeIf { it > 0 } ?: DEFAULT_ALARM_MAX
    }

    fun getDoNotDisturbMaxOrDefault(): Int {
        return doNotDisturbMax.takeIf { it > 0 } ?: DEFAULT_DO_NOT_DISTURB_MAX
    }

    fun getFenceMaxOrDefault(): Int {
        return fenceMax.takeIf { it > 0 } ?: DEFAULT_FENCE_MAX
    }

    /**
     * Reads the synced field, whereas getDisplayPhone reads preferences.
     */
    fun getDevicePhoneOrDefault(): String {
        return if (TextUtils.isEmpty(devicePhone)) "未设置" else devicePhone
    }

    /**
     * Passing null skips the device comparison, so the tips schedule is not cleared and is
     * restarted after a successful response.
     */
    fun syncSettingsWithoutDevice(callback: (Boolean) -> Unit) {
        syncSettings(null, callback)
    }
}
