/*
 * Manages the user's consent to call transcription and holds it as a per-user flag.
 * fetchAuthInfoFromCloud checks that the DMA is connected and the call state, shows a blocking
 * loading dialog while the repository fetches the consent info, and then either opens the
 * transcription list directly (status 1) or shows a consent dialog. Confirming that dialog checks
 * the conditions again, navigates, and confirms the consent to the server in the background.
 * saveAuthInfo updates the volatile mIsAuth at once and writes it to default prefs under a key
 * built from the user id; initData reads it back, and clearAuth clears it once the server accepts
 * the cancel.
 */
package com.baidu.duer.superapp.calltranscription

import android.app.Activity
import android.content.Context
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.calltranscription.model.CallTransAuthInfoBean
import com.baidu.duer.superapp.calltranscription.repository.CallTransAuthNetRepository
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.view.DeviceJalvozoLoadingDialog
import app.util5.PrefsUtils
import util.ToastUtil
import router.Router2
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 通话转写授权管理
 */
object CallTranscriptionAuthManager {
    /**
     * Appended to the user id so each user gets their own prefs key, for example user id "42"
     * gives "42_transcription_auth_key".
     */
    private const val SP_TRANS_AUTH_KEY = "_transcription_auth_key"
    private const val TAG = "CallTranscriptionAuthManager"
    @Volatile
    var mIsAuth = false

    private val mCallTransNetRepository: CallTransAuthNetRepository = CallTransAuthNetRepository()
    /**
     * Holds at most one loading dialog; showLoading always drops the previous one before it builds
     * a new one.
     */
    private var mJalvozoLoadingDialog: DeviceJalvozoLoadingDialog? = null

    /**
     * 从云侧拉取用户之前的授权信息
     */
    suspend fun fetchAuthInfoFromCloud(context: Context, autoStart: Boolean, type: String) {
        // checkCondition shows its own toast, so this path returns before any dialog or network
        // call.
        if (!checkCondition(autoStart)) {
            Logger2.tag(TAG).info("getAuthInfoAndShow():: checkCondition false")
            return
        }

        // Falls back to the last tracked activity, which may be null; in that case neither the
        // loading dialog nor the consent dialog is shown.
        val activity =
            if (context is Activity) {
                context
            } else {
                ActivityLifecycleManager.getInstance().lastActivity
            }
        showLoading(activity)
        // Any Exception from the request becomes null and ends in the failure toast of the run
        // block below.
        val response = try {
            mCallTransNetRepository.getAuthInfo()
        } catch (t: Exception) {
            null
        }

        // Dismissed before the response is inspected, so the loading dialog closes on every
        // outcome.
        dismissLoading()
        // A null response, data or resources list falls to the run block; an empty list shows the
        // same failure toast and returns.
        response?.data?.resources?.let {
            if (it.isEmpty()) {
                ToastUtil.showShortToast(
                    BaseApplication.appContext,
                    R.string.calltrans_get_auth_failed
                )
                return
            }

            // Only the first resource is used.
            val resource = it[0]
            val payload = resource.payload
            //1:已授权
            if (payload.authStatus == 1) {
                //已授权，直接进入转写页面
                Router2.getInstance()
                    .build("/calltrans/CallTranscriptionListActivity")
                    .withBoolean("request_start_call_trans", autoStart)
                    .withString("call_trans_enter_type", type)
                    .navigation()
                saveAuthInfo(true)
            } else {
                // Any status other than 1 (for example 0) leads to the consent dialog.
                if (activity != null) {
                    showAuthInfoDialog(activity, payload, autoStart, type)
                } else {
                    Logger2.tag(TAG).info("fetchAuthInfoFromCloud():: no activity for auth dialog")
                }
            }
        } ?: kotlin.run {
            ToastUtil.showShortToast(BaseApplication.appContext, R.string.calltrans_get_auth_failed)
        }
    }

    /**
     * 同步已授权信息到云侧
     */
    private fun syncAuthToCloud() {
        // Runs on a new IO scope, so the click handler returns at once; the local flag becomes
        // true only when the server answers with status 0.
        CoroutineScope(Dispatchers.IO).launch {
            val baseEntity = try {
                mCallTransNetRepository.confirmAuth()
            } catch (t: Exception) {
                null
            }

            // A null result from an exception, or any nonzero status, leaves the local state
            // unchanged.
            if (baseEntity?.status == 0) {
                saveAuthInfo(true)
            } else {
                Logger2.tag(TAG).info("syncAuthToCloud():: failed")
            }
        }

    }

    /**
     * 清除已授权信息
     */
    fun clearAuth() {
        // The local flag is cleared only after the server accepts the cancel, so a failed request
        // leaves mIsAuth as it was.
        CoroutineScope(Dispatchers.IO).launch {
            val baseEntity = try {
                mCallTransNetRepository.cancelAuth()
            } catch (t: Exception) {
                null
            }

            if (baseEntity?.status == 0) {
                saveAuthInfo(false)
            }
        }
    }

    /**
     * Fails with a toast if the selected DMA is not connected, or if autoStart is requested while
     * no call is in progress.
     */
    private fun checkCondition(autoStart: Boolean): Boolean {
        if (!DeviceUtils2.isSelectedDmaConnected()) {
            ToastUtil.showShortToast(
                BaseApplication.appContext,
                BaseApplication.appContext.getString(R.string.calltrans_dma_disconnect)
            )
            return false
        }

        if (autoStart && !CallTranscriptionManager.isCalling) {
            ToastUtil.showShortToast(
                BaseApplication.appContext,
                BaseApplication.appContext.getString(R.string.calltrans_hangup)
            )
            return false
        }
        return true
    }

    private fun showLoading(activity: Activity?) {
        if (activity != null) {
            // dismissLoading sets the field to null, so the check below always builds a fresh
            // dialog for this activity.
            dismissLoading()
            if (mJalvozoLoadingDialog == null) {
                mJalvozoLoadingDialog = DeviceJalvozoLoadingDialog(activity)
                mJalvozoLoadingDialog?.let {
                    // Not cancelable, so the user cannot close it while the request is running.
                    it.setCancelable(false)
                    it.setCanceledOnTouchOutside(false)
                    it.setLoadingText(activity.getString(R.string.calltrans_auth_loading))
                }
            }
            mJalvozoLoadingDialog?.show()
        }
    }

    private fun dismissLoading() {
        mJalvozoLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Cleared even when the dialog was not showing, which drops the reference to it and its
        // activity.
        mJalvozoLoadingDialog = null
    }

    private fun showAuthInfoDialog(
        context: Activity,
        authInfo: CallTransAuthInfoBean.DataBean.ResourcesBean.PayloadBean,
        autoStart: Boolean,
        type: String
    ) {

        CommonDialog.Builder(context)
            .setTitle(authInfo.title)
            .setMessage(authInfo.content)
            .setPositiveButton(authInfo.confirmButtonText) {
                // Checked again because the connection or call may change while the dialog is
                // open; on failure there is no navigation and no sync.
                if (!checkCondition(autoStart)) {
                    return@setPositiveButton
                }

                Router2.getInstance()
                    .build("/calltrans/CallTranscriptionListActivity")
                    .withBoolean("request_start_call_trans", autoStart)
                    .withString("call_trans_enter_type", type)
                    .navigation()

                // Navigation does not wait for this; consent is saved locally only after the
                // server confirms it.
                syncAuthToCloud()
            }
            .setNegativeButton(authInfo.cancelButtonText) {
                Logger2.tag(TAG).info("showAuthInfoDialog():: cancel")
            }
            .create()
            .show()
    }

    /**
     * The in-memory flag changes immediately, while the prefs write runs later on an IO coroutine
     * under the current user's key.
     */
    internal fun saveAuthInfo(isAuth: Boolean) {
        mIsAuth = isAuth
        CoroutineScope(Dispatchers.IO).launch {
            val prefsKey = CallTranscriptionManager.getUserId() + SP_TRANS_AUTH_KEY
            PrefsUtils.putDefaultPref(BaseApplication.appContext, prefsKey, isAuth)
        }
    }

    /**
     * Reads the current user's flag and defaults to false when the key is absent; until this runs,
     * mIsAuth keeps its initial false.
     */
    suspend fun initData() {
        val prefsKey = CallTranscriptionManager.getUserId() + SP_TRANS_AUTH_KEY
        mIsAuth = PrefsUtils.getDefaultPref(BaseApplication.appContext, prefsKey, false) as Boolean
    }
}
