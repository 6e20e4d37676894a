/*
 * Extra names shared by the Intent readers and the Postcard writer, so both sides must use them.
 */
package com.baidu.duer.superapp.core.device

object IntentKeys {
    const val CLIENT_ID_KEY = "KEY_CLIENT_ID"
    const val DEVICE_ID_KEY = "KEY_DEVICE_ID"
}
