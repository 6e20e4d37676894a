/*
 * Callback for when a speech interaction is canceled.
 */
package app.call

interface CallStatusListener {

    fun onSpeechCanceled()

}
