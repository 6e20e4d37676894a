/*
 * Callbacks for when a call URL is opened or closed, given that URL.
 */
package app.call

interface CallUrlListener {
    fun onCallUrlOpened(callUrl: String)
    fun onCallUrlClosed(callUrl: String)

}
