/*
 * Declares what an implementation must provide: posting a notification by message id, showing a
 * two-button dialog that reports presses through ButtonPressAction, and clearing notifications.
 */
package notification

import android.content.Context

interface NotificationController {
    fun showNotification(msgId: Long, title: String, desc: String, payload: String)
    fun showDialog(
        context: Context?,
        title: String?,
        msg: String?,
        leftBtnName: String?,
        rightBtnName: String?,
        buttonPressAction: ButtonPressAction?
    )
    fun clearNotifications()
}
