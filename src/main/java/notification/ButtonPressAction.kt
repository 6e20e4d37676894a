package notification

/** What a dialog shown by [NotificationController.showDialog] does when the user presses one of its buttons. */
interface ButtonPressAction {
    fun onConfirm()
    fun onCancel()
}
