/*
 * Holds two string constants: a music prefix and a type-id marker.
 */
package com.baidu.duer.superapp.audio.immsersion

object ImmersionConstants {
    const val MUSIC_PREFIX = "Immersion_music_"

    const val TYPE_ID_MARKER = "_type_id_"
}
