/*
 * Declares callbacks, taking no arguments, for the start and the end of a session.
 */
package app.account

interface SessionListener {
    fun onSessionStart()
    fun onSessionEnd()
}
