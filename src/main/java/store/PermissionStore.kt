package store

import android.content.Context
import app.util5.PrefsUtils

/**
 * Vendor-permission store: remembers, in the default preferences, that the vendor permission guide was shown, so it is
 * shown once.
 */
object PermissionStore {
    private const val KEY_SHOWN = "VENDOR_PERMISSIONS_DIALOG_SHOWN"

    fun hasShown(context: Context): Boolean = PrefsUtils.getDefaultPref(context, KEY_SHOWN, false) == true

    fun markShown(context: Context) {
        PrefsUtils.putDefaultPref(context, KEY_SHOWN, true)
    }
}
