/*
 * Obliges implementers to expose a read-only AudioFocusManager; creating it is left to them.
 */
package app.audio2

import com.baidu.duer.superapp.core.audio.AudioFocusManager

interface AudioFocusProvider {
    val audioFocusManager: AudioFocusManager
}
