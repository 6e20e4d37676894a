/*
 * Provides a screen for editing a protected target's name. The screen prefills the field from the
 * launching intent and keeps the save button dimmed and disabled while the field is empty. On
 * save, the name must pass local length and symbol checks and then a remote anti-porn check before
 * the activity finishes. A result intent is set only when the saved name differs from the original
 * name.
 */
package com.baidu.duer.superapp.map.watch.protect

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.gateway.checkAntiPorn
import app.util5.InputValidator
import app.util5.SystemUtils
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.gateway.AntiPornCheckReq
import com.baidu.duer.superapp.map.R

/**
 * 保护对象名称编辑页面
 */
class ProtectNameActivity : CommonTitleActivity(), View.OnClickListener {

    private lateinit var nameInput: EditText
    private lateinit var deleteView: View
    private lateinit var saveView: TextView
    private var originName: String? = null

    /**
     * TextUtils.equals treats two nulls as equal. For an unchanged name, finish runs without
     * setResult, so the caller gets no name extra.
     */
    private fun finishWithResult(name: String) {
        if (!TextUtils.equals(originName, name)) {
            val data = Intent()
            data.putExtra(RESULT_NAME_KEY, name)
            setResult(RESULT_CODE, data)
        }

        finish()
    }

    override fun getTitleName(): String {
        return getString(R.string.map_watch_protect_name)
    }

    override fun onClick(view: View?) {
        if (view == saveView) {
            save()
        } else if (view == deleteView) {
            // Clearing the text fires afterTextChanged, which disables and dims save again.
            nameInput.setText(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_watch_protect_name_edit_activity)
        nameInput = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)
        deleteView.setOnClickListener(this)
        nameInput.requestFocus()

        if (intent != null) {
            originName = intent.getStringExtra(ORIGIN_NAME_KEY)
        }

        if (originName != null) {
            // This runs before the TextWatcher is attached, so a prefilled name leaves save
            // disabled until the first edit.
            nameInput.setText(originName)
            // Moves the cursor to the end of the prefilled name.
            nameInput.setSelection(nameInput.length())
        }

        saveView = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        saveView.visibility = TextView.VISIBLE
        // The 80 alpha prefix is the dimmed form of the enabled colour set in afterTextChanged.
        saveView.setTextColor(Color.parseColor("#803C77FC"))
        saveView.isEnabled = false
        saveView.setOnClickListener(this)
        saveView.text = getString(com.baidu.duer.superapp.commonui.R.string.common_save)

        nameInput.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val input = nameInput.text?.toString()
                if (TextUtils.isEmpty(input)) {
                    saveView.setTextColor(Color.parseColor("#803C77FC"))
                    saveView.isEnabled = false
                } else {
                    saveView.setTextColor(Color.parseColor("#3C77FC"))
                    saveView.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun save() {
        var input = nameInput.text?.toString()
        var result = true
        // A null is normalized to "", which isNameInvalid then rejects.
        if (input == null) {
            input = ""
        }

        // The length rule is checked before special characters, so only one toast is shown per
        // save.
        if (isNameInvalid(input)) {
            result = false
            SystemUtils.showShortToast(this, R.string.map_watch_illegal_protect_name_tip)
        } else if (InputValidator.hasSpecialChars(input)) {
            result = false
            SystemUtils.showShortToast(this, R.string.map_illegal_symbol_tip)
        }

        if (result) {
            /**
             * 保存增加色情名称检测
             */
            checkAntiPorn(AntiPornCheckReq(input)) { checkFailed, _, _, _ ->
                if (checkFailed) {
                    // The toast is posted through runOnMainThread, while finishWithResult below is
                    // called directly from the check callback.
                    SystemUtils.runOnMainThread {
                        SystemUtils.showShortToast(this@ProtectNameActivity,
                                R.string.map_anti_porn_check_failed)
                    }
                } else {
                    finishWithResult(input)
                }
            }
        }
    }

    private fun isNameInvalid(name: String?): Boolean {
        // Length counts UTF-16 chars, so 20 chars pass and 21 fail.
        return name.isNullOrEmpty() || name.length > 20
    }

    companion object {
        /**
         * Request and result keys shared with the launching screen.
         */
        const val ORIGIN_NAME_KEY = "KEY_ORIGIN_NAME"
        const val RESULT_NAME_KEY = "KEY_RESULT_NAME"
        const val RESULT_CODE = 201
    }
}
