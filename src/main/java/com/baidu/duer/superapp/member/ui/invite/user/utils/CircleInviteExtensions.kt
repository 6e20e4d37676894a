/*
 * Helpers shared by the circle invite screens: shortening names, showing or hiding the soft
 * keyboard for an EditText, a no-permission notice dialog, and short date formatting.
 */
package com.baidu.duer.superapp.member.ui.invite.user.utils

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.baidu.duer.dcs.util.util.DateUtil
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.member.R

import java.text.SimpleDateFormat

import app.util5.SoftInputUtils

/**
 * Keeps the first filledSize characters and adds three dots only when the name is longer; e.g. a
 * 12-character name with filledSize 10 gives its first 10 characters plus "...", while a
 * 10-character name stays whole.
 */
fun ellipsizeString(name: String, filledSize: Int): String {
    return if (name.length > filledSize) {
        name.subSequence(0, filledSize).toString() + "..."
    } else {
        name
    }
}

fun hideSoftKeyboard(context: Context, inputEditText: EditText) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(inputEditText.windowToken, 0)
}

fun showRoleUnableDialog(context: Context) {
    val builder = CommonDialog.Builder(context)
    builder.setTitle(R.string.member_invite_dailog_no_auth_title)
    builder.setMessage(context.resources.getString(R.string.member_invite_dailog_no_auth_message), Gravity.CENTER)
    builder.setPositiveButton(context.resources.getString(R.string.member_popup_know)
    ) { }
    builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
    builder.setCancelable(true)
    builder.show()
}

fun showSoftKeyboard(inputEditText: EditText) {
    // A raw input type changes only the content type the keyboard sees, so a number pad is offered
    // without altering the field's other text state.
    inputEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER)
    SoftInputUtils.showKeyboard(inputEditText)
}

// Dates of the current year omit the year
fun transToString(timestamp: Long): String {
    // Both times are reduced to four-digit year strings and compared as text; a match gives month
    // and day only, anything else gives year, month and day joined by dots.
    val pattern = if (DateUtil.format(System.currentTimeMillis(), SimpleDateFormat("yyyy")) ==
            DateUtil.format(timestamp, SimpleDateFormat("yyyy"))){
        "MM.dd"
    } else {
        "yyyy.MM.dd"
    }
    return DateUtil.format(timestamp, SimpleDateFormat(pattern))
}

const val MAX_NAME_LENGTH = 10
const val INVITE_USER_HELP_URL = "https://help.example/circle.html#/guide"
