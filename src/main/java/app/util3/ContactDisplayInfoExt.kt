package app.util3

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.BaseApplication

/**
 * What the add-contact screen shows of the form: each value, or its hint while it is empty.
 */
fun ContactDisplayInfo.hasName(): Boolean = !name.isNullOrEmpty()

fun ContactDisplayInfo.hasDuerNumber(): Boolean = !duerNumber.isNullOrEmpty()

fun ContactDisplayInfo.hasPhone(): Boolean = !phone.isNullOrEmpty()

/** A name plus a number, a phone or an alias: the form the view model's submit accepts. */
fun ContactDisplayInfo.hasNameAndContact(): Boolean =
    hasName() && (hasDuerNumber() || hasPhone() || !alias.isNullOrEmpty())

fun ContactDisplayInfo.getDisplayNameOrHint(): String =
    if (hasName()) name else BaseApplication.appContext.getString(R.string.contacts_edit_name_hint)

fun ContactDisplayInfo.getDuerNumberOrHint(): String =
    if (hasDuerNumber()) duerNumber else BaseApplication.appContext.getString(R.string.contacts_edit_number_hint)

fun ContactDisplayInfo.getPhoneOrHint(): String =
    if (hasPhone()) phone else BaseApplication.appContext.getString(R.string.contacts_edit_phone_hint)
