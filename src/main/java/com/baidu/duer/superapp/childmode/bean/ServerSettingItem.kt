package com.baidu.duer.superapp.childmode.bean

import java.io.Serializable

/**
 * 云端返回设置项数据结构
 */
class ServerSettingItem : Serializable {
    /**
     * 该设置项是否开启
     */
    var enabled: Boolean = false
    /**
     * 该设置项uri
     */
    var uri: String? = null
    /**
     * 该设置项具体设置内容—单个设置
     */
    var data: Any? = null
    /**
     * 该设置项具体设置内容—多个选择
     */
    var options: List<Any>? = null
}
