/*
 * Serializable request body holding a mutable list of TTS list entries; the list starts empty and
 * its reference never changes, so callers add entries to it rather than replace it.
 */
package com.baidu.duer.ttschange.model

import java.io.Serializable

class GetTTSBinRequestBean : Serializable {
    val tts_list = arrayListOf<GetTTSBean.DataDTO.TtsCurrentUsedDTO.TtsListDTO>()
}
