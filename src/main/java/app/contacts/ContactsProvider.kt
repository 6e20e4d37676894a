package app.contacts

import android.app.Activity

/**
 * The contacts module's call entry, bound by the start-up registrar to ContactsProviderImpl.
 */
interface ContactsProvider {

    /** Asks to call the family's selected device from [activity]. */
    fun requestCallFamily(activity: Activity?)

    /** Tells [call] whether the device [deviceId] is on the blacklist. */
    fun checkContactBlacklisted(deviceId: String, call: CallCallback)
}

/** Answer of [ContactsProvider.checkContactBlacklisted]. */
interface CallCallback {
    fun onResult(blacklisted: Boolean)
}
