/*
 * Screen for editing the logged-in user's display name. It preloads the current nickname from the
 * account service and keeps a save button in the navigation bar enabled only while the input is
 * non-empty. On save it validates the text before sending it through the bind API. addSaveButton
 * must run before the text watcher fires, and the setText call in initData triggers that watcher
 * so the button state matches the preloaded name. A successful reply with data closes the screen;
 * any other outcome shows a toast and leaves the screen open for another try.
 */
package com.baidu.duer.superapp.contacts.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity
import com.obvovik.call.R
import app.notify.DisplayNameCallback
import java.util.logging.Logger
import app.util5.InputValidator
import app.util5.SystemUtils
import app.call2.CallErrorToast
import log.Logger2
import app.config8.UnicomBindApi
import account.AccountService

class ChangeUserNameActivity : BaseMobileActivity() {
    private val logger = Logger.getLogger("ChangeUserName=>")

    private var nameInput: EditText? = null
    private var saveButton: TextView? = null

    /**
     * Only afterTextChanged does any work. Its null check covers the case where addSaveButton
     * created no button because the navigation bar had no right item.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (saveButton == null) {
                return
            }
            updateSaveButtonState()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }


    /**
     * Runs when the navigation bar's right item is tapped. The length check runs first, then the
     * special-character check; the first one that fails shows its toast and returns, so no request
     * is sent.
     */
    override fun onNavigationRightClick() {
        val inputContent = nameInput?.text.toString()
        if (InputValidator.isInvalidLength(inputContent)) {
            CallErrorToast.showToast(R.string.illegal_length_tip)
            return
        }

        if (InputValidator.hasSpecialChars(inputContent)) {
            CallErrorToast.showToast(R.string.illegal_symbol_tip)
            return
        }
        setSubtitleRes(R.string.loading)
        updateDisplayName(inputContent)
    }


    /**
     * Empty text dims the button to 30% opacity and disables it; any text restores full opacity
     * and enables it.
     */
    private fun updateSaveButtonState() {
        if (TextUtils.isEmpty(nameInput?.text.toString())) {
            saveButton?.alpha = 0.3f
            saveButton?.isEnabled = false
        } else {
            saveButton?.alpha = 1f
            saveButton?.isEnabled = true
        }
    }

    /**
     * The button is created only when the navigation bar exposes a right item container; otherwise
     * saveButton stays null.
     */
    private fun addSaveButton() {
        if (navigationRightItem != null) {
            saveButton = TextView(this).apply {
                textSize = 15.0F
            }
            saveButton?.text = getString(R.string.save)
            saveButton?.setTextColor(Color.parseColor("#5578fd"))

            navigationRightItem?.addView(saveButton)
        }
    }

    /**
     * Reads the nickname only if both the account service and its logged-in user info are present;
     * otherwise the field is left unset.
     */
    private fun initData() {
        var userName: String? = null

        val accountService =
                Skeleton.getInstance()
                        .generateServiceInstance(
                                AccountService::class.java)

        if (accountService != null) {
            val userInfo = accountService.loginUserInfo

            if (userInfo != null) {
                userName = userInfo.nickName
            }
        }

        logger.info("initData => userName is $userName")
        //设置用户名
        if (userName != null) {
            nameInput?.setText(userName)
            // The cursor moves to the end only when the name's length does not exceed the field's
            // maxEms value. For example, a 6-character name with maxEms 10 gets the cursor at
            // index 6.
            if (userName.length <= nameInput!!.maxEms) {
                nameInput?.setSelection(userName.length)
            }
        }
    }

    private fun updateDisplayName(displayName: String) {
        // Sends the name with 0 as the second scheduleRetry argument. If no service instance is
        // returned, nothing is sent and no callback runs.
        Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)?.also {
            it.scheduleRetry(displayName, 0, object : DisplayNameCallback<Any> {
                override fun onSuccess(data: Any?) {
                    dismissProgress()
                    // A null payload counts as a failure: a toast is shown and the screen stays
                    // open.
                    if (data != null) {
                        finish()
                    } else {
                        CallErrorToast.showToast(R.string.prompt_for_change_d_name_failed)
                    }
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    dismissProgress()
                    Logger2.error("updateDisplayName", errorMsg)
                    // Code 2100 gets the illegal-name toast; every other code is reported as a
                    // network exception.
                    if (errorCode == 2100) {
                        CallErrorToast.showToast(R.string.update_nick_name_illegal)
                    } else {
                        SystemUtils.showShortToast(this@ChangeUserNameActivity, R.string.network_exception)
                    }
                }
            })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentLayoutRes(com.baidu.duer.superapp.contacts.R.layout.activity_change_name)
        setTitleRes(R.string.nemo_change_name)

        addSaveButton()

        nameInput = findViewById(com.baidu.duer.superapp.contacts.R.id.input_text)
        nameInput?.hint = "请输入名称"
        // The watcher is attached before initData so that loading the existing name also updates
        // the save button.
        nameInput?.addTextChangedListener(textWatcher)

        initData()
    }

}
