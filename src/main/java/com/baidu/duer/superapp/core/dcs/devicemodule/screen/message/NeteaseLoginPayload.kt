/*
 * Payload for a QR-code login; loginUrl and loginIcon have private setters, so other code can only
 * read them.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

/**
 * 网易云音乐二维码登录
 */
class NeteaseLoginPayload : Payload(), Serializable {

    //登录二维码地址
    var loginUrl: String? = null
        private set
    //应用的Logo
    var loginIcon: String? = null
        private set
}
