/*
 * Token payload adding message type, target address, retry count and send timeout defaults.
 */
package com.baidu.duer.superapp.mesh.bean

open class ControlTokenPayload : TokenPayload(){
    var messageType: Int = 0
    var address: String = ""
    var maxRetry: Int = 3
    var sendTimeout: Int = 3 * 1000
}
