package app.ui.actions

/**
 * Item-level actions a UI element handles, from favoriting and editing to playback.
 */
interface ItemActions {
    fun onFavorite()
    fun onEdit()
    fun delete()
    fun onShare()
    fun onRemove()
    fun onInfo()
    fun onMore()
    fun onPlay()
}
