/*
 * Event holding a checked flag plus a type, which stays TYPE_DEFAULT unless the two-argument
 * constructor sets it.
 */
package com.baidu.duer.superapp.device.event

class CheckableEvent(val checked: Boolean) {
    var type: Int = TYPE_DEFAULT

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_ALTERNATE = 1
    }

    constructor(type: Int, checked: Boolean) : this(checked) {
        this.type = type
    }
}
