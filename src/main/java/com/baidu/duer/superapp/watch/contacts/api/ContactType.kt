/*
 * Two string constants for contact kinds; StringDef limits annotated string parameters to these
 * values.
 */
package com.baidu.duer.superapp.watch.contacts.api

import androidx.annotation.StringDef

@StringDef(ContactType.CONTACT, ContactType.RECENT_CONTACT)
annotation class ContactType {

    companion object {
        const val CONTACT = "contact"
        const val RECENT_CONTACT = "recentContact"
    }

}
