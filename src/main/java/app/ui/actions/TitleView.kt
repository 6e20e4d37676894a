package app.ui.actions

/**
 * View contract for loading and error states and a title with an optional subtitle and menu.
 */
interface TitleView {
    fun showLoading()
    fun showError()
    fun updateTitle(title: String, subtitle: String? = null, showMenu: Boolean = false)
    fun hideMenu()
}
