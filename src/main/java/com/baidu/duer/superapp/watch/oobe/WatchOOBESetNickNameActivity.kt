/*
 * Collects a nickname for the logged-in user in a watch's circle, typed or picked from nine preset
 * names shown in a grid. onCreate builds the views, then finds the device and circle from the
 * intent's user device id, and closes the screen if either cannot be found. Typing or tapping a
 * name enables the next-step button. Pressing it runs local length and symbol checks, then a
 * remote content check, and only a nickname that passes is sent to the view model. When the view
 * model publishes a new member, the screen closes and, for the device owner, opens the more-info
 * screen.
 */
package com.baidu.duer.superapp.watch.oobe

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.core.gateway.AntiPornCheckReq
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.member.viewmodel.detail.CircleUserInfoViewModel
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import app.gateway.checkAntiPorn
import log.Logger
import app.config8.UnicomBindApi
import app.util5.InputValidator
import app.util5.SystemUtils

@Route(path = "/watch/WatchOOBESetNickNameActivity")
class WatchOOBESetNickNameActivity : CommonTitleActivity() {
    private lateinit var mNicknameEt: EditText
    private lateinit var mNextStep: TextView
    private lateinit var mNickNameRv: RecyclerView

    private lateinit var mAdapter: WatchOOBESetNickNameAdapter
    private lateinit var userInfoViewModel: CircleUserInfoViewModel

    private var circleId: Long? = -1
    private var userDeviceId: Long? = -1
    private var device: WatchDevice? = null

    companion object {
        const val TAG = "WatchOOBESetNickNameActivity"
    }

    override fun getTitleName(): String {
        return ""
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling; the safe call skips this step if no such service
        // is available.
        Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)?.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_oobe_set_nickname_activity)
        // initView must run first because initData fills the adapter that initView creates.
        initView()
        initData()
    }

    fun initData() {
        val names = listOf(
            getString(R.string.watch_member_father),
            getString(R.string.watch_member_mother),
            getString(R.string.watch_member_grandfather1),
            getString(R.string.watch_member_grandmother1),
            getString(R.string.watch_member_grandfather2),
            getString(R.string.watch_member_grandmother2),
            getString(R.string.watch_member_brother),
            getString(R.string.watch_member_sister),
            getString(R.string.watch_member_teacher)
        )

        mAdapter.setNames(names)
        // getLongExtra returns -1 rather than null when the extra is absent, so this null check
        // only catches a missing intent; a missing extra leads to a failed device lookup and a
        // null circle id below.
        userDeviceId = intent?.getLongExtra("USER_DEVICE_ID", -1)
        if (userDeviceId == null) {
            Logger.tag(TAG).log("userDeviceId is null")
            finish()
            return
        }
        device =
            SettingUtils.instance.findWatchByUserDeviceId(
                userDeviceId!!
            )
        val circleId = device?.getCircleId()
        if (circleId == null) {
            Logger.tag(TAG).log("circleId is null")
            finish()
            return
        }
        this.circleId = circleId
        userInfoViewModel =
            ViewModelProvider(
                this,
                CircleUserInfoViewModel.CircleUserDetailViewModelFactory(circleId, getLoginUserId(), "")
            ).get(CircleUserInfoViewModel::class.java)
    }

    fun initView() {
        mNicknameEt = findViewById(R.id.oobe_nickname_et)
        mNextStep = findViewById(R.id.next_step_tv)
        mNickNameRv = findViewById(R.id.oobe_member_rv)

        // Putting the tapped name into the field fires the TextWatcher, which enables the
        // next-step button, and the cursor is moved to the end of the text.
        mAdapter = WatchOOBESetNickNameAdapter { name ->
            if (!TextUtils.isEmpty(name)) {
                mNicknameEt.setText(name)
                mNicknameEt.setSelection(name!!.length)
            }
        }
        // Five columns, so the nine presets fill two rows: five names, then four.
        mNickNameRv.layoutManager = GridLayoutManager(this, 5)
        mNickNameRv.adapter = mAdapter

        setNextStepEnabled(false)
        mNicknameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setNextStepEnabled(!TextUtils.isEmpty(mNicknameEt.text))
            }
        })

        mNextStep.setOnClickListener(::onNextStepClick)
    }

    private fun onNextStepClick(view: View) {
        val nickname = mNicknameEt.text?.toString()?.takeIf { it.isNotEmpty() } ?: return
        checkNickname(nickname)
    }

    private fun setNextStepEnabled(isEnable: Boolean) {
        // A disabled button is dimmed to 0.3 alpha and also stops taking clicks.
        mNextStep.alpha = if (isEnable) 1.0f else 0.3f
        mNextStep.isEnabled = isEnable
    }

    private fun checkNickname(nickname: String) {
        // Checks are ordered: a bad length is reported before bad symbols, only one toast is
        // shown, and the remote check runs only when both pass.
        val isIllegal = when {
            InputValidator.isInvalidLength(nickname) -> {
                SystemUtils.showShortToast(this, com.obvovik.call.R.string.illegal_length_tip)
                true
            }

            InputValidator.hasSpecialChars(nickname) -> {
                SystemUtils.showShortToast(this, com.obvovik.call.R.string.illegal_symbol_tip)
                true
            }

            else -> false
        }

        if (!isIllegal) {
            checkAntiPorn(AntiPornCheckReq(nickname)) { success, _, _, _ ->
                onAntiPornChecked(nickname, success)
            }
        }
    }

    // A true flag from the check means the nickname was rejected.
    private fun onAntiPornChecked(nickname: String, success: Boolean) {
        if (success) {
            // Both outcomes change the UI, so each is posted to the main thread.
            SystemUtils.runOnMainThread {
                showAntiPornFailed()
            }
        } else {
            SystemUtils.runOnMainThread {
                updateNicknameAndObserve(nickname)
            }
        }
    }

    private fun updateNicknameAndObserve(nickname: String) {
        val memberData = userInfoViewModel.userMember
        // Dropping earlier observers keeps repeated taps from stacking observers that would each
        // navigate.
        memberData.removeObservers(this)
        // LiveData gives a new observer its current value right away, so this snapshot lets the
        // identity check below skip that old member and react only to the one published after the
        // update.
        val previous = memberData.value
        userInfoViewModel.updateNickname(nickname)
        // Navigation waits until the view model publishes a new member rather than following the
        // update call directly.
        memberData.observe(this) { member ->
            if (member != null && member !== previous) {
                memberData.removeObservers(this)
                navigateToMoreInfo(member)
            }
        }
    }

    private fun navigateToMoreInfo(member: UserMember?) {
        if (member != null) {
            // The screen closes on every successful update; only owners with both ids set go on to
            // the more-info step.
            finish()
            if (device?.isOwner() == true && userDeviceId != null && circleId != null) {
                val intent = Intent(this, WatchOOBESetMoreInfoActivity::class.java)
                intent.putExtra("CIRCLE_ID", circleId!!)
                intent.putExtra("USER_DEVICE_ID", userDeviceId!!)
                startActivity(intent)
            }
        }
    }

    private fun showAntiPornFailed() {
        SystemUtils.showShortToast(this, com.obvovik.call.R.string.nickname_anti_porn_check_failed)
    }
}
