/*
 * Serializable music preferences by language, player and style, with each list null until it is
 * set.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable
import java.util.ArrayList

class CircleUserMusicInfo : Serializable {
    var language: ArrayList<String>? = null
    var player: ArrayList<String>? = null
    var style: ArrayList<String>? = null
}
