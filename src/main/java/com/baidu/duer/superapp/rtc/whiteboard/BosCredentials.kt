/*
 * Holds access credentials, endpoints and an object location read by fastjson; each JSONField maps
 * a snake_case JSON key onto its camelCase property.
 */
package com.baidu.duer.superapp.rtc.whiteboard

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class BosCredentials : Serializable {
    @JSONField(name = "access_key")
    var accessKey: String? = null

    //完整的CDN访问地址端点
    @JSONField(name = "cdn_url")
    var cdnUrl: String? = null

    /**
     * 系统服务提供的过期时间
     */
    var expiration: String? = null

    //secrety路径完整的访问地址端点
    var endpoint: String? = null

    //secrety路径完整的访问地址路径
    @JSONField(name = "obj_key")
    var objKey: String? = null

    @JSONField(name = "secret_key")
    var secretKey: String? = null

    //对应添加secretKey生成的sessionToken。
    @JSONField(name = "session_token")
    var sessionToken: String? = null
    /**
     * Like expiration and endpoint, bucket has no JSONField, so its JSON key is simply the
     * property name.
     */
    var bucket: String? = null
}
