/*
 * Serializable holder for the url returned after a portrait upload.
 */
package com.baidu.duer.superapp.member.utilities

import java.io.Serializable

/**
 * 头像上传成功后，'data' 中返回信息的bean实体
 *
 */
class PortraitUploadInfo : Serializable {
    var url //上传返回的url
            : String? = null
}
