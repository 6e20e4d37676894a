/*
 * Contract for a prompt's id and its show, skip and add-request hooks.
 */
package app.phonecontacts

interface PhoneContactsCallback {
    fun getId(): String
    fun onShow(msgId: Long)
    fun onSkip(msgId: Long)
    fun onAddRequested(msgId: Long)
}
