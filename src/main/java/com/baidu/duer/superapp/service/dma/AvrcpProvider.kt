/*
 * Declares a service that takes playback command strings, with the allowed values and the service
 * name kept in the companion object.
 */
package com.baidu.duer.superapp.service.dma

import androidx.annotation.StringDef

interface AvrcpProvider {
    @Retention(AnnotationRetention.RUNTIME)
    @StringDef(PLAY, PAUSE, STOP, NEXT, PREVIOUS)
    annotation class AvrcpCommand

    /**
     * Callers are expected to pass one of the five constants below.
     */
    fun sendCommand(@AvrcpCommand command: String)

    companion object {
        const val SERVICE_NAME = "AvrcpProvider"

        // 支持的命令
        const val PLAY = "PLAY"
        const val PAUSE = "PAUSE"
        const val STOP = "STOP"
        const val NEXT = "NEXT"
        const val PREVIOUS = "PREVIOUS"
    }
}
