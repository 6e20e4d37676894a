/*
 * Holds the parsed response of a timbre info request: a status code, a message and an optional
 * payload. Fastjson maps snake_case keys such as token_id onto the Data fields, and each TextItem
 * pairs a text with its audio source and label index.
 */
package com.baidu.duer.superapp.timbre

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class TimbreInfo : Serializable {
    var status: Int? = 0
    var msg: String = ""
    var data: Data? = null

    /**
     * labelVersion     //标注词表版本 (type = string)
     * textList ;  //标注文本（type = list<TextItem>）
     */
    class Data : Serializable {
        @JSONField(name = "token_id")
        var tokenId: String? = null

        @JSONField(name = "label_version")
        var labelVersion: String? = null

        @JSONField(name = "text_list")
        var textList: ArrayList<TextItem>? = null
    }

    class TextItem : Serializable {
        var text: String? = null

        @JSONField(name = "audio_src")
        var audioSrc: String? = null

        @JSONField(name = "label_index")
        var labelIndex: String? = null
    }

}
