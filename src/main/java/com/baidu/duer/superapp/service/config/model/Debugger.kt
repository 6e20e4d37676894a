package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * enable 调试面板开关
 * enableDlpUploadLog 本地debug包自动上传日志开关
 */
@Keep
data class Debugger(val enable:Boolean?, val enableDlpUploadLog:Boolean?)
