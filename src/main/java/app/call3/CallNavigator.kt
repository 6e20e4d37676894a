/*
 * Declares navigation into a call list plus calling and recording state queries.
 */
package app.call3

import android.content.Context

interface CallNavigator {
    fun gotoCallTransList(context: Context, autoStart: Boolean, type: String = "")
    fun isCalling(): Boolean
    fun isRecording(): Boolean
}
