/*
 * Same shape as DialogHistory: a mutable nullable enable flag and effectiveUser string, both
 * defaulting to null.
 */
package com.baidu.duer.superapp.service.device.model

import java.io.Serializable

data class ResourceSearch(var enable: Boolean? = null, var effectiveUser: String? = null) : Serializable
