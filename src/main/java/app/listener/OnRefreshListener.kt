package app.listener

/**
 * Asked to reload what it shows (a card's items, after one of them changed on the server).
 */
interface OnRefreshListener {
    fun onRefresh()
}
