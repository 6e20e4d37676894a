/*
 * Runtime-retained annotation whose companion holds two string constants, contact and
 * recentContact.
 */
package com.baidu.duer.superapp.contacts.api

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

@Retention(RetentionPolicy.RUNTIME)
annotation class ContactType {

    companion object {
        const val CONTACT = "contact"
        const val RECENT_CONTACT = "recentContact"
    }

}
