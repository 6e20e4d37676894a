package audio

/**
 * The mini player was shown or hidden (posted on the event bus; the Flutter audio channel hands it on to Flutter).
 */
class AudioEventListener(val isShowing: Boolean)
