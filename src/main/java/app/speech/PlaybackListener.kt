package app.speech

/**
 * Playback events of the timbre sample player (app.timbre2.AudioPlayer): started once prepared, stopped on request,
 * completed at the end of the sample, or failed.
 */
interface PlaybackListener {
    fun onStarted()

    fun onStopped()

    fun onCompleted()

    fun onError()
}
