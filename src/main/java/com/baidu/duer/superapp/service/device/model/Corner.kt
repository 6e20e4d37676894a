/*
 * Serializable value holding one nullable image string, compared by value as a data class.
 */
package com.baidu.duer.superapp.service.device.model

import java.io.Serializable

data class Corner(val img: String?) : Serializable
