/*
 * Mutable integer call state, with idle, pending and active codes 0 to 2.
 */
package app.call3

class CallStatus(var type: Int) {
    companion object {
        const val TYPE_IDLE = 0
        const val TYPE_PENDING = 1
        const val TYPE_ACTIVE = 2
    }
}
