/*
 * Four flags record whether video chat, live monitoring, remote control and smart capture are in
 * use; all start false.
 */
package com.baidu.duer.superapp.core.privacy.bean

import java.io.Serializable

class PrivacyFunctionUsingTipsInfo : Serializable {

    /**
     * 是否使用视频通话功能
     */
    var videoChat: Boolean = false
    /**
     * 是否使用实时监控
     */
    var observed: Boolean = false

    /**
     * 是否使用远程遥控
     */
    var remoteControl: Boolean = false

    /**
     * 是否使用智能看护
     */
    var smartCapture: Boolean = false
}
