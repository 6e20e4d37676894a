/*
 * Serializable holder for one song's deep link, music id and listen URL, each starting as an empty
 * string rather than null.
 */
package com.baidu.duer.superapp.service.audio

import java.io.Serializable

class MiguSong : Serializable {
    var deepLink: String? = ""
    var musicId: String? = ""
    var listenUrl: String? = ""
}
