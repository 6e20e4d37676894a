/*
 * Bundles tag, inflie, an IEventListener and isDouble, which defaults to false; serializing it
 * works only if the listener instance is serializable.
 */
package com.baidu.duer.superapp.calltranscription.model

import com.baidu.speech.IEventListener
import java.io.Serializable

data class SpeakConfig(
    val tag: String,
    val inflie: String,
    val listener: IEventListener,
    val isDouble: Boolean = false) : Serializable
