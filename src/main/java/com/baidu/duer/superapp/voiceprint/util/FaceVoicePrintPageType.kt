package com.baidu.duer.superapp.voiceprint.util

/**
 * Page kinds for the face and voiceprint screens, as each constant's note names them.
 */
enum class FaceVoicePrintPageType {
    MANAGE,      //管理页
    WELCOME,     //欢迎页
    VISIT        //来访者页面
}
