/*
 * Exposes the media audio focus manager of the AudioManager2 singleton as the registered
 * AudioFocusProvider service, reading it anew on each access.
 */
package com.baidu.duer.superapp.audio.provider

import app.audio5.AudioManager2
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.audio.AudioFocusManager
import app.audio2.AudioFocusProvider

@Service(declare = AudioFocusProvider::class)
class AudioFocusProviderImpl : AudioFocusProvider {

    override val audioFocusManager: AudioFocusManager get() {
        return AudioManager2.getInstance().mediaAudioFocus
    }
}
