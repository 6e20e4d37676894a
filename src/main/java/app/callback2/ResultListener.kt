/*
 * Completion callback for a load: success, or failure with an optional message.
 */
package app.callback2

interface ResultListener {
    fun onSuccess()
    fun onFail(errMsg: String?)
}
