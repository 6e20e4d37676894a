/*
 * Serializable holder pairing an optional numeric status code with an optional message.
 */
package com.baidu.duer.superapp.business.settings.api

import java.io.Serializable

class RenderStatus(val status: Int? = null, val msg: String? = null) : Serializable
