/*
 * Error posted to call_trans_error, holding the sub_error code and desc text.
 */
package com.baidu.duer.superapp.device.calltranscription.model

import java.io.Serializable

data class CallTransError(val errorCode: Int = 0, val errorDesc: String = "") : Serializable
