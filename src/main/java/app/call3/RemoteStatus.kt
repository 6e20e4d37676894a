/*
 * Mutable integer remote-link state; its codes 3 to 6 continue past CallStatus's 0 to 2.
 */
package app.call3

class RemoteStatus(var type: Int) {
    companion object {
        const val TYPE_CONNECTING = 3
        const val TYPE_CONNECTED = 4
        const val TYPE_DISCONNECTED = 5
        const val TYPE_ERROR = 6
    }
}
