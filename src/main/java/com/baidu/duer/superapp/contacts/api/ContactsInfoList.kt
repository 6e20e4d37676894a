/*
 * Holds an optional list of contact entries; kept from code shrinking.
 */
package com.baidu.duer.superapp.contacts.api

import androidx.annotation.Keep
import com.baidu.duer.superapp.contacts.bean.BlacklistContactsInfo

@Keep
class ContactsInfoList(val contacts: List<BlacklistContactsInfo>? = null)
