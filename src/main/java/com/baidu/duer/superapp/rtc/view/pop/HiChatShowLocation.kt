/*
 * Parent view, gravity and x, y position passed to a pop window's showAtLocation.
 */
package com.baidu.duer.superapp.rtc.view.pop

import android.view.View

import java.io.Serializable

data class HiChatShowLocation(
    val parent: View?,
    val gravity: Int,
    val x: Int,
    val y: Int
) : Serializable
