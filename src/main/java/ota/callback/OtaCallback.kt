/*
 * Declares one callback that receives an OTA check result as an integer code plus nullable flag
 * and strings.
 */
package ota.callback

interface OtaCallback {

    fun onOtaCheckResult(code: Int, isNeedOTA: Boolean?, info: String?, version: String?, currentVersion: String?, msg: String?)

}
