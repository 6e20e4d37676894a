/*
 * Callbacks a player control view raises for touches, volume, brightness and seek changes, and
 * hiding its controls.
 */
package app.player2

import android.view.View

interface ControlViewListener {
    fun onTouchDown()

    fun onTouchUp()

    fun onVolumeChanged(view: View?, volumePercent: Int)

    fun onBrightnessChanged(view: View?, percent: Int)

    fun onSeekChanged(view: View?, isForword: Boolean, seekTimePosition: Int, totalTimeDuration: Int)

    fun onControlsHidden()
}
