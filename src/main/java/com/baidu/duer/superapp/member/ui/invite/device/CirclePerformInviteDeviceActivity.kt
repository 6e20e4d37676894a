/*
 * Shows a dialog-style screen that displays a device's avatar, name, number and manager from
 * intent extras and lets the user set one permission toggle before inviting the device. onCreate
 * reads the extras, binds the views, wires the listeners and then fills the UI. The split-privacy
 * flag decides which toggle is shown and whose state invite() sends. Inviting calls
 * CircleNetworkApi.connectDevice; success shows a toast, sets RESULT_OK and finishes, while any
 * failure only shows a toast and keeps the screen open. Toggle changes are gated by the
 * privacy-forbid check and, for the drop-in toggle, by the admin flag from the intent.
 */
package com.baidu.duer.superapp.member.ui.invite.device

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionForbidManager
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.AuthorityRuleParam
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.ui.common.MemberAuthStateView
import com.baidu.duer.superapp.member.utilities.MemberType
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import http.Response2
import http.ResponseCallback2
import http.ResponseUtils
import router.Router2
import util.ToastUtil

@Route(path = "/member/CirclePerformInviteDeviceActivity")
class CirclePerformInviteDeviceActivity : DialogActivity(), View.OnClickListener {
    // 基础View
    private lateinit var backView: View
    private lateinit var portraitIV: ImageView
    private lateinit var nameTV: TextView
    private lateinit var numberTV: TextView
    private lateinit var managerTV: TextView

    // 隐私授权和进入授权view
    private lateinit var privacyView: MemberAuthStateView
    private lateinit var dropInView: MemberAuthStateView

    // 邀请按钮
    private lateinit var inviteView: View

    // 数据
    private var circleId: Long = 0
    /**
     * Defaults to 0 when the extra is absent and is sent to connectDevice unchanged.
     */
    private var userDeviceId: Long = 0
    private var avatar: String = ""
    private var name: String = ""
    private var number: String = ""
    private var manager: String = ""

    // 拆分隐私开关
    private var privacySplitEnable: Boolean = false

    // 家庭管理员权限
    private var hasAdminAuth:Boolean = false

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // Set after super so the transparent colour replaces whatever the base class applied.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_perform_invite_device_activity)

        // Missing extras fall back to 0, empty strings or false, so the screen still opens and an
        // invite would send those defaults.
        circleId = intent.getLongExtra("circle_id", 0)
        userDeviceId = intent.getLongExtra("user_device_id", 0)
        avatar = intent.getStringExtra("device_avatar") ?: ""
        name = intent.getStringExtra("device_name") ?: ""
        number = intent.getStringExtra("device_number") ?: ""
        manager = intent.getStringExtra("device_manager") ?: ""
        privacySplitEnable = intent.getBooleanExtra("split_privacy_enable", false)
        hasAdminAuth = intent.getBooleanExtra("has_admin_auth",false)

        // initView must run first because setListener and updateUI touch the lateinit views; using
        // them earlier throws UninitializedPropertyAccessException.
        initView()
        setListener()
        updateUI()
        TraceStatistics.reportTrace("")
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    private fun initView() {
        backView = findViewById(R.id.back)
        portraitIV = findViewById(R.id.portrait)
        nameTV = findViewById(R.id.name)
        numberTV = findViewById(R.id.number)
        managerTV = findViewById(R.id.manager)
        privacyView = findViewById(R.id.privacy)
        dropInView = findViewById(R.id.drop_in)
        inviteView = findViewById(R.id.invite)

        // 电视隐藏进入权限开关
        DeviceConnectionManager.getInstance().selectedDevice?.let {
            if (it.containsType("general_tv")) {
                dropInView.visibility = View.GONE
            }
        }
    }

    private fun invite() {
        // The list always holds exactly one rule: the drop-in state when split privacy is on,
        // otherwise the privacy state. With split on for a TV, the drop-in toggle is hidden but
        // its current state is still sent.
        val list = if (privacySplitEnable) {
            listOf(AuthorityRuleParam(MemberAuthType.DROP_IN.alias, dropInView.getAuthState()))
        } else {
            listOf(AuthorityRuleParam(MemberAuthType.PRIVACY.alias, privacyView.getAuthState()))
        }
        CircleNetworkApi.connectDevice(userDeviceId, number, list, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                // A callback-level success with a non-success body is routed to onFail with the
                // response code and a null throwable, so both failure paths show the same toast.
                if (!ResponseUtils.isSuccess(response)) {
                    onFail(response.code(), null)
                    return
                }
                ToastUtil.showShortToast(this@CirclePerformInviteDeviceActivity, resources.getString(R.string.member_invite_device_invite_success))
                // RESULT_OK is set only here; on failure no result is set and the activity stays
                // open for another attempt.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFail(code: Int, e: Throwable?) {
                ToastUtil.showShortToast(this@CirclePerformInviteDeviceActivity, R.string.member_invite_fail)
            }
        })
    }

    private fun setListener() {
        backView.setOnClickListener(this)
        inviteView.setOnClickListener(this)

        privacyView.setCallback(object : MemberAuthStateView.MemberAuthStateCallback{
            override fun switchAuth(view: MemberAuthStateView) {
                //如果隐私开关进行了修改操作，并且被隐私开关禁止操作，则不予进行操作
                if (!view.getAuthState() && PrivacyFunctionForbidManager.getInstance().isForbidden){
                    return
                }
                // Changes the local toggle state only; nothing reaches the server until invite()
                // reads it.
                view.updateAuthState(!view.getAuthState())
            }

            override fun applyAuth(view: MemberAuthStateView) {

            }

            override fun showHelp(view: MemberAuthStateView) {
                showPrivacyHelp()
            }
        })
        dropInView.setCallback(object : MemberAuthStateView.MemberAuthStateCallback{
            override fun switchAuth(view: MemberAuthStateView) {
                //如果隐私开关进行了修改操作，并且被隐私开关禁止操作，则不予进行操作
                if (!view.getAuthState() && PrivacyFunctionForbidManager.getInstance().isForbidden){
                    return
                }
                // The forbid check runs first, so a forbidden attempt to switch on returns
                // silently before the admin check. A non-admin gets a toast and the state stays as
                // it was.
                if(hasAdminAuth){
                    view.updateAuthState(!view.getAuthState())
                }else{
                    ToastUtil.showShortToast(this@CirclePerformInviteDeviceActivity,R.string.member_member_no_admin_auth)
                }
            }

            override fun applyAuth(view: MemberAuthStateView) {

            }

            override fun showHelp(view: MemberAuthStateView) {
                showSplitPrivacyHelp()
            }
        })
    }

    /**
     * 隐私开关帮助页
     */
    private fun showPrivacyHelp() {
        Router2.getInstance()
            .build("/member/CircleMemberAuthActivity")
            .navigate()
    }

    /**
     * 拆分隐私开关帮助页
     */
    private fun showSplitPrivacyHelp() {
        // Passes the device member type, the drop-in auth type and the current circle id to the
        // intro screen.
        val bundle = Bundle()
        bundle.putSerializable("member_type", MemberType.DEVICE)
        bundle.putSerializable("auth_type", MemberAuthType.DROP_IN)
        bundle.putLong("circle_id", circleId)
        Router2.getInstance()
            .build("/member/CircleMemberPrivacyIntroActivity")
            .withBundle(bundle)
            .navigate()
    }

    private fun updateUI() {
        // An empty avatar skips Glide and uses the default drawable. A non-empty URL is loaded
        // with a circle crop and falls back to the same drawable on error.
        if (avatar.isEmpty()) {
            portraitIV.setImageResource(R.drawable.member_device_default_portrait)
        } else {
            Glide.with(portraitIV)
                .load(avatar)
                .apply(RequestOptions().circleCrop().error(R.drawable.member_device_default_portrait))
                .into(portraitIV)
        }
        nameTV.text = name
        // The device number is inserted into the localized format string; the manager line below
        // works the same way.
        numberTV.text = String.format(resources.getString(R.string.member_invite_device_number_format), number)
        managerTV.text = String.format(resources.getString(R.string.member_invite_device_manager_format), manager)

        val privacySplitEnable = privacySplitEnable
        // Exactly one of the two toggles is made visible here, matching the rule invite() will
        // send.
        if (privacySplitEnable) {
            privacyView.visibility = View.GONE
            dropInView.visibility = View.VISIBLE
        } else {
            privacyView.visibility = View.VISIBLE
            dropInView.visibility = View.GONE
        }

        // 电视隐藏进入权限开关
        DeviceConnectionManager.getInstance().selectedDevice?.let {
            // Repeated after the switch above because the split branch sets the drop-in view
            // VISIBLE, which would undo the hiding done in initView.
            if (it.containsType("general_tv")) {
                dropInView.visibility = View.GONE
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        TraceStatistics.reportTrace("")
    }

    override fun onClick(v: View?) {
        // when compares by equality, so a null view matches neither branch and is ignored.
        when (v) {
            backView -> {
                onBackPressed()
            }
            inviteView -> {
                // The trace is reported as soon as the request is started, before its result is
                // known.
                invite()
                TraceStatistics.reportTrace("")
            }
        }
    }
}
