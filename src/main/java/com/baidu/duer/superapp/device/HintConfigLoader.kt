package com.baidu.duer.superapp.device

import android.content.Context
import com.baidu.duer.superapp.device.util.BleUtils

/**
 * The earphone features' configuration as the call-transcription screens read it: whether the
 * feature is offered, and the phone's contacts (to name the other party of a call).
 */
object HintConfigLoader {

    /** A contact of the phone: its display name and its number as the phone stores it. */
    class Contact(val name: String, val number: String)

    /**
     * Whether the call-transcription entry points act. Nothing in the app turns the feature off,
     * so it is offered whenever the screens are reachable.
     */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = true

    /** The phone's contacts (needs the contacts permission; empty without contacts). */
    @JvmStatic
    fun loadContacts(context: Context): List<Contact> =
        BleUtils.getAllContacts(context).map { Contact(it.name, it.phone) }
}
