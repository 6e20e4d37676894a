/*
 * Event carrying the message id posted after an add-contacts request.
 */
package app.phonecontacts

data class AddPhoneContactsEvent(val msgId: Long) {

    override fun toString(): String {
        return "AddPhoneContactsEvents(msgId=$msgId)"
    }
}
