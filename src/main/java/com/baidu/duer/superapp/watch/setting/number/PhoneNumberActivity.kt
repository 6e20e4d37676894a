/*
 * Lets the user edit a phone number that arrives in the launching intent, and stores it in
 * encrypted form on the device. onCreate finds the views, then attaches listeners, then loads the
 * initial number, in that order: the setText in initData fires the text watcher, and
 * updateSaveButton needs the views to exist. The save button stays disabled while the field is
 * empty or unchanged. On save, the number is validated, encrypted with CryptoUtil and written to
 * default preferences under a key from SettingUtils. It is then returned under EXTRA_PHONE_NUMBER
 * with result code 106, and the activity finishes.
 */
package com.baidu.duer.superapp.watch.setting.number

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.util.CryptoUtil
import com.baidu.duer.superapp.watch.setting.util.SettingUtils

class PhoneNumberActivity : CommonTitleActivity() {

    /**
     * Number received from the intent, compared against the field to decide whether saving does
     * anything. It stays null when no extra was passed, so any non-empty input counts as changed.
     */
    private var initialNumber: String? = null
    private lateinit var inputET: EditText
    private lateinit var mSaveTV: TextView
    private lateinit var deleteView: View

    companion object {
        const val EXTRA_PHONE_NUMBER = "KEY_PHONE_NUMBER"
        const val RESULT_CODE = 106

        private fun handleSaveClick(context: PhoneNumberActivity, view: View?) {
            val number = context.inputET.text?.toString().orEmpty()
            // Without a preference key nothing can be stored, so a toast is shown and the method
            // returns before the number is even validated.
            val key = SettingUtils.getPhoneNumberKey() ?: run {
                SystemUtils.showShortToast(context, "无法连接服务器，请稍后重试")
                return
            }
            if (context.isValidNumber(number)) {
                // An unchanged number is neither saved nor returned, and the activity stays open.
                if (!TextUtils.equals(context.initialNumber, number)) {
                    PrefsUtils.putDefaultPref(context, key, CryptoUtil.encryptWithCuid(number))
                    val intent = Intent()
                    intent.putExtra(EXTRA_PHONE_NUMBER, number)
                    context.setResult(RESULT_CODE, intent)
                    context.finish()
                }
            } else {
                SystemUtils.showShortToast(context, R.string.watch_sos_enter_number_illegal_toast)
            }
        }

        private fun handleDeleteClick(context: PhoneNumberActivity, view: View?) {
            // Clearing the text fires the watcher, which disables the save button because the
            // field is now empty.
            context.inputET.setText(null)
        }

        private fun onInputChanged(context: PhoneNumberActivity) {
            context.updateSaveButton()
        }
    }

    override fun getTitleName(): String {
        return getString(R.string.watch_your_number)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_phone_number_edit_activity)
        initView()
        bindListeners()
        initData()
    }

    private fun initData() {
        val intent = intent
        if (intent != null) {
            try {
                // initialNumber is assigned before setText on purpose: the watcher that setText
                // triggers compares the field against it.
                initialNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER)
                inputET.setText(initialNumber)
                // Puts the cursor at the end of the prefilled text, or at 0 when the extra is
                // absent.
                inputET.setSelection(initialNumber?.length ?: 0)
            } catch (ex: Exception) {
            }
        }
        updateSaveButton()
    }

    // Only digits and '+' are accepted
    private fun isValidNumber(number: String): Boolean {
        // isBlank rejects empty and whitespace-only input, and the regex rejects any character
        // other than 0-9 or '+'. For example, "+8613800" passes, "138 0000" fails on the space,
        // and "1+2+" passes because the position of '+' is not checked.
        return !number.isBlank() && !Regex("[^0-9+]").containsMatchIn(number)
    }

    private fun updateSaveButton() {
        val number = inputET.getText()?.toString().orEmpty()
        // Example: with initial "123", the field "123" dims the button to 0.3 and disables it,
        // while "1234" restores full alpha and enables it. Validity is not checked here, so "12a"
        // still enables the button and is rejected only on click.
        if (TextUtils.isEmpty(number) || TextUtils.equals(initialNumber, number)) {
            mSaveTV.alpha = 0.3f
            mSaveTV.isEnabled = false
        } else {
            mSaveTV.alpha = 1.0f
            mSaveTV.isEnabled = true
        }
    }

    private fun bindListeners() {
        mSaveTV.setOnClickListener { view -> handleSaveClick(this, view) }
        deleteView.setOnClickListener { view -> handleDeleteClick(this, view) }
        inputET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onInputChanged(this@PhoneNumberActivity)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    private fun initView() {
        inputET = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)
        // The save button is the title bar's right-hand view from the core module's layout, made
        // visible and relabelled here.
        mSaveTV = findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        mSaveTV.setVisibility(View.VISIBLE)
        mSaveTV.setTextColor(Color.parseColor("#3C77FC"))
        mSaveTV.setText(getString(com.baidu.duer.superapp.commonui.R.string.common_save))
    }
}
