/*
 * Serializable pair of a nullable enable flag and effectiveUser string, both mutable and
 * defaulting to null.
 */
package com.baidu.duer.superapp.service.device.model

import java.io.Serializable

data class DialogHistory(var enable: Boolean? = null, var effectiveUser: String? = null) : Serializable
