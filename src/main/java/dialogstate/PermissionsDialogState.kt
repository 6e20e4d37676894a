package dialogstate

/**
 * Vendor-permission dialog state: whether the user tapped one of the dialog's settings shortcuts while it was open
 * (read when it closes).
 */
object PermissionsDialogState {
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled
}
