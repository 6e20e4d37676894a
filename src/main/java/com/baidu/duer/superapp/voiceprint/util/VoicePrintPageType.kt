/*
 * Lists the three page types a voiceprint screen can show.
 */
package com.baidu.duer.superapp.voiceprint.util

// 声纹模块的页面类型：管理声纹、引导录入声纹、仅查看
enum class VoicePrintPageType {
    MANAGE,
    WELCOME,
    VISIT
}
