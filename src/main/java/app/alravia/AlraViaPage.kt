/*
 * Runs a music-platform login from an invisible dialog and routes the result to a toast, a
 * download page or a follow-up dialog. bindViews starts the first "APP_H5" login through
 * TmeHandler, and results come back through loginHelper to onTmeAuthorizeFail or
 * onAuthorizeSuccess. pendingTask tracks the running login across the lifecycle: startLogin
 * creates it, onStop enables it, and onStart, onAuthorizeStart and the EventBus AuthCallbackEvent
 * clear it. onCreate registers with EventBus and onDestroyView unregisters. resumeCount and active
 * close the page on the third resume unless onStatus has been called first.
 */
package app.alravia

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import app.alravia.AlraViaDialog.PendingLogin
import util.AppInfo
import util.ToastUtil
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.event.WebScenesRefreshEvent
import com.baidu.duer.superapp.qplay.R
import com.baidu.duer.superapp.qplay.TmeHandler
import com.baidu.duer.superapp.qplay.TmeHandler.TmeConfig
import com.baidu.duer.superapp.qplay.activity.TMECallbackActivity.AuthCallbackEvent
import com.baidu.duer.superapp.qplay.bean.AlraViaConfig.LoginButtonInfo
import com.baidu.duer.superapp.qplay.bean.AlraViaResult
import com.baidu.duer.superapp.qplay.container.tme.LoginResultMusicListDialog
import com.baidu.duer.superapp.qplay.helper.AuthorizeListener
import com.baidu.duer.superapp.qplay.helper.reportBenefitBindButtonClicked
import com.baidu.duer.superapp.qplay.helper.reportBenefitSpecificDisplayed
import com.baidu.duer.superapp.qplay.helper.reportLoginBindButtonClicked
import com.baidu.duer.superapp.qplay.helper.reportLoginSpecificDisplayed
import com.baidu.duer.superapp.qplay.helper.ReportingAuthorizeListener
import com.baidu.duer.superapp.qplay.helper.TmePlatformType
import com.baidu.duer.superapp.qplay.helper.TmePlatformType.KG
import com.baidu.duer.superapp.qplay.helper.TmePlatformType.KW
import com.baidu.duer.superapp.qplay.helper.TmePlatformType.NETEASE
import com.baidu.duer.superapp.qplay.helper.TmePlatformType.QM
import com.baidu.duer.superapp.qplay.helper.TmeSPUiInfoAndSpInfoStructureList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlraViaPage(data: TmeSPUiInfoAndSpInfoStructureList,val isGetBenefit:Boolean = false,val from:String):
        TmeBaseDialog<FrameLayout, TmeSPUiInfoAndSpInfoStructureList>(data, false),
        View.OnClickListener,
        AuthorizeListener {
    /**
     * Fixed to KG, so every login call and every reported tag made here starts with "KG_", even
     * though the callbacks receive their own platform type.
     */
    private val platformType: TmePlatformType = KG
    /**
     * Null when no login is pending. startLogin sets it, and cancelPendingTask and
     * onPendingReleased drop it.
     */
    private var pendingTask: PendingLogin? = null
    /**
     * Counts QM failures with sub-error "203" for this page instance only. It decides when the
     * special prompt replaces the generic failure toast.
     */
    private var errorCodeCount = 0


    /**
     * Stays true until onStatus sets it false. It gates the resume-based close in onResume.
     */
    var active: Boolean = true
    var resumeCount: Int = 0

    /**
     * Built with this page as its listener, so the authorize callbacks below are reached through
     * it. The same instance is passed to every login call.
     */
    private val loginHelper: ReportingAuthorizeListener = ReportingAuthorizeListener(from,isGetBenefit,this)

    /**
     * Reports the display event once at init: the benefit variant when isGetBenefit is set,
     * otherwise the login variant.
     */
    override fun onInit() {
        if (isGetBenefit) {
            reportBenefitSpecificDisplayed(
                from,
                getData().uiInfo.sp,
                getData().spInfoStructureList
            )
        } else {
            reportLoginSpecificDisplayed(
                from,
                getData().uiInfo.sp,
                getData().spInfoStructureList
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.qplay_tme_login_layout

    fun getRequestCode(): Int = 7018


    override fun bindViews(rootView: FrameLayout) {
        /**
         * 该dialog主要将调用第三方app的流程一部分拿到手机端进行
         * 这里不用展示出来，只是借用dialog的架构
         * */
        rootView.visibility = View.INVISIBLE
        // Only the first button whose loginType is "APP_H5" starts a login, and the return leaves
        // bindViews. If no button matches, nothing starts and the invisible page stays open.
        getData().uiInfo.loginButtonInfos.forEach {
            if (TextUtils.equals("APP_H5",it.loginType)) {
                startLogin(it)
                return
            }
        }
    }

    private fun startLogin(it: LoginButtonInfo) {
        // A button with a null loginType is skipped silently: no pendingTask is made and nothing
        // is reported.
        if (it.loginType == null) {
            return
        }
        // The tag joins platform and login type. For example, KG with "APP_H5" gives "KG_APP_H5".
        val loginTag: String = platformType.name + "_" + it.loginType
        pendingTask = PendingLogin(from, loginTag)

        if (isGetBenefit) {
            reportBenefitBindButtonClicked(
                from,
                loginTag,
                getData().spInfoStructureList
            )
        } else {
            reportLoginBindButtonClicked(
                from,
                loginTag,
                getData().spInfoStructureList
            )
        }
        TmeHandler.getInstance()
            .login(activity,it,platformType,isGetBenefit,true,loginHelper,from)
    }

    /**
     * The when has no else branch, so it must cover all four enum values. A new TmePlatformType
     * value stops this from compiling until a URL is added.
     */
    private fun openDownloadPage(tmeType: TmePlatformType) {
        val url: String = when (tmeType) {
            QM -> "https://y.qq.com"
            NETEASE -> "https://music.163.com/#/download"
            KW -> "https://m.kuwo.cn/static/page/downpage/downpage.html"
            KG -> "https://mos.kugou.com/download/app/index.php"
        }
        AppInfo.openUri(activity, url)
    }
    override fun onTmeAuthorizeFail(
        tmePlatformType: TmePlatformType,
        loginType: String,
        tmeConfig: TmeConfig?,
        error: Int,
        subErrorCode: String?,
        message: String?
    ) {
        // 认证失败: 结束loading, 提示后关闭当前页面
        cancelPendingTask()
        dismissLoading()
        // Each branch here ends at finishActivity, except the QM "203" path that shows the special
        // prompt and returns early.
        when (error) {
            1002 -> {
                // 未安装对应app, 打开下载页
                openDownloadPage(tmePlatformType)
            }
            1003, 1004 -> {
                // 网络不可用
                ToastUtil.showShortToast(activity, R.string.qplay_network_unavailable_try_again)
            }

            2001 -> {
                AppInfo.openUri(activity, "https://weixin.qq.com/d")
            }
            7010 -> {
                ToastUtil.showShortToast(activity, R.string.qplay_tme_kg_app_login_time_out)
            }
            1009 -> {
                ToastUtil.showShortToast(activity, R.string.qplay_qm_agree_privacy_agreement_and_try_again)
            }
            9001 -> {
                ToastUtil.showShortToast(activity, R.string.qplay_only_support_admin_bind)
            }
            1007 -> {
                ToastUtil.showShortToast(activity, R.string.qplay_device_not_support_tme)
            }
            else -> {
                // Trace: the first and second "203" failures raise the count to 1 and 2, show the
                // generic toast and finish. The third raises it to 3, which is over 2, so it
                // resets to 1, shows the special prompt and returns without finishing.
                if (tmePlatformType == QM && (TextUtils.equals(subErrorCode, "203"))) {
                    // QM的203错误码多次出现时改为提示专用文案
                    if (++errorCodeCount > 2) {
                        errorCodeCount = 1
                        ToastUtil.showShortToast(
                            activity,
                            R.string.qplay_tme_qm_login_fail_code_203_prompt
                        )
                        return
                    }
                }
                ToastUtil.showShortToast(activity, R.string.qplay_binding_failed_try_again)
            }
        }
        finishActivity()
    }

    override fun onAuthorizeStart() {
        // Returns at once when nothing is pending. Otherwise it cancels only if onStop has already
        // marked the task enabled.
        if ((pendingTask ?: return).isEnable) cancelPendingTask()
    }

    override fun onAuthorizeSuccess(
        tmePlatformType: TmePlatformType,
        loginType: String,
        tmeConfig: TmeConfig,
        resultData: AlraViaResult,
        extra: String
    ) {
        // In full screen, with a current device whose type contains "general_mirror", the page
        // only toasts and finishes. This return comes before cancelPendingTask, so the pending
        // task is left as it is.
        if (this.isFullScreen()) {
            val found = DeviceConnectionManager.getInstance().getCurrentDevice()
            if (found?.type?.contains("general_mirror") == true) {
                ToastUtil.showShortToast(
                    activity,
                    com.baidu.duer.superapp.commonui.R.string.common_ui_music_loginqq_sucess
                )
                finishActivity()
                return
            }
        }
        cancelPendingTask()

        // When extra is "1", the page finishes. For "APP_APP" or "APP_WXMINI", it restarts the
        // login with the button of the same type. If no button matches, the flow falls through to
        // the normal result handling.
        if (extra.isNotEmpty()) {
            when (extra) {
                "1" -> {
                    finishActivity()
                    return
                }
                "APP_APP", "APP_WXMINI" -> {
                    // 跳转APP/小程序返回后, 继续对应方式的登录
                    for (loginButtonInfo: LoginButtonInfo in getData().uiInfo.loginButtonInfos) {
                        if (TextUtils.equals(extra, loginButtonInfo.loginType)) {
                            startLogin(loginButtonInfo)
                            return
                        }
                    }
                }
            }
        }
        // Only "true" or "false" are appended. For example, extra "false" gives
        // "LOGIN_AND_GET_false", and any other value keeps "LOGIN_AND_GET".
        var authTag: String = "LOGIN_AND_GET"
        if (TextUtils.equals(extra, "true") || TextUtils.equals(extra, "false")) {
            authTag = "LOGIN_AND_GET_$extra"
        }
        if (tmePlatformType === QM && TextUtils.equals("APP_APP", loginType)) {
            // 通知刷新web场景
            EventBus.getDefault().post(WebScenesRefreshEvent(2))
        }
        // In benefit mode the page finishes only when handleBenefitResult returns true. Otherwise
        // it stays open, and none of the dialogs below are shown.
        if (isGetBenefit) {
            if (TmeHandler.getInstance().handleBenefitResult(
                    resultData.getbenefitRes,
                    from,
                    tmePlatformType.name + "_" + loginType,
                    authTag
                )
            ) {
                EventBus.getDefault().post(WebScenesRefreshEvent(2, 1))
                finishActivity()
            }
            return
        }
        val benefitInfo = resultData.benefitInfo
        // The follow-up is chosen in a fixed order: first a benefit popup, then normalRes, then a
        // non-empty recommended song list. If none of these is present, a success toast is shown
        // and the page finishes.
        if (benefitInfo?.isHasBenefit == true && benefitInfo.popupInfo != null) {
            val popupInfo = benefitInfo.popupInfo
            val isFullScreen = isFullScreen()
            addDialogToContainer(TmeBenefitPage(popupInfo, "AFTER_LOGIN",isFullScreen))
        } else if (resultData.normalRes != null) {
            val isFullScreen: Boolean = isFullScreen()
            addDialogToContainer(
                AlraViaResultPage(
                    resultData.normalRes,
                    from,
                    tmePlatformType.name + "_" + loginType,
                    isFullScreen
                )
            )
        } else if (resultData.recommendRes != null && resultData.recommendRes.songList != null && resultData.recommendRes.songList.size > 0) {
            val recommendRes = resultData.recommendRes
            val isFullScreen = isFullScreen()
            addDialogToContainer(
                LoginResultMusicListDialog(
                    recommendRes,
                    from,
                    tmePlatformType.name + "_" + loginType,
                    isFullScreen
                )
            )
        } else {
            ToastUtil.showShortToast(
                activity,
                com.baidu.duer.superapp.commonui.R.string.common_ui_music_loginqq_sucess
            )
            finishActivity()
        }
    }

    /**
     * Both flags are cleared before the reference is dropped, so any other holder of the same
     * PendingLogin sees it as disabled and not launched.
     */
    private fun cancelPendingTask() {
        if (null != pendingTask) {
            pendingTask!!.isEnable = false
            pendingTask!!.isLaunch = false
            pendingTask = null
        }
    }

    /**
     * Clears the pending login and always returns false.
     */
    fun onPendingReleased(): Boolean {
        pendingTask = null
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // The check avoids registering twice, because EventBus throws if the same subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
        // Login helpers are released only after the view is torn down, so a late callback after
        // this point has nothing to reach.
        TmeHandler.getInstance().releaseLoginHelpers()
    }

    override fun onResume() {
        super.onResume()
        // 多次回到页面且未收到状态回调时关闭页面
        if (++resumeCount > 2) {
            if (active) {
                finishActivity()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Coming back to the foreground runs the pending login once and then discards it.
        if (pendingTask != null) {
            pendingTask!!.run()
            cancelPendingTask()
        }
    }

    override fun onStop() {
        super.onStop()
        if (pendingTask != null) {
            // Marks the pending login as enabled while the page is in the background.
            // onAuthorizeStart cancels only tasks in this state.
            pendingTask!!.isEnable = true
        }
    }

    /**
     * Any status type turns off the resume-based auto close. The type value itself is ignored.
     */
    override fun onStatus(type: String) {
        active = false
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Delivered on the main thread. Any AuthCallbackEvent drops the pending login, whatever its
     * content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTmeCallbackEventEvent(event: AuthCallbackEvent) {
        cancelPendingTask()
    }

    override fun onClick(view: View?) {

    }

}
