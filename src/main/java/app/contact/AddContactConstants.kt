/*
 * Request path and numeric application id for contact-adding requests.
 */
package app.contact

object AddContactConstants {
    const val addContactPath: String = "/videocall/botuser/duercontact/addcontact"
    const val applicationId: Int = 100009
}
