package com.baidu.blemeshota.listener

/**
 * Returning false turns the reported version into ERROR_UPGRADE_VERSION_EXCEPTION. Both earlier
 * versions may be null.
 */
interface VersionChecker  {

    /**
     * 校验版本是否是期望更新后的版本
     *
     * @param versionBeforeOTA-OTA开始前获取到的底板版本号
     * @param targetVersion-目标版本号
     * @return true ota 版本新于更新前的版本 false ota版本无效，不是期望中的版本
     */
    fun isVersionValid(versionBeforeOTA: String?, targetVersion: String?, versionAfterOTA: String): Boolean
}
