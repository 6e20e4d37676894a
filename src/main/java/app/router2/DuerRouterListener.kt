package app.router2

/**
 * Told once how a fetch of the current router's info ended.
 */
interface DuerRouterListener {
    fun onSuccess()

    fun onFail()
}
