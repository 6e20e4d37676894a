/*
 * Holds two integer type codes, 1 and 2, as compile-time constants.
 */
package com.baidu.duer.superapp.flutter.channel.app

object AppConstants {
    const val TYPE_ONE = 1

    const val TYPE_TWO = 2
}
