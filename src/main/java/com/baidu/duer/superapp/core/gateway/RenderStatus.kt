package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

/**
 * 网关呈现结果
 */
class RenderStatus(
        // 呈现结果
        val status: Int? = null,
        // 状态说明
        val msg: String? = null
) : Serializable
