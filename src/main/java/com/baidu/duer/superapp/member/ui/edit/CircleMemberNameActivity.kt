/*
 * Edits one name for a user or device. onCreate reads the starting name, a MemberNameType, an
 * optional user_device_id and two flags from the launching intent, and updateUI fills the tip,
 * example, title and hint for that type. Tapping the menu view runs save, which validates the text
 * for the listed types and then passes it to checkAntiPorn. A hit shows a type-specific toast; a
 * miss calls dispatchResult, which either returns the name to the caller or sends it through
 * DeviceNameApi, finishing the screen in each path. Statistics events are logged on entry, on a
 * successful save and on back.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.gateway.AntiPornCheckReq
import com.baidu.duer.superapp.core.statistics.StatisticsUtil as StatisticsHelper
import com.baidu.duer.superapp.member.utilities.MemberNameType
import com.obvovik.call.R
import com.baidu.duer.superapp.member.R as MemberR

import app.gateway.checkAntiPorn

import app.util5.InputValidator
import app.util5.SystemUtils

import config.DeviceNameApi

@Route(path = "/member/CircleMemberNameActivity")
class CircleMemberNameActivity : DialogActivity(), View.OnClickListener {

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var menuTV: TextView
    private lateinit var inputET: EditText
    private lateinit var deleteView: View
    private lateinit var tipTV: TextView
    private lateinit var exampleTV: TextView

    /**
     * Name passed in by the caller, used by dispatchResult to skip any save when the text is
     * unchanged.
     */
    private var originalName: String? = null
    /**
     * Set by updateUI and shared by the title and the input hint.
     */
    private var label: String? = null
    /**
     * Assigned in onCreate before the click listeners can call save or onBackPressed.
     */
    private lateinit var nameType: MemberNameType
    /**
     * Non-null only when the intent carries the user_device_id key; it selects the API path in
     * dispatchResult.
     */
    private var userDeviceId: Long? = null

    /**
     * TextUtils.equals treats two nulls as equal, but name is never null. So with no starting
     * name, any input, even "", counts as a change and goes on to be saved.
     */
    private fun dispatchResult(name: String) {
        if (!TextUtils.equals(originalName, name)) {
            // With no device id, the name goes back to the caller as the "name" extra with
            // RESULT_OK.
            if (userDeviceId == null) {
                val intent = Intent()
                intent.putExtra("name", name)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val skeleton = Skeleton.getInstance()
                val deviceNameApi = skeleton.generateServiceInstance(DeviceNameApi::class.java)
                // If no DeviceNameApi instance can be created, the screen closes without saving.
                if (deviceNameApi == null) {
                    finish()
                } else {
                    // userDeviceId is a mutable property, so it is not smart-cast after the null
                    // check and the 0L fallback only satisfies the type. finish is the completion
                    // lambda, so the screen stays open until requestDeviceInfo invokes it.
                    deviceNameApi.requestDeviceInfo(name, userDeviceId ?: 0L) {
                        finish()
                    }
                }
            }

        } else {
            finish()
        }
    }

    private fun save(type: MemberNameType) {
        var passCheck = false
        // Null editor text becomes "", which then goes through the same checks as typed input.
        val name = inputET.text?.toString() ?: ""

        when (type) {
            // These five types get a length check first and then a symbol check, so text failing
            // both shows only the length toast. Every other type passes without checks.
            MemberNameType.USER_NAME, MemberNameType.USER_NICKNAME, MemberNameType.DEVICE_NAME, MemberNameType.DEVICE_NICKNAME, MemberNameType.USER_NAME_CALL -> {
                when {
                    InputValidator.isInvalidLength(name) -> {
                        SystemUtils.showShortToast(this, R.string.illegal_length_tip)
                    }
                    InputValidator.hasSpecialChars(name) -> {
                        SystemUtils.showShortToast(this, R.string.illegal_symbol_tip)
                    }
                    else -> passCheck = true
                }
            }
            else -> {
                passCheck = true
            }
        }

        if (passCheck) {
            // Only isHit from the check result is used; the other three values are ignored.
            checkAntiPorn(AntiPornCheckReq(name)) { isHit, _, _, _ ->
                if (isHit) {
                    // The toast is posted via runOnMainThread. It picks the message from the
                    // nameType field, which equals the type argument because onClick passes
                    // nameType.
                    SystemUtils.runOnMainThread {
                        when (this@CircleMemberNameActivity.nameType) {
                            MemberNameType.USER_NAME, MemberNameType.DEVICE_NAME, MemberNameType.USER_NAME_CALL -> {
                                SystemUtils.showShortToast(this, R.string.anti_porn_check_failed)
                            }
                            MemberNameType.USER_NICKNAME, MemberNameType.DEVICE_NICKNAME -> {
                                SystemUtils.showShortToast(this, R.string.nickname_anti_porn_check_failed)
                            }
                            else -> {
                            }
                        }
                    }
                } else {
                    // Unlike the hit branch, this call is not wrapped in runOnMainThread.
                    dispatchResult(name)
                    when (nameType) {
                        MemberNameType.USER_NICKNAME -> {
                            // 修改昵称保存
                            StatisticsHelper.onEvent("")
                        }
                        MemberNameType.DEVICE_NAME -> {
                            // 设备命名保存
                            StatisticsHelper.onEvent("")
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * super runs first, then an event is logged for the nickname and device-name types only. The
     * back view also reaches here through onClick.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        when (nameType) {
            MemberNameType.USER_NICKNAME -> {
                StatisticsHelper.onEvent("")
            }
            MemberNameType.DEVICE_NAME -> {
                StatisticsHelper.onEvent("")
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == backView) {
            onBackPressed()
        } else if (v == menuTV) {
            save(nameType)
        } else if (v == deleteView) {
            // Setting null leaves the field empty, so the next save sees "".
            inputET.setText(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(MemberR.layout.member_name_edit_activity)

        backView = findViewById(MemberR.id.back)
        titleTV = findViewById(MemberR.id.title)
        menuTV = findViewById(MemberR.id.menu)
        inputET = findViewById(MemberR.id.input)
        deleteView = findViewById(MemberR.id.delete)
        tipTV = findViewById(MemberR.id.tip)
        exampleTV = findViewById(MemberR.id.example)

        menuTV.text = getString(MemberR.string.member_user_detail_menu_save)

        backView.setOnClickListener(this)
        menuTV.setOnClickListener(this)
        deleteView.setOnClickListener(this)

        // The caller's name, if any, is prefilled with the caret placed at its end.
        inputET.requestFocus()
        originalName = intent.getStringExtra("name")
        originalName?.let {
            inputET.setText(it)
            inputET.setSelection(inputET.length())
        }

        val type = intent.getSerializableExtra("name_type")
        val extras = intent.extras
        // getLongExtra cannot tell a missing key from 0, so the key is checked first. A caller
        // that supplies 0 still gets the API path.
        if (extras != null && extras.containsKey("user_device_id")) {
            userDeviceId = intent.getLongExtra("user_device_id", 0)
        }

        // A missing name_type, or one of another type, falls back to USER_NAME.
        nameType = if (type is MemberNameType) type else MemberNameType.USER_NAME

        // Both flags are passed to updateUI, which does not read them.
        val isSelf = intent.getBooleanExtra("is_self", false)
        val voiceRecordEnable = intent.getBooleanExtra("voice_record_enable", false)

        updateUI(nameType, isSelf, voiceRecordEnable)

        // 进入昵称/设备命名页面
        StatisticsHelper.onEvent("")
    }

    /**
     * Sets the tip, example and label for the five known types. For any other type, label keeps
     * its previous value, which is null on the first call.
     */
    private fun updateUI(type: MemberNameType, isSelf: Boolean, voiceRecordEnable: Boolean) {
        when (type) {
            MemberNameType.USER_NAME -> {
                tipTV.text = getString(MemberR.string.member_user_name_tip)
                exampleTV.text = getString(MemberR.string.member_user_name_example)
                label = getString(MemberR.string.member_member_name_label_name)
            }
            MemberNameType.USER_NICKNAME -> {
                tipTV.text = getString(MemberR.string.member_user_nickname_tip)
                exampleTV.text = getString(MemberR.string.member_user_nickname_example)
                label = getString(MemberR.string.member_member_name_label_nickname)
            }
            MemberNameType.DEVICE_NAME -> {
                tipTV.text = getString(MemberR.string.member_device_name_tip)
                exampleTV.text = getString(MemberR.string.member_device_name_example)
                label = getString(MemberR.string.member_member_name_label_name)
            }
            MemberNameType.DEVICE_NICKNAME -> {
                tipTV.text = getString(MemberR.string.member_device_nickname_tip)
                exampleTV.text = getString(MemberR.string.member_device_nickname_example)
                label = getString(MemberR.string.member_member_name_label_nickname)
            }
            MemberNameType.USER_NAME_CALL -> {
                tipTV.text = getString(MemberR.string.member_user_name_tip_call)
                // The call type shows no example text.
                exampleTV.text = null
                label = getString(MemberR.string.member_member_name_label_name_call)
            }
            else -> {
            }
        }
        titleTV.text = label

        // The call type uses its own hint format string. Both branches insert label into that
        // format.
        if (type == MemberNameType.USER_NAME_CALL) {
            val format = getString(MemberR.string.member_detail_name_hint_format_call)
            val hint = String.format(format, label)
            inputET.hint = hint
        } else {
            val format = getString(MemberR.string.member_detail_name_hint_format)
            val hint = String.format(format, label)
            inputET.hint = hint
        }
    }


}
