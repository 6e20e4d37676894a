/*
 * Serializable holder for a contact's name and optional duerNumber, both mutable.
 */
package com.baidu.duer.superapp.watch.oobe.contacts

import java.io.Serializable

class AddContactInfo(var name: String?, var duerNumber :String? = null) : Serializable
