package app.router2

/**
 * The router service: whether the selected device is the router and its pairing params.
 */
interface DuerRouterService {
    fun addRouterListener(l: DuerRouterListener?)

    fun registerPairCallback(l: RouterInfoCallback?)

    fun isRouterDevice(peripheralId: String?): Boolean

    fun isRouterConnected(): Boolean

    fun disconnectDevice(peripheralId: String?)
}
