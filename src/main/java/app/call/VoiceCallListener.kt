/*
 * Callback for when a voice call ends.
 */
package app.call

interface VoiceCallListener {
    fun onVoiceCallEnd()
}
