package app.speaker.callback

/**
 * Callback for a speaker info map, which may be null, and for a permission grant result.
 */
interface SpeakerInfoListener {
    fun onSpeakerInfo(speakerInfoMap: Map<String, Any?>?)
    fun onPermissionResult(isGranted: Boolean)
}
