package app.alravia

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.commonui.AlphaDrawables
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.event.WebScenesRefreshEvent
import com.baidu.duer.superapp.qplay.R
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.TmeHandler.TmeConfig
import com.baidu.duer.superapp.qplay.activity.TMECallbackActivity
import com.baidu.duer.superapp.qplay.bean.AlraViaConfig
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import com.baidu.duer.superapp.qplay.container.tme.LoginResultMusicListDialog
import com.baidu.duer.superapp.qplay.helper.AuthorizeListener
import com.baidu.duer.superapp.qplay.helper.ReportingAuthorizeListener
import com.baidu.duer.superapp.qplay.helper.TmePlatformType
import com.baidu.duer.superapp.qplay.helper.TmeSPUiInfoAndSpInfoStructureList
import com.baidu.duer.superapp.qplay.helper.reportBenefitBindButtonClicked
import com.baidu.duer.superapp.qplay.helper.reportBenefitSpecificDisplayed
import com.baidu.duer.superapp.qplay.helper.reportClosePageClicked
import com.baidu.duer.superapp.qplay.helper.reportLoginBindButtonClicked
import com.baidu.duer.superapp.qplay.helper.reportLoginSpecificDisplayed
import com.baidu.duer.superapp.qplay.helper.reportLoginUserBackToApp
import app.music.LinkTextBuilder
import app.util5.SystemUtils
import app.util5.AppInfo2
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Login page dialog that shows up to three login buttons built from the data's uiInfo and starts a
 * login through TmeHandler when one is tapped. It answers the AuthorizeListener callbacks with a
 * toast, a follow-up page added to the container, or by finishing the activity. A PendingLogin
 * follows the user across onStop and onStart so that coming back from an external login can be
 * reported.
 */
internal class AlraViaDialog(
        data: TmeSPUiInfoAndSpInfoStructureList,
        val isRootDialog: Boolean = false,
        val isGetBenefit: Boolean = false,
        val from: String,
        isFullScreen: Boolean,
) : TmeBaseDialog<FrameLayout, TmeSPUiInfoAndSpInfoStructureList>(data, isFullScreen), View.OnClickListener,
        AuthorizeListener {

    /**
     * Null when parse does not recognise uiInfo.sp; in that case startLoginWithButton does
     * nothing, so no button can start a login.
     */
    val platformType: TmePlatformType? = TmePlatformType.parse(data.uiInfo.sp)//平台类型
    /**
     * Passed to TmeHandler.login as the listener, and built with this as its target, so
     * authorization callbacks reach this dialog through it.
     */
    private val loginHelper: ReportingAuthorizeListener
    /**
     * Lives from a login button click until the login callback, a restart after a stop, the
     * callback activity event or dismissal clears it.
     */
    private var pendingLogin: PendingLogin? = null
    /**
     * Counts QM failures with sub code "203"; onTmeAuthorizeFail resets it to 1 after the special
     * prompt is shown.
     */
    private var qmErrorCount = 0

    init {
        // Set in init because it needs the constructor values from and isGetBenefit plus this as
        // the callback target.
        loginHelper = ReportingAuthorizeListener(from, isGetBenefit, this)
    }

    override fun getLayoutId(): Int = R.layout.qplay_tme_login_layout

    fun getPageId(): Int = 7014

    override fun onInit() {
        // The benefit or the login display event is reported, chosen by isGetBenefit.
        if (isGetBenefit) {
            reportBenefitSpecificDisplayed(from, getData().uiInfo.sp, getData().spInfoStructureList)
        } else {
            reportLoginSpecificDisplayed(from, getData().uiInfo.sp, getData().spInfoStructureList)
        }
    }

    override fun onStatus(type: String) {}

    private fun clearPendingLogin() {
        if (pendingLogin != null) {
            // Both flags are turned off before the reference is dropped, so a later run() on the
            // same object reports nothing.
            pendingLogin!!.isEnable = false
            pendingLogin!!.isLaunch = false
            pendingLogin = null
        }
    }

    /**
     * Fills the three fixed buttons in order from the supported login entries and hides every
     * button that gets no entry.
     */
    private fun setupLoginButtons(rootView: View) {
        val buttons = arrayOf<TextView>(
                rootView.findViewById(R.id.tme_login_btn_type1),
                rootView.findViewById(R.id.tme_login_btn_type2),
                rootView.findViewById(R.id.tme_login_btn_type3)
        )
        for (button in buttons) {
            button.also { it.setOnClickListener(this) }
        }

        val loginButtonInfos = getData().uiInfo.loginButtonInfos
        val buttonInfos: MutableList<AlraViaConfig.LoginButtonInfo> = ArrayList()
        // Only these five login types get a button; other entries are skipped, so buttons fill in
        // the order of supported entries only.
        for (loginButtonInfo in loginButtonInfos) {
            when (loginButtonInfo.loginType) {
                "APP_APP", "H5", "APP_WXMINI", "APP_WXMINI_LOOP", "APP_H5" -> {
                    buttonInfos.add(loginButtonInfo)
                }
            }
        }
        // Example: five supported entries give size 3, so the last two are not shown; two entries
        // give size 2, and the loop below hides the third button.
        val size = 3.coerceAtMost(buttonInfos.size)
        for (index in 0 until size) {
            val buttonInfo = buttonInfos[index]
            val button = buttons[index]
            // An entry with empty text hides its button and sets no tag, so that button can never
            // start a login.
            if (TextUtils.isEmpty(buttonInfo.text)) {
                button.visibility = View.GONE
            } else {
                button.text = buttonInfo.text
                // mutate() gives this button its own drawable state, so the tint does not spread
                // to other views sharing the same background.
                button.background.mutate().setTint(parseColor(buttonInfo.color, -1010145))
                AlphaDrawables.applyDimmedBackground(button)
                // onClick reads this tag to know which login to start.
                button.tag = buttonInfo
            }
        }
        for (index in size until 3) {
            buttons[index].visibility = View.GONE
        }
    }

    override fun bindViews(rootView: FrameLayout) {

        val alraViaBackButton: ImageView = rootView.findViewById(R.id.back_btn)
        if (isRootDialog) { // 第一个page页，不需要显示此ImageView
            alraViaBackButton.visibility = View.GONE
        } else {
            alraViaBackButton.setImageDrawable(
                    AlphaDrawables.createPressedStateDrawable(alraViaBackButton.drawable, 128) // 按压时状态有个透明度变化
            )
            // When not root, the back button only dismisses this page, while cancel ends the whole
            // activity.
            alraViaBackButton.setOnClickListener(this)
        }

        val tmeUiInfo = getData().uiInfo

        // 平台Logo
        Glide.with(activity)
                .load(tmeUiInfo.image)
                .error(R.drawable.qplay_placeholder)
                .placeholder(R.drawable.qplay_placeholder)
                .into(rootView.findViewById<View>(R.id.tme_platform_logo) as ImageView)

        // 标题
        val tmeTitle: TextView = rootView.findViewById(R.id.tme_title)
        tmeTitle.text = tmeUiInfo.title

        // 副标题
        val tmeSubtitle: TextView = rootView.findViewById(R.id.tme_subtitle)
        tmeSubtitle.text = tmeUiInfo.subtitle

        // 关闭
        val alraViaCancel: TextView = rootView.findViewById(R.id.tme_login_cancel)
        // INVISIBLE keeps the space taken by the cancel text and divider, so the layout does not
        // shift in full screen.
        if (isFullScreen()) {
            val viewLine = rootView.findViewById<View>(R.id.view_line)
            alraViaCancel.visibility = View.INVISIBLE
            viewLine.visibility = View.INVISIBLE
        } else {
            alraViaCancel.text = tmeUiInfo.cancelText
            alraViaCancel.setOnClickListener(this)
        }

        // 登录按钮
        setupLoginButtons(rootView)

        // 隐私政策
        val tmePrivacyStatementText = rootView.findViewById<TextView>(R.id.tme_login_privacy_statement)
        tmePrivacyStatementText.text = LinkTextBuilder.buildLinkText(tmeUiInfo.subtitle1)
        LinkTextBuilder.setLinkTouchListener(tmePrivacyStatementText)

        val loginButtonInfos = getData().uiInfo.loginButtonInfos

        // Because && binds tighter than ||, the help icon is added when the list is null or empty,
        // or when the first entry is neither H5 nor APP_H5.
        if (loginButtonInfos == null || loginButtonInfos.size <= 0 || loginButtonInfos[0].loginType != "H5" && loginButtonInfos[0].loginType != "APP_H5") {
            addHelpIcon(rootView)
        }
    }


    private fun startLoginWithButton(loginButtonInfo: AlraViaConfig.LoginButtonInfo) {
        if (loginButtonInfo.loginType == null) {
            return
        }
        val type = platformType
        if (type != null) {
            // Example: platform QM with type APP_APP gives "QM_APP_APP". pendingLogin is created
            // before login starts, so onStop and onStart can report the return to the app.
            val action = type.name + "_" + loginButtonInfo.loginType
            pendingLogin = PendingLogin(from, action)
            if (isGetBenefit) {
                reportBenefitBindButtonClicked(from, action, getData().spInfoStructureList)
            } else {
                reportLoginBindButtonClicked(from, action, getData().spInfoStructureList)
            }
            TmeHandler.getInstance().login(activity, loginButtonInfo, type, isGetBenefit, true, loginHelper, from)
        }
    }

    private fun openDownloadPage(tmeType: TmePlatformType) {
        // The when covers every platform, so each one maps to a fixed download address.
        val appDownloadUrl: String = when (tmeType) {
            TmePlatformType.QM -> "https://y.qq.com"
            TmePlatformType.KG -> "https://mos.kugou.com/download/app/index.php"
            TmePlatformType.KW -> "https://m.kuwo.cn/static/page/downpage/downpage.html"
            TmePlatformType.NETEASE -> "https://music.163.com/#/download"
        }
        AppInfo2.openUri(activity, appDownloadUrl)
    }

    override fun onTmeAuthorizeFail(tmePlatformType: TmePlatformType, loginType: String,
                                 tmeConfig: TmeConfig?, error: Int, subErrorCode: String?, message: String?) {
        // Clears the pending login and loading first, so no failure branch leaves a spinner or
        // later reports a return.
        clearPendingLogin()
        dismissLoading()
        when (error) {
            // Code 1002 opens the download page for the platform that failed.
            1002 -> {
                openDownloadPage(tmePlatformType)
                return
            }
            1003,
            1004 -> {
                SystemUtils.showShortToast(activity, R.string.qplay_network_unavailable_try_again)
                return
            }
            9001 -> {
                SystemUtils.showShortToast(activity, R.string.qplay_only_support_admin_bind)
                return
            }
            1009 -> {
                SystemUtils.showShortToast(activity, R.string.qplay_qm_agree_privacy_agreement_and_try_again)
                return
            }
            2001 -> {
                // Code 2001 opens a fixed external page instead of showing a toast.
                AppInfo2.openUri(activity, "https://weixin.qq.com/d")
                return
            }
            1007 -> {
                SystemUtils.showShortToast(activity, R.string.qplay_device_not_support_tme)
                return
            }
            7010 -> {
                SystemUtils.showShortToast(activity, R.string.qplay_tme_kg_app_login_time_out)
                return
            }
        }
        // QM sub code "203" failures: counts 1 and 2 show the generic toast, count 3 shows the
        // special prompt and resets the counter to 1, so after that the prompt appears on every
        // second such failure.
        if (tmePlatformType == TmePlatformType.QM
                && TextUtils.equals(subErrorCode, "203")) {
            qmErrorCount += 1
            if (qmErrorCount > 2) {
                qmErrorCount = 1
                SystemUtils.showShortToast(activity, R.string.qplay_tme_qm_login_fail_code_203_prompt)
                return
            }
        }
        SystemUtils.showShortToast(activity, R.string.qplay_binding_failed_try_again)
    }

    override fun onAuthorizeStart() {
        showLoading()
        // If the page was stopped after the click (isEnable true), the pending login is dropped
        // here, so the next onStart reports nothing.
        if (pendingLogin != null && pendingLogin!!.isEnable) {
            clearPendingLogin()
        }
    }

    override fun onAuthorizeSuccess(tmePlatformType: TmePlatformType, loginType: String
                                    , tmeConfig: TmeConfig, resultData: AlraViaResult
                                    , extra: String) {
        // general_mirror 类型设备：提示成功后直接结束，不移除loading
        if (isFullScreen()) {
            // For a device type containing "general_mirror", the flow ends right after the toast;
            // loading and pendingLogin are left untouched.
            val iotId = DeviceConnectionManager.getInstance().selectedDevice?.type
            if (iotId != null && iotId.contains("general_mirror")) {
                SystemUtils.showShortToast(activity, com.baidu.duer.superapp.commonui.R.string.common_ui_music_loginqq_sucess)
                finishActivity()
                return
            }
        }
        clearPendingLogin()
        dismissLoading()
        val action: String
        // Example: extra "true" gives "LOGIN_AND_GET_true". "APP_APP" or "APP_WXMINI" starts a
        // second login with the matching button and stops here. "1" finishes the activity. Any
        // other value uses "LOGIN_AND_GET".
        when (extra) {
            "true", "false" -> {
                action = "LOGIN_AND_GET_$extra"
            }
            "APP_APP", "APP_WXMINI" -> {
                var isFound = false
                for (loginButtonInfo in getData().uiInfo.loginButtonInfos) {
                    if (extra == loginButtonInfo.loginType) {
                        startLoginWithButton(loginButtonInfo)
                        isFound = true
                        break
                    }
                }
                // With no matching button, the plain action is used and result handling goes on.
                if (!isFound) {
                    action = "LOGIN_AND_GET"
                } else {
                    return
                }
            }
            "1" -> {
                finishActivity()
                return
            }
            else -> {
                action = "LOGIN_AND_GET"
            }
        }
        // A QM APP_APP login posts a refresh event before the result is handled.
        if (tmePlatformType == TmePlatformType.QM
                && TextUtils.equals("APP_APP", loginType)) {
            EventBus.getDefault().post(WebScenesRefreshEvent(2))
        }

        if (isGetBenefit) { // 点击领取权益进入
            // The activity closes only when handleBenefitResult returns true; otherwise the page
            // stays open. In both cases no result page follows.
            if (TmeHandler.getInstance().handleBenefitResult(resultData.getbenefitRes, from, tmePlatformType.name + "_" + loginType, action)) {
                EventBus.getDefault().post(WebScenesRefreshEvent(2, 1))
                finishActivity()
            }
            return
        }
        // Results are checked in order: benefit popup, normal result, recommended songs with at
        // least one song, then toast and finish. The first match is added to the container, and
        // the method returns.
        val tmeBenefitInfo = resultData.benefitInfo //是否有领取权益
        val benefitInfo = tmeBenefitInfo?.popupInfo
        if (tmeBenefitInfo != null && tmeBenefitInfo.isHasBenefit && benefitInfo != null) {
            val page = TmeBenefitPage(benefitInfo, "AFTER_LOGIN", isFullScreen())
            addDialogToContainer(page)
            return
        }

        val alraViaRes = resultData.normalRes
        if (alraViaRes != null) { // 非权益登录结果
            val page = AlraViaResultPage(alraViaRes, from, tmePlatformType.name + "_" + loginType, isFullScreen())
            addDialogToContainer(page)
            return
        }
        val recommendRes = resultData.recommendRes
        if (recommendRes != null && (recommendRes.songList?.size ?: 0) > 0) {
            val musicDialog = LoginResultMusicListDialog(recommendRes, from, tmePlatformType.name + "_" + loginType, isFullScreen())
            addDialogToContainer(musicDialog)
            return
        }
        SystemUtils.showShortToast(activity, com.baidu.duer.superapp.commonui.R.string.common_ui_music_loginqq_sucess)
        finishActivity()
    }

    override fun onDismissed(): Boolean {
        // Drops the reference without clearing its flags, unlike clearPendingLogin.
        pendingLogin = null
        return super.onDismissed()
    }

    override fun onBackPressed(): Boolean {
        // Loading is dismissed whether or not the back press is consumed.
        dismissLoading()
        // 第一个page页面点返回，不消耗返回键事件
        return !isRootDialog
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val viewId = v.id
        if (viewId == R.id.back_btn) {
            dismiss()
        } else if (viewId == R.id.tme_login_cancel) {
            // 结束鉴权流程
            reportClosePageClicked(if (isGetBenefit) "BENEFIT_SPECIFIC" else "LOGIN_SPECIFIC")
            // Unlike back_btn, which dismisses only this page, cancel ends the whole activity.
            finishActivity()
        } else if (viewId == R.id.tme_login_btn_type1
                || viewId == R.id.tme_login_btn_type2
                || viewId == R.id.tme_login_btn_type3
        ) {
            // Only shown buttons carry a LoginButtonInfo tag, so hidden or empty-text buttons are
            // ignored.
            if (v.tag is AlraViaConfig.LoginButtonInfo) startLoginWithButton(v.tag as AlraViaConfig.LoginButtonInfo)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
        // Login helpers are released after the view is torn down and the subscriber is removed.
        TmeHandler.getInstance().releaseLoginHelpers()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTmeCallbackEventEvent(event: TMECallbackActivity.AuthCallbackEvent) {
        // An auth callback from the callback activity drops the pending login, so onStart will not
        // report a return.
        clearPendingLogin()
    }

    override fun onStop() {
        super.onStop()
        dismissLoading()
        if (pendingLogin != null) {
            // Arms the pending login, so the next onStart reports that the user came back from the
            // login app.
            pendingLogin!!.isEnable = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (pendingLogin != null) {
            // Trace: click creates isLaunch true and isEnable false; onStop sets isEnable true;
            // this onStart then reports once and clears. With no stop in between, run() reports
            // nothing.
            pendingLogin!!.run()
            clearPendingLogin()
        }
    }

    /**
     * One-shot reporter: run() reports only when both flags are true and then turns both off, so
     * it reports at most once.
     */
    class PendingLogin constructor(val from: String, val loginType: String
                                           , var isLaunch: Boolean = true, var isEnable: Boolean = false) : Runnable {

        override fun run() {
            if (isEnable && isLaunch) {
                reportLoginUserBackToApp(from, loginType)
            }
            isEnable = false
            isLaunch = false
        }
    }
}
