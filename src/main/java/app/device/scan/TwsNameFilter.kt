/*
 * Filter that keeps a device only when its name starts with one of three fixed prefixes. It
 * replaces the parent's type and version check entirely, so the first-generation earphone info
 * passed up is not used here.
 */
package app.device.scan

import android.text.TextUtils
import com.baidu.duer.superapp.device.tws.FirstGenerationTwsEarphone

class TwsNameFilter : DeviceTypeFilter(FirstGenerationTwsEarphone()) {

    override fun filter(scanDevice: ScanDevice?): ScanDevice? {
        return scanDevice?.takeIf {
            matchesPrefix(it.deviceName)
        }
    }

    companion object {
        private val PREFIXES = arrayOf(
            "XPods",
            "DuerPods",
            "JalvozoPods"
        )

        /**
         * The check is case-sensitive, and null or empty names never match.
         */
        fun matchesPrefix(name: String?): Boolean {
            if (TextUtils.isEmpty(name)) {
                return false
            }

            for (prefix in PREFIXES) {
                if (name!!.startsWith(prefix)) {
                    return true
                }
            }
            return false
        }


    }

}
