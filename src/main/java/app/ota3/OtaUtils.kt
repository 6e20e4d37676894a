/*
 * Provides stateless OTA helpers: a connection check, an eligibility check, mapping of a failed
 * step to a reason key, a completeness check on device info, and parsing and comparison of dotted
 * versions. The eligibility check combines the server's OTA flag with a minimum app version.
 * versionCompare splits both strings and pads a three-part version to four parts with a leading 0.
 * It then delegates to compareVersionArrays. isNewerVersion calls versionCompare with its
 * arguments reversed. Comparison results are -1, 0 or 1 for a smaller, equal or larger first
 * argument.
 */
package app.ota3

import android.content.Context
import android.text.TextUtils

import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.dma.utils.CommonUtils
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus

import app.util5.AppInfo2

import logging.Logger2

object OtaUtils {

    const val TAG = "OtaUtils"

    //通用的OTA检测方法，请尽量不要修改

    // 三段式版本号长度
    const val THREE_PART_VERSION_LENGTH = 3

    // 四段式版本号长度
    const val FOUR_PART_VERSION_LENGTH = 4

    /**
     * 判断DMA设备是否是手机APP主动连接的状态（不包含开启Wi-Fi时的正在扫描连接Wi-Fi状态）
     * *
     * @return 是否连通
     */
    @JvmStatic
    val isDeviceConnected: Boolean
        get() = if (ConnectionStateEngine.isEmpty()) false else ConnectionStateEngine.getInstance().isConnected()

    /**
     * 判断DMA设备是否支持升级
     *
     * @param otaInfo 接口返回的数据
     * @return boolean true:有升级权限，false:没有升级权限
     */
    @JvmStatic
    fun isOtaSupported(context: Context?, otaInfo: ProductResult.ProductInfo?): Boolean {
        // Missing product info means no upgrade rights.
        if (otaInfo == null) {
            return false
        }
        // Any exception while reading the extend info, fetching the app version or comparing is
        // logged and ends in false.
        try {
            val otaSupport = otaInfo.extendInfo.isOtaSupport
            val versionName = AppInfo2.getVersionName(context)
            var versionCompare = false
            val otaFromVersion = otaInfo.extendInfo.otaFromVersionAndroid
            Logger2.tag(TAG).d("versionName: $versionName" + "otaFromVersion: " + otaFromVersion)
            // 第一个参数是当前app的版本，第二个参数是接口返回的版本，小于0，说明当前版本小于接口返回的版本，就是app的版本需要大于或等于接口返回的版本才满足升级条件
            if (!TextUtils.isEmpty(otaFromVersion) && CommonUtils.versionCompare(
                    versionName,
                    otaFromVersion
                ) >= 0
            ) {
                // Reached only when a minimum version is present and the app version meets it. An
                // empty otaFromVersion keeps this false, so OTA is refused even when isOtaSupport
                // is true.
                versionCompare = true
            }
            // Both the server flag and the version condition must hold.
            return otaSupport && versionCompare
        } catch (e: Exception) {
            Logger2.d(e, "isSupportOta exception")
        }
        return false
    }

    /**
     * 检查是否支持DMA升级方式
     * @return true，支持 false,不支持
     */
    @JvmStatic
    fun isDmaOtaAvailable(deviceManager: DeviceManager?): Boolean {
        // A null manager counts as unavailable. Otherwise, being ready or being enabled is enough
        // on its own.
        return if (deviceManager == null) {
            false
        } else deviceManager.isReady() || deviceManager.isEnabled()
    }

    /**
     * 将版本号解析成对应的数方便比较
     * @param version 版本号
     * @return 返回一个整数
     */
    @JvmStatic
    fun parseVersionNumber(version: String): Int {
        // An empty version gives 0, the same value as "0" or "0.0".
        if (TextUtils.isEmpty(version)) {
            return 0
        }
        var versionNumber = 0
        try {
            val verSlice = version.split("\\.".toRegex()).toTypedArray()
            for (slice in verSlice) {
                // Each segment moves the running total two decimal places left; for example
                // "4.10.16" goes 4, then 410, then 41016.
                versionNumber = versionNumber * 100 + slice.toInt()
            }
        } catch (e: Exception) {
            // A non-numeric segment stops parsing and keeps the value built so far; for example
            // "4.1a.2" returns 4.
            e.printStackTrace()
        }
        return versionNumber
    }

    /**
     * 获取OTA失败原因
     *
     * @param deviceManager dma接口
     * @return OTA失败原因
     */
    @JvmStatic
    fun getOtaFailedReason(
        deviceManager: DeviceManager?,
        otaStepStatus: OtaStepStatus?
    ): String? {
        // deviceManager only matters for OTA_STEP_CHECK_LEFT_RIGHT_VERSION. Every other step maps
        // to a fixed key, and a null or unlisted step gives ota_failed_unknow.
        return when (otaStepStatus) {
            OtaStepStatus.OTA_STEP_GET_BIN_PATH -> "ota_failed_get_bin_path"
            OtaStepStatus.OTA_STEP_SPP_CONNECTING -> "ota_failed_connect_spp"
            OtaStepStatus.OTA_STEP_SPP_CONNECTED -> "ota_failed_disconnect_spp"
            OtaStepStatus.OTA_STEP_SEND_BREAK_POINT -> "ota_failed_send_break_point"
            OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION -> "ota_failed_get_fireware_version"
            OtaStepStatus.OTA_STEP_CONFIG -> "ota_failed_config"
            OtaStepStatus.OTA_STEP_TRANSPORT_ING -> "ota_failed_transport"
            OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA -> "ota_failed_reconnect_dma"
            // Gives ota_failed_single_version only for a non-null manager that is both bound and
            // supported. A null manager, or one failing either test, gives
            // ota_failed_single_connected.
            OtaStepStatus.OTA_STEP_CHECK_LEFT_RIGHT_VERSION -> if (deviceManager != null && deviceManager.isBound()
                && deviceManager.isSupported()
            ) {
                "ota_failed_single_version"
            } else {
                "ota_failed_single_connected"
            }
            else -> "ota_failed_unknow"
        }
    }

    /**
     * 获取OTA失败原因,不区分单双耳
     */
    @JvmStatic
    fun getOtaFailedReasonBasic(
        otaStepStatus: OtaStepStatus?
    ): String {
        // Same mapping as getOtaFailedReason except that OTA_STEP_CHECK_LEFT_RIGHT_VERSION falls
        // through to ota_failed_unknow. The result is never null.
        return when (otaStepStatus) {
            OtaStepStatus.OTA_STEP_GET_BIN_PATH -> "ota_failed_get_bin_path"
            OtaStepStatus.OTA_STEP_SPP_CONNECTING -> "ota_failed_connect_spp"
            OtaStepStatus.OTA_STEP_SPP_CONNECTED -> "ota_failed_disconnect_spp"
            OtaStepStatus.OTA_STEP_SEND_BREAK_POINT -> "ota_failed_send_break_point"
            OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION -> "ota_failed_get_fireware_version"
            OtaStepStatus.OTA_STEP_CONFIG -> "ota_failed_config"
            OtaStepStatus.OTA_STEP_TRANSPORT_ING -> "ota_failed_transport"
            OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA -> "ota_failed_reconnect_dma"
            else -> "ota_failed_unknow"
        }
    }

    /**
     * 检测产品DmaDeviceIdt等相关数据的信息是否完整
     * @return true：完整,false：不完整
     */
    @JvmStatic
    fun isDeviceInfoComplete(dmaDeviceProvider: DeviceManager?): Boolean {
        // A null provider skips every check and is reported as complete (true).
        if (dmaDeviceProvider != null) {
            val productName = dmaDeviceProvider.getCurrentDeviceName()
            // The getStatus() result is the value tested as the device id. Null selected product
            // info, an empty name or an empty status each make the info incomplete.
            val dmaDeviceId = dmaDeviceProvider.getStatus()
            if (dmaDeviceProvider.getSelectedProductInfo() == null || TextUtils.isEmpty(productName)
                || TextUtils.isEmpty(dmaDeviceId)
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 比较两个版本号大小，是否v2>v1,有可能v1,v2的格式不一样，比如：v1="4.10.16"，v2="4.11.16.1116"
     *
     * @param v1 版本号
     * @param v2 版本号
     * @return 返回 -1：v1<v2, 0:v1=v2, 1:v1>v2
     */
    @JvmStatic
    fun versionCompare(v1: String?, v2: String?): Int {
        Logger2.tag(TAG).d("verionCompare:v1=$v1,v2=$v2")
        if (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) {
            return 0
        }
        // Equal strings, including both null, are equal versions without parsing.
        if (v1 == v2) {
            return 0
        }
        val a1 = v1?.split("\\.".toRegex())?.toTypedArray()
        val a2 = v2?.split("\\.".toRegex())?.toTypedArray()
        if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
            if (a1 == null || a2 == null) {
                return 0
            }
            // Only three- and four-part versions are compared. Any other length, such as "1.2"
            // against "1.2.3", returns 0 as if the versions were equal.
            return if (a1.size == THREE_PART_VERSION_LENGTH && a2.size == THREE_PART_VERSION_LENGTH) {
                compareVersionArrays(a1, a2, THREE_PART_VERSION_LENGTH)
            } else if (a1.size == THREE_PART_VERSION_LENGTH && a2.size == FOUR_PART_VERSION_LENGTH) {
                // A three-part v1 gets a leading 0 segment to line up with a four-part v2. For
                // example, v1="4.10.16" against v2="4.11.16.1116" compares 0,4,10,16 with
                // 4,11,16,1116 and returns -1 at the first slot.
                val tmpV1 = "0.$v1"
                compareVersionArrays(
                    tmpV1.split("\\.".toRegex()).toTypedArray(),
                    a2,
                    FOUR_PART_VERSION_LENGTH
                )
            } else if (a1.size == FOUR_PART_VERSION_LENGTH && a2.size == THREE_PART_VERSION_LENGTH) {
                val tmpV2 = "0.$v2"
                compareVersionArrays(
                    a1,
                    tmpV2.split("\\.".toRegex()).toTypedArray(),
                    FOUR_PART_VERSION_LENGTH
                )
            } else if (a1.size == FOUR_PART_VERSION_LENGTH && a2.size == FOUR_PART_VERSION_LENGTH) {
                compareVersionArrays(a1, a2, FOUR_PART_VERSION_LENGTH)
            } else {
                0
            }
        } else if (TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
            // Exactly one side is empty, and the empty side is the smaller.
            return -1
        } else if (TextUtils.isEmpty(v2) && !TextUtils.isEmpty(v1)) {
            return 1
        }
        return 0
    }

    /**
     * 比较两个版本号大小，是否v2>v1
     *
     * @param a1            版本号数组
     * @param a2            版本号数组
     * @param versionNumber 版本号位数
     * @return 返回 -1：v1<v2, 0:v1=v2, 1:v1>v2
     */
    @JvmStatic
    fun compareVersionArrays(a1: Array<out String?>?, a2: Array<out String?>?, versionNumber: Int): Int {
        var i = 0
        // Null arrays or a non-positive length give 0.
        if (a1 == null || a2 == null || versionNumber <= 0) {
            return 0
        }
        // Both arrays must have exactly versionNumber entries, otherwise the result is 0.
        if (a1.size != versionNumber || a2.size != versionNumber || versionNumber <= 0) {
            return 0
        }
        // Segments are compared as integers from left to right, returning at the first difference,
        // so "10" ranks above "9" unlike in a string comparison.
        do {
            try {
                if (a1[i]!!.toInt() > a2[i]!!.toInt()) {
                    return 1
                } else if (a1[i]!!.toInt() != a2[i]!!.toInt()) {
                    return -1
                }
            } catch (throwable: Throwable) {
                // A null or non-numeric segment reached before any difference gives -1 whichever
                // array holds it. For example, both "1.x.0" against "1.2.0" and "1.2.0" against
                // "1.x.0" return -1.
                return -1
            }
            i++
        } while (i < versionNumber)
        return 0
    }


    /**
     * 是否是新版本
     *
     * @param preVersion 旧的版本
     * @param newVersion 新的版本
     * @return 规则：true 新版本>旧版本
     */
    @JvmStatic
    fun isNewerVersion(preVersion: String?, newVersion: String?): Boolean {
        // The new version is passed first, so only a strictly greater result gives true. Equal
        // versions, unsupported segment counts and an empty new version all give false.
        return versionCompare(newVersion, preVersion) > 0
    }
}
