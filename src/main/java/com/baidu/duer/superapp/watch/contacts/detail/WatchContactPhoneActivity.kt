/*
 * Lets the user edit a contact phone number on a dialog-styled screen and returns the new number
 * as an activity result. onCreate wires the views and a text watcher that enables save and shows
 * the clear button only while the field has text, then preloads the "contact_phone" extra. save
 * accepts the number only if ContactsHelper.isValidNumber passes. A valid number closes the
 * screen, and an invalid one shows a toast and leaves the screen open for correction.
 */
package com.baidu.duer.superapp.watch.contacts.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.ContactsHelper
import app.util5.SystemUtils

@Route(path = "/watch/WatchContactPhoneActivity")
class WatchContactPhoneActivity : DialogActivity(), View.OnClickListener {
    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var menuTV: TextView
    private lateinit var inputET: EditText
    private lateinit var deleteView: View
    /**
     * Holds the "contact_phone" extra, or null when absent; save compares the entered number
     * against it to decide whether a result is set.
     */
    private var initialPhone: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_contact_phone_edit_activity)
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        menuTV = findViewById(R.id.menu)
        inputET = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)
        titleTV.text = getString(R.string.watch_contacts_edit_phone_title)
        menuTV.text = getString(R.string.watch_contacts_edit_save)
        backView.setOnClickListener(this)
        menuTV.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        deleteView.visibility = View.INVISIBLE
        inputET.requestFocus()
        // Save starts disabled for the empty field. The preloaded number below re-enables it
        // through the watcher.
        menuTV.apply {
            isEnabled = false
            alpha = 0.5f
        }
        inputET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Null and "" both count as empty, so only a non-empty field enables save.
                val isEmpty = editable?.toString().isNullOrEmpty()
                menuTV.apply {
                    isEnabled = !isEmpty
                    alpha = if (isEmpty) 0.5f else 1.0f
                }
                deleteView.apply {
                    visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
                }
            }
        })
        initialPhone = intent.getStringExtra("contact_phone")
        if (initialPhone != null) {
            inputET.setText(initialPhone)
            // Moves the cursor to the end of the preloaded number.
            inputET.setSelection(inputET.length())
        }

        TraceStatistics.reportTrace("")
    }

    override fun onBackPressed() {
        super.onBackPressed()

        TraceStatistics.reportTrace("")
    }

    override fun onClick(view: View?) {
        if (view === backView) {
            finish()

            TraceStatistics.reportTrace("")
        } else if (view === menuTV) {
            save()
        } else if (view === deleteView) {
            // Clearing the field fires the watcher, which disables save and hides the clear
            // button.
            inputET.setText(null)
        }
    }

    fun save() {
        // A null text value becomes "", and isValidNumber decides whether that is accepted.
        val phone = inputET.text?.toString() ?: ""
        if (ContactsHelper.isValidNumber(phone)) {
            // An unchanged number finishes with no result set, so the caller gets the default
            // RESULT_CANCELED instead of a redundant update.
            if (!TextUtils.equals(initialPhone, phone)) {
                val intent = Intent()
                intent.putExtra("contact_phone", phone)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        } else {
            SystemUtils.showShortToast(this, R.string.watch_contacts_detail_activity_phone_illegal_toast)
        }
    }
}
