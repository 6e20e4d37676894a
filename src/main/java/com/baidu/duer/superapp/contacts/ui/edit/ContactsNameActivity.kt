/*
 * Lets the user edit a contact name and returns it to the caller as an activity result under
 * contact_name. The starting name comes from the contact_name extra, and a TextWatcher keeps the
 * save and clear buttons in step with whether the field is empty. save() runs local length and
 * symbol checks, then a remote content check whose callback either shows a toast or finishes with
 * the new name. Leaving by the back view, the system back key or a successful save reports a trace
 * chosen by the from extra.
 */
package com.baidu.duer.superapp.contacts.ui.edit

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
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.gateway.AntiPornCheckReq
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import app.gateway.checkAntiPorn
import app.util5.InputValidator
import app.util5.SystemUtils

@Route(path = "/contacts/ContactsNameActivity")
class ContactsNameActivity : DialogActivity(), View.OnClickListener {
    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var menuTV: TextView
    private lateinit var inputET: EditText
    private lateinit var deleteView: View
    /**
     * Kept so finishWithName can tell whether the name changed.
     */
    private var originalName: String? = null

    override fun onClick(v: View?) {
        if (v === backView) {
            // finish() only schedules the close, so the trace code below still runs; a from value
            // other than from_device or from_contact reports nothing.
            finish()
            val fromType = intent.getStringExtra("from")
            fromType?.let {
                when(fromType) {
                    "from_device" -> {
                        TraceStatistics.reportTrace("")
                    }
                    "from_contact" -> {
                        TraceStatistics.reportTrace("")
                    }
                }
            }
        } else if (v === menuTV) {
            save()
        } else if (v === deleteView) {
            inputET.setText(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_name_edit_activity)
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        menuTV = findViewById(R.id.menu)
        inputET = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)

        titleTV.text = getString(R.string.contacts_edit_name_title)
        menuTV.text = getString(R.string.contacts_edit_save)
        backView.setOnClickListener(this)
        menuTV.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        // Starts hidden and disabled to match an empty field; the watcher below takes over once
        // the text changes.
        deleteView.visibility = View.INVISIBLE
        inputET.requestFocus()
        menuTV.isEnabled = false
        menuTV.alpha = 0.5f

        inputET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null or empty Editable disables saving, while whitespace-only text such as a
                // single space counts as non-empty.
                val enabled: Boolean = !s?.toString().isNullOrEmpty()
                menuTV.isEnabled = enabled
                menuTV.alpha = if (enabled) 1.0f else 0.5f
                deleteView.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
            }
        })
        // Set after the watcher is attached, so a prefilled name such as Alice at once enables
        // save and shows the clear button.
        originalName = intent.getStringExtra("contact_name")
        originalName?.let {
            inputET.setText(it)
            inputET.setSelection(inputET.text.length)
        }

        TraceStatistics.reportTrace("")
    }

    fun save() {
        val input: String = inputET.text?.toString() ?: ""

        // The checks run in order and stop at the first failure, so a name that is too long and
        // contains symbols shows only the length toast.
        if (InputValidator.isInvalidLength(input)) {
            SystemUtils.showShortToast(this, com.obvovik.call.R.string.illegal_length_tip)
            return
        }
        if (InputValidator.hasSpecialChars(input)) {
            SystemUtils.showShortToast(this, com.obvovik.call.R.string.illegal_symbol_tip)
            return
        }

        // Only the first callback argument is used; when it is true the name is rejected and the
        // screen stays open.
        checkAntiPorn(AntiPornCheckReq(input)) { failed, _, _, _ ->
            if (failed) {
                // the check failed: report it on the main thread
                SystemUtils.runOnMainThread {
                    SystemUtils.showShortToast(this@ContactsNameActivity, com.obvovik.call.R.string.anti_porn_check_failed)
                }
            } else {
                // The trace below still runs after this, because finish() does not stop the
                // current call.
                finishWithName(input)

                val fromType = intent.getStringExtra("from")
                fromType?.let {
                    when (fromType) {
                        "from_device" -> {
                            TraceStatistics.reportTrace("")

                        }
                        "from_contact" -> {
                            TraceStatistics.reportTrace("")
                        }
                    }
                }
            }
        }
    }

    fun finishWithName(name: String) {
        // TextUtils.equals treats two nulls as equal and null against text as different, so an
        // unchanged name sets no result and the caller sees RESULT_CANCELED, while with no
        // original name any accepted input is returned with RESULT_OK.
        if (!TextUtils.equals(originalName, name)) {
            val intent = Intent().apply {
                putExtra("contact_name", name)
            }
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onBackPressed() {
        // The superclass handles the back press first; the trace afterwards follows the same from
        // rules as the back view.
        super.onBackPressed()

        val fromType = intent.getStringExtra("from")
        fromType?.let {
            when(fromType) {
                "from_device" -> {
                    TraceStatistics.reportTrace("")
                }
                "from_contact" -> {
                    TraceStatistics.reportTrace("")
                }
            }
        }
    }
}
