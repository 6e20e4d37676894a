/*
 * Shows a prompt selected by an integer type and handles its positive action; id defaults to 0,
 * url and extra to null.
 */
package app.notify

import android.os.Bundle

interface PromptDialog {
    fun onPositive(type: Int, id: Long = 0L, url: String? = null, extra: Bundle? = null)

    fun show(
        type: Int,
        title: String?,
        description: String?,
        id: Long = 0L,
        url: String? = null,
        extra: Bundle? = null
    )
}
