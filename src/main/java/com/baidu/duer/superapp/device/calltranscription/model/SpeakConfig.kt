/*
 * Bundles a tag, an inflie string, an event listener and isDouble, which defaults to false.
 */
package com.baidu.duer.superapp.device.calltranscription.model

import com.baidu.speech.IEventListener

import java.io.Serializable

data class SpeakConfig(
        val tag: String,
        val inflie: String,
        val listener: IEventListener,
        val isDouble:Boolean = false
):Serializable
