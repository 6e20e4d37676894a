/*
 * Provides one shared AudioFocusManager, built the first time instance is read, so all callers use
 * the same manager.
 */
package com.baidu.duer.oversea.equalizer

import com.baidu.duer.superapp.core.audio.AudioFocusManager

class EqAudioFocusManagerHolder private constructor() {

    companion object {
        /**
         * The default lazy is synchronized, so concurrent first reads still build only one holder.
         */
        private val lazyInstance = lazy { EqAudioFocusManagerHolder() }
        val instance by lazyInstance
    }

    val audioFocusManager: AudioFocusManager = AudioFocusManager(2)

}
