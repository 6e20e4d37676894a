/*
 * Lets the user edit the watch's own phone number and sends the change to the server. onCreate
 * finds the views, attaches listeners and then loads the initial number from EXTRA_WATCH_NUMBER. A
 * text watcher keeps the save button enabled only while the field is non-empty and differs from
 * that initial value. On save, a valid number goes out through GatewayHttpWatchHelper, and only
 * the success callback refreshes the contacts settings, caches the number in WatchSettingManager
 * and returns it with result code 105 before finishing. A failure shows a toast and leaves the
 * screen open so the user can retry.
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
import app.util5.SystemUtils
import app.watch.dlp.DlpWatchDemandManager
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import http.HttpCallback2

class WatchNumberActivity : CommonTitleActivity() {

    /**
     * Number received from the intent; null when absent, in which case any non-empty input counts
     * as a change.
     */
    private var initialNumber: String? = null
    private lateinit var inputET: EditText
    private lateinit var mSaveTV: TextView
    private lateinit var deleteView: View

    companion object {
        const val EXTRA_WATCH_NUMBER = "KEY_WATCH_NUMBER"
        const val RESULT_CODE = 105

        private fun handleSaveClick(context: WatchNumberActivity, view: View?) {
            val number = context.inputET.text?.toString().orEmpty()
            if (context.isValidNumber(number)) {
                // An unchanged number sends no request and keeps the activity open.
                if (!TextUtils.equals(context.initialNumber, number)) {
                    // The request is asynchronous, so handleSaveClick returns right away and the
                    // result is handled only in the callbacks below.
                    GatewayHttpWatchHelper().updateWatchPhoneNumber(number,
                        object : HttpCallback2<String?>() {
                            override fun onSuccess(response: String?) {
                                // Passes true and the contacts settings route so that view is
                                // refreshed with the new number.
                                DlpWatchDemandManager.getInstance().sendRefreshSettings(true,
                                    "duerwatch://settings/device/contacts",
                                    null)
                                // The local cache is updated only after the server accepts the
                                // number, so a failed request leaves the old value in place.
                                WatchSettingManager.getLazyInstance().devicePhone = number
                                val intent = Intent()
                                intent.putExtra(EXTRA_WATCH_NUMBER, number)
                                context.setResult(RESULT_CODE, intent)
                                context.finish()
                            }

                            // On failure nothing is cached or returned and the field keeps the
                            // user's input.
                            override fun onFail(code: Int, errorMsg: String?) {
                                SystemUtils.showShortToast(context, "无法连接服务器，请稍后重试")
                            }
                        })

                }
            } else {
                SystemUtils.showShortToast(context, R.string.watch_sos_enter_number_illegal_toast)
            }
        }

        private fun handleDeleteClick(context: WatchNumberActivity, view: View?) {
            // Clearing the text fires the watcher, which disables the save button because the
            // field is empty.
            context.inputET.setText(null)
        }

        private fun onInputChanged(context: WatchNumberActivity) {
            context.updateSaveButton()
        }
    }

    override fun getTitleName(): String {
        return getString(R.string.watch_oobe_number)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_number_edit_activity)
        initView()
        bindListeners()
        initData()
    }

    private fun initData() {
        val intent = intent
        if (intent != null) {
            try {
                // initialNumber is set before setText, so the watcher triggered by setText
                // compares the field against the new value.
                initialNumber = intent.getStringExtra(EXTRA_WATCH_NUMBER)
                inputET.setText(initialNumber)
                inputET.setSelection(initialNumber?.length ?: 0)
            } catch (ex: Exception) {
            }
        }
        updateSaveButton()
    }

    // Only digits and '+' are accepted
    private fun isValidNumber(number: String): Boolean {
        // Rejects blank input and any character outside 0-9 and '+'. For example, "+86 138" fails
        // on the space, and "138-0000" fails on the dash.
        return !number.isBlank() && !Regex("[^0-9+]").containsMatchIn(number)
    }

    private fun updateSaveButton() {
        val number = inputET.getText()?.toString().orEmpty()
        // Example: with initial "100", the field "100" gives alpha 0.3 and a disabled button, and
        // "1001" enables it. The character check waits until the click.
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
                onInputChanged(this@WatchNumberActivity)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                count: Int,
                after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                before: Int,
                count: Int) {
            }
        })
    }

    private fun initView() {
        inputET = findViewById(R.id.input)
        deleteView = findViewById(R.id.delete)
        // The save button is the shared title bar's right-hand view, shown and relabelled here.
        mSaveTV = findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        mSaveTV.setVisibility(View.VISIBLE)
        mSaveTV.setTextColor(Color.parseColor("#3C77FC"))
        mSaveTV.setText(getString(com.baidu.duer.superapp.commonui.R.string.common_save))
    }
}
