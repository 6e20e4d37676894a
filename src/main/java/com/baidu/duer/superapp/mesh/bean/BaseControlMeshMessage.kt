/*
 * Abstract serializable base for control commands: each subclass builds its MeshMessage from an
 * application key, and the shared fields carry target address, optional device key, ack opcode,
 * retry and timeout limits, and routing tags.
 */
package com.baidu.duer.superapp.mesh.bean

import java.io.Serializable
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.transport.MeshMessage

abstract class BaseControlMeshMessage : Serializable {

    /**
     * Each subclass turns its own state into the concrete outgoing message using the given
     * application key.
     */
    abstract fun generateMessage(appKey: ApplicationKey): MeshMessage

    var expectAckOpcode: String? = null //含义是 发送命令后，是否需要确认，值是确认的meshMessage的getOpCode的结果 如果没值表示不需要确认
    var isLast = false   //是否需要等待此设备最近的一条指令结果ack后，将此指令加入
    open fun needAck(): Boolean = true //表示是否需要处理ack的结果,影响超时发送时间等，默认需要确认的。
    var address: String = ""//目标地址，包含配置地址
    var deviceKey: String? = null //如果存在值，则使用此deviceKey进行加密
    var addressInt: Int? = null //地址的int类型
    var maxRetry = 3//需要确认时的最大重发次数
    var sendTimeout = 3 * 1000//最长等待时间
    var tid = 0//传输id
    var token: String = ""
    var messageType: Int = 0 //消息类型
    var eventType: String = "" //消息的类型，是角色对象还是能力对象等
    //消息接收端解析 messageType，address，eventType，即可知道消息是针对哪项能力
}
