package com.baidu.blemeshota.listener

/**
 * DfuProgressMonitorConvert calls these only for its own MAC. onUpgradeSuccess follows either a
 * passed version check or error 4118.
 */
interface OtaCallback {

    /**
     * 升级开始
     *
     */

    fun onStart()

    /**
     * 升级进度回调
     *
     * @param percent 升级百分比
     */
    fun onProgress(
        percent: Int,
        speed: Float,
        avgSpeed: Float)

    /**
     * 升级流程完成
     */
    fun onComplete()

    /**
     * 升级失败
     *
     * @param error 错误码
     * @param message 错误信息
     */
    fun onError(error: Int, message: String)

    /**
     * 升级完成
     *
     * @param versionAfterOTA 升级后的版本号
     */
    fun onUpgradeSuccess(versionAfterOTA: String)

    /**
     * 流程被中断
     */
    fun onInterrupted()

    /**
     * 底板不支持当前升级协议
     */
    fun onDeviceNotSupported()
}
