/*
 * Lets the user edit a device name that is prefilled from the "name" extra and saved through the
 * title bar's right-hand button. Saving runs local checks first: the length is checked, then
 * special characters, and each failure shows a toast. A name that passes goes to a remote content
 * check, and only a name that is not blocked finishes the screen. When the name differs from the
 * original, it is returned as a "name" extra with RESULT_OK; an unchanged name finishes without
 * setting a result.
 */
package com.baidu.duer.superapp.watch.setting.deviceinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.R.id as Ids
import com.baidu.duer.superapp.core.gateway.AntiPornCheckReq
import com.baidu.duer.superapp.watch.R
import app.gateway.checkAntiPorn
import app.util5.InputValidator
import app.util5.SystemUtils

@Route(path = "/watch/WatchDeviceNameActivity")
class WatchDeviceNameActivity : CommonTitleActivity(), View.OnClickListener {
    private lateinit var inputET: EditText
    private lateinit var deleteView: View
    private lateinit var tipView: TextView
    private lateinit var menuTV: TextView
    /**
     * This is null when the screen starts without a "name" extra; the field then starts empty, and
     * any accepted name counts as changed.
     */
    private var originalName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_device_name_edit_activity)
        inputET = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)
        tipView = findViewById(R.id.tip)
        menuTV = findViewById(Ids.tv_setting_common_right_btn)
        menuTV.visibility = View.VISIBLE
        menuTV.setTextColor(Color.parseColor("#3C77FC"))
        menuTV.text = getString(com.baidu.duer.superapp.commonui.R.string.common_save)
        menuTV.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        inputET.requestFocus()
        originalName = intent.getStringExtra("name")
        // The cursor is placed after the prefilled text so typing continues at the end.
        originalName?.apply {
            inputET.setText(this)
            inputET.setSelection(inputET.length())
        }
    }

    override fun getTitleName(): String {
        return getString(R.string.watch_device_name)
    }

    override fun onClick(v: View?) {
        if (v == menuTV) {
            save()
        } else if (v == deleteView) {
            // The delete view only clears the field; nothing is saved or returned.
            inputET.setText(null)
        }
    }

    fun save() {
        // Null text becomes an empty string, so the validators always receive a String.
        var content = inputET.text?.toString() ?: ""
        var check = true
        // Length is checked first, so a name that fails both checks shows only the length tip.
        if (InputValidator.isInvalidLength(content)) {
            check = false
            SystemUtils.showShortToast(this, com.obvovik.call.R.string.illegal_length_tip)
        } else if (InputValidator.hasSpecialChars(content)) {
            check = false
            SystemUtils.showShortToast(this, com.obvovik.call.R.string.illegal_symbol_tip)
        }
        if (check) {
            // Only the first callback argument is read; the toast for a blocked name is posted
            // through runOnMainThread.
            checkAntiPorn(AntiPornCheckReq(content)) { isBlocked, _, _, _ ->
                if (!isBlocked) {
                    finishWithName(content)
                } else {
                    SystemUtils.runOnMainThread {
                        SystemUtils.showShortToast(this, com.obvovik.call.R.string.anti_porn_check_failed)
                    }
                }
            }
        }
    }

    fun finishWithName(name: String) {
        // TextUtils.equals compares by content and treats two nulls as equal; without setResult,
        // Android reports RESULT_CANCELED to the caller.
        if (!TextUtils.equals(originalName, name)) {
            var intent = Intent()
            intent.putExtra("name", name)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }
}
