/*
 * Media session constants: the session tag and a default scale of 1.0.
 */
package com.baidu.duer.superapp.audio.notification

object MediaSessionConstants {

    const val MEDIA_SESSION_TAG = "SuperAppMediaSession"

    const val DEFAULT_SCALE = 1.0f
}
