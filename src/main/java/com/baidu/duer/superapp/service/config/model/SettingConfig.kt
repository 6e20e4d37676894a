package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * @ClassName SettingConfig
 */
@Keep
class SettingConfig(
        /**是否使用关闭屏幕提示*/
        var enableAutoCloseScreen: Boolean = false,
        /**是否开启24小时时钟*/
        var enableTwentyFourHourSystem: Boolean = false)
