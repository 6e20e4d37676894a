/*
 * Nickname setup screen, registered under an ARouter path, where the user types a name into a
 * NickEditLayout and submits it with a completion button in the common title bar. Text changes
 * only adjust the button's opacity. Tapping the button validates the input and, if it passes,
 * sends it through the bind API. On success the app navigates to the contacts screen and this one
 * finishes; on failure a toast chosen by error code is shown and the screen stays open.
 */
package com.baidu.duer.superapp.contacts.activity

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.obvovik.call.R
import app.notify.DisplayNameCallback
import widget.NickEditLayout
import app.util5.InputValidator
import app.util5.SystemUtils
import app.call2.CallErrorToast
import router.Router
import log.Logger2
import app.config8.UnicomBindApi

@Route(path = "/contacts/NickNameSettingActivity")
class NickNameSettingActivity : CommonTitleActivity(), View.OnClickListener {

    /**
     * Both views are lateinit and are assigned in initView, so they must not be touched before
     * onCreate has run.
     */
    lateinit var mCompleteView: TextView
    lateinit var nickEditLayout: NickEditLayout

    private fun updateDisplayName(displayName: String) {
        Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)?.also {
            it.scheduleRetry(displayName, 0, object : DisplayNameCallback<Any> {
                // Success does not inspect the returned data; any onSuccess call navigates on and
                // finishes this screen.
                override fun onSuccess(data: Any?) {
                    Router.getInstance()
                        .path("/contacts/ContactsActivity")
                        .navigate()
                    finish()
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    Logger2.error("updateDisplayName", errorMsg)
                    // Code 2100 maps to the illegal-name toast and 3063 to the change-failed
                    // toast; any other code is shown as a network exception.
                    when (errorCode) {
                        2100 -> {
                            SystemUtils.showShortToast(this@NickNameSettingActivity, R.string.update_nick_name_illegal)
                        }
                        3063 -> {
                            SystemUtils.showShortToast(this@NickNameSettingActivity,
                                R.string.prompt_for_change_d_name_failed)
                        }
                        else -> {
                            SystemUtils.showShortToast(this@NickNameSettingActivity, R.string.network_exception)
                        }
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.baidu.duer.superapp.contacts.R.layout.contacts_nickname_setting_act)
        initView()
    }

    private fun initView() {
        mCompleteView = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        mCompleteView.setText(com.baidu.duer.superapp.contacts.R.string.contacts_nickname_setting_btn)
        mCompleteView.visibility = View.VISIBLE
        mCompleteView.setTextColor(resources.getColor(com.baidu.duer.superapp.contacts.R.color.contacts_3388FF))
        mCompleteView.setOnClickListener(this)
        // The edit layout is built in code and added into the edit_layout container of the
        // inflated layout.
        nickEditLayout = NickEditLayout(this)
        findViewById<ViewGroup>(com.baidu.duer.superapp.contacts.R.id.edit_layout).addView(nickEditLayout)

        // Only opacity changes here (0.5 when empty, 1.0 otherwise). The button stays clickable,
        // so an empty name still reaches the validation in onClick.
        nickEditLayout.setTextChangeListener(object : NickEditLayout.TextChangeListener {
            override fun onTextChange(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    mCompleteView.alpha = 0.5f
                } else {
                    mCompleteView.alpha = 1.0f
                }
            }
        })
    }

    /**
     * Only clicks on the completion button are handled; a null view or any other view is ignored.
     * The length check runs first, then the special-character check, and each failing check shows
     * a toast and returns before any request is made.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        when (v) {
            mCompleteView -> {
                val input = nickEditLayout.getEditView().text.toString()
                if (InputValidator.isInvalidLength(input)) {
                    CallErrorToast.showToast(R.string.illegal_length_tip)
                    return
                }

                if (InputValidator.hasSpecialChars(input)) {
                    CallErrorToast.showToast(R.string.illegal_symbol_tip)
                    return
                }
                updateDisplayName(input)
            }
        }
    }

    /**
     * Supplies the title text shown by the common title bar.
     */
    override fun getTitleName(): String = getString(com.baidu.duer.superapp.contacts.R.string.contacts_nickname_setting_title)
}
