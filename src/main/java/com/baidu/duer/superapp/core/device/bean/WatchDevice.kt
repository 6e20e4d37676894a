/*
 * A GeneralDevice whose only difference is setting its type tag to "general_watch".
 */
package com.baidu.duer.superapp.core.device.bean

class WatchDevice : GeneralDevice() {
    init {
        type = "general_watch"
    }
}
