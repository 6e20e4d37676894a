/*
 * Declares callbacks for media-prepared and media-stopped events, with no default bodies.
 */
package app.player

interface MediaEventListener {

    fun onPrepared()

    fun onStopped()
}
