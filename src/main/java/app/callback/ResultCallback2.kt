/*
 * Reports a bare two-way outcome, failure or success, with no payload.
 */
package app.callback

interface ResultCallback2 {
    fun onFailed()
    fun onSuccess()
}
