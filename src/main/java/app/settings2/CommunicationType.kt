/*
 * Holds the two communication type labels, 留言 and 通话, as constants.
 */
package app.settings2

object CommunicationType {
    const val LEAVE_MESSAGE = "留言"
    const val CALL = "通话"
}
