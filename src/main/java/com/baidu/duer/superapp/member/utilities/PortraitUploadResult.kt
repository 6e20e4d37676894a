/*
 * Serializable upload response: status and msg strings plus an optional PortraitUploadInfo in
 * data.
 */
package com.baidu.duer.superapp.member.utilities

import java.io.Serializable

/**
 * 上传成员头像成功后，返回的bean实体
 *
 */
class PortraitUploadResult : Serializable {
    var status //上传返回的状态标识
            : String? = null
    var msg //上传返回 的信息
            : String? = null
    var data //上传成功后返回的 下载信息
            : PortraitUploadInfo? = null
}
