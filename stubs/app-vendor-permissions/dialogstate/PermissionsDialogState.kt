/* Stand-in for the app's vendor-permission dialog state (package dialogstate, absent from the first commit):
 * whether the user tapped one of the dialog's settings shortcuts while it was open (read when it closes). */
package dialogstate

object PermissionsDialogState {
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled
}
