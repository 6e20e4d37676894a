/*
 * Shows a dialog-style editor for a contact's device number and returns the edited value to the
 * caller as an activity result. onCreate binds the views, routes back, save and clear clicks to
 * one listener, and fills the input from the EXTRA_NUMBER extra. A text watcher keeps the save
 * button and the clear icon in step with whether the input is empty. save checks the text with
 * ContactsHelper and sets RESULT_OK only when the number is valid and differs from the one passed
 * in.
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
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import util.ToastUtil

/**
 **********************************************
 *@Description 编辑联系人设备号弹框页面
 **********************************************
 */

@Route(path = "/contacts/ContactsNumberActivity")
class ContactsNumberActivity : DialogActivity(), View.OnClickListener {

    /**
     * Number supplied by the caller, or null when the extra is absent; with null, any valid input
     * counts as changed in save.
     */
    private var originalNumber: String? = null

    private lateinit var backView: View
    private lateinit var titleView: TextView
    private lateinit var menuView: TextView
    private lateinit var inputView: EditText
    private lateinit var deleteView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_number_edit_activity)
        backView = findViewById(R.id.back)
        titleView = findViewById(R.id.title)
        menuView = findViewById(R.id.menu)
        inputView = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)

        titleView.text = getString(R.string.contacts_edit_number_title)
        menuView.text = getString(R.string.contacts_edit_save)

        backView.setOnClickListener(this)
        menuView.setOnClickListener(this)
        deleteView.setOnClickListener(this)

        // The clear icon starts hidden and save starts disabled because the input is still empty
        // until the extra is applied below.
        deleteView.visibility = View.INVISIBLE
        inputView.requestFocus()

        menuView.isEnabled = false
        menuView.alpha = 0.5f
        // The watcher is registered before the original number is filled in, so setText below
        // fires it, enabling save and showing the clear icon for a prefilled value.
        inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only emptiness is checked here, not format: typing "1" enables save even if
                // isValidNumber later rejects it.
                val enableSave = !s?.toString().isNullOrEmpty()
                menuView.isEnabled = enableSave
                menuView.alpha = if(enableSave) 1.0f else 0.5f

                deleteView.visibility = if(enableSave) View.VISIBLE else View.INVISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        originalNumber = intent.getStringExtra(EXTRA_NUMBER)
        if (originalNumber != null) {
            inputView.setText(originalNumber)
            // Moves the cursor past the last character so that typing appends to the prefilled
            // number.
            inputView.setSelection(inputView.length())
        }
        TraceStatistics.reportTrace("")
    }

    override fun onClick(v: View?) {
        if (v == backView) {
            finish()
        } else {
            if (v == menuView) {
                save()
            } else {
                if (v == deleteView) {
                    // Clearing fires the watcher, which disables save and hides this icon again.
                    inputView.setText(null)
                }
            }
        }
    }

    private fun save() {
        val newNumber = inputView.text?.toString() ?: ""
        // An invalid number keeps the dialog open with a toast, and no result is set.
        if (ContactsHelper.isValidNumber(newNumber)) {
            // A valid but unchanged number finishes without calling setResult, so the caller
            // receives the default cancelled result. TextUtils.equals treats null versus any text
            // as different.
            if (!TextUtils.equals(originalNumber, newNumber)) {
                val intent = Intent()
                intent.putExtra(EXTRA_NUMBER, newNumber)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        } else {
            ToastUtil.showShortToast(this, R.string.contacts_detail_activity_number_illegal_toast)
        }
    }

    companion object {
        /**
         * The same key receives the starting number and carries the edited one back.
         */
        const val EXTRA_NUMBER = "device_number"
    }

}
