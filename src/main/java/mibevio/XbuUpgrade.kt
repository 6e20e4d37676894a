/*
 * Top-level helpers around the XbuSdkHelper singleton. Each of the four public entry points first
 * calls ensureBinding, so the singleton is bound to the given product and device id. It then
 * checks for an update, starts a download, reports an upgrade result, or installs a custom upgrade
 * handler. Check results are turned into a single onOtaCheckResult call on the caller's
 * OtaCallback.
 */
package mibevio

import android.text.TextUtils
import com.baidu.commonlib.interfaces.IUpgradeInterface
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.supperapp.dmaota.xbu.DownloadOptions
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper
import ota.OtaUtils
import ota.callback.OtaCallback

const val XBU_TYPE = "iot-xbu"
const val STATUS_NONE = -1
const val STATUS_CHECKING = 1
const val STATUS_DONE = 2
const val STATUS_FAILED = 3

fun startUpgrade(
    firmwareVersion: String, deviceId: String, xbuPid: String, xbuSecret: String,
    listener: OtaCallback
) {
    ensureBinding(firmwareVersion, deviceId, xbuPid, xbuSecret)
    XbuSdkHelper.getInstance().checkUpdateWithResult(true, object : XbuSdkHelper.CheckResultListener {
        override fun onUpdateAvailable(
            version: String,
            detail: String?,
            info: String?,
            currentVersion: String?
        ) {
            log("onSuccess() version = $version, detail = $detail, info = $info")
            // An update counts as new only when the offered version is non-empty and
            // compareVersions ranks it above the installed firmwareVersion.
            val haveNew = if (version.isEmpty()) {
                false
            } else {
                OtaUtils.compareVersions(version, firmwareVersion) > 0
            }
            // Result code 0 marks the success path, and the error text is null.
            listener.onOtaCheckResult(
                0, haveNew,
                info, version, currentVersion, null
            )
        }

        override fun onFail(code: Int, reason: String?) {
            log("onFail() called with: code = $code , reason = $reason")
            // Code 3 gives a definite false. Any other failure code leaves haveNew null, so the
            // caller cannot tell either way.
            val haveNew = if (code == 3) false else null
            listener.onOtaCheckResult(
                code, haveNew, null, null, null,
                reason
            )
        }

    })
}

fun startUpgradeTask(
    firmwareVersion: String,
    deviceId: String,
    xbuPid: String,
    xbuSecret: String,
    callback: ProgressListenerAdapter?
) {
    ensureBinding(firmwareVersion, deviceId, xbuPid, xbuSecret)
    XbuSdkHelper.getInstance().startDownload(
        BaseApplication.getContext(),
        callback,
        DownloadOptions(xbuPid, firmwareVersion).apply {
            timeout = -1
        }
    )
}

fun ensureBinding(
    firmwareVersion: String,
    deviceId: String,
    xbuPid: String,
    xbuSecret: String
) {
    val productId: CharSequence? = XbuSdkHelper.getInstance().productId
    val loginDeviceId: CharSequence? = XbuSdkHelper.getInstance().deviceId
    // 预防万一出现 id 是空的情况
    if (productId.isNullOrEmpty()
        || !TextUtils.equals(productId, xbuPid)
        || loginDeviceId.isNullOrEmpty()
        || !TextUtils.equals(loginDeviceId, deviceId)
    ) {
        XbuSdkHelper.getInstance()
            .initWithOptions(
                BaseApplication.getContext(),
                deviceId,
                firmwareVersion,
                xbuPid,
                xbuSecret,
                true
            )
    }
}

fun reportUpgrade(
    initVersion: String,
    deviceId: String,
    xbuPid: String,
    xbuSecret: String,
    targetVersion: String,
    reportVersion: String
) {
    log("reportXBUUpgrade(deviceId = $deviceId , initVersion = $initVersion , targetVersion = $targetVersion , reportVersion = $reportVersion)")
    // Binds with initVersion; targetVersion is only written to the log message.
    ensureBinding(initVersion, deviceId, xbuPid, xbuSecret)
    // Reports reportVersion under the fixed package name "com.android.system".
    XbuSdkHelper.getInstance().reportUpgrade("com.android.system", reportVersion)
}

// 设置升级的回调
fun setUpgradeInterface(
    firmwareVersion: String, deviceId: String, xbuPid: String, xbuSecret: String,
    upgrade: IUpgradeInterface
) {
    ensureBinding(firmwareVersion, deviceId, xbuPid, xbuSecret)
    // The custom handler is installed on the singleton before upgrade is called.
    XbuSdkHelper.getInstance().setCustomUpgrade(upgrade)

    XbuSdkHelper.getInstance().upgrade(object : UpgradeCallback {
        override fun onSuccess() {
        }

        override fun onFail(reason: String) {
        }

    })
}

// Log messages are discarded
private fun log(msg: String) {
}
