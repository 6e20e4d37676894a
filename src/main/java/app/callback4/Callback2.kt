package app.callback4

/**
 * Taps on the audio interconnect guide: "got it" and the device icon.
 */
interface Callback2 {
    fun onKnowClick()

    fun onIconClick()
}
