/*
 * Contract for a menu: enabled state, help, lifecycle hooks and user actions, all left to
 * implementers.
 */
package app.menu

interface MenuActions {
    fun isEnabled(): Boolean

    fun showHelp()

    fun onStart()
    fun onResume2()
    fun onPause2()
    fun onStop2()
    fun onDestroy2()

    fun onRefresh()
    fun onConfirm()
    fun onReset()

    fun onSelect()
    fun onRetry()

    fun onClose()

}
