/*
 * Serializable request body carrying one uuid, which stays an empty string until a caller assigns
 * it.
 */
package com.baidu.duer.ttschange.model

import java.io.Serializable

class GetTTSRequestBean : Serializable {
    var uuid: String = ""
}
