package bluetooth

/**
 * A Skeleton service of the Bluetooth side whose audio the Flutter home page turns off when its device auto scan
 * stops (setAudioEnabled(false)).
 */
interface AudioRouter {
    fun setAudioEnabled(enabled: Boolean)
}
