package app.ui.actions

/**
 * List-screen actions: done, cancel, retry, and moving home or to the top.
 */
interface ListActions {
    fun onDone()
    fun onCancel()
    fun onHome()
    fun onTop()
    fun onRetry()
}
