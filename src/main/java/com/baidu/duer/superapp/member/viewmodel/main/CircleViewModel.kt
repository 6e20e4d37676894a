/*
 * Holds the state behind one circle's main screen and its WeChat invite. Init builds
 * database-backed LiveData for the circle, its DIDP config, the logged-in user's membership, and
 * the voice-print and privacy-split switches. It derives isManagerVisit from the circle, then
 * requests the observer config from the network. inviteRegisterByWechat builds the share link and
 * text, using that config once it has arrived, and reports the outcome through toasts, shareFinish
 * and the optional listener. refreshCircle asks the network layer to reload members and DIDP
 * config for this circle.
 */
package com.baidu.duer.superapp.member.viewmodel.main

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.gateway.GatewayHelper
import app.util5.SystemUtils

import com.alibaba.fastjson.JSON
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.ObserverCircleConfig
import com.baidu.duer.superapp.member.api.ObserverContent
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.CircleRepository
import com.baidu.duer.superapp.member.data.DIDPConfig
import com.baidu.duer.superapp.member.data.DIDPConfigRepository
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.isManager
import com.baidu.duer.superapp.member.utilities.isManagerVisit
import com.baidu.duer.superapp.member.utilities.loginUserId
import com.baidu.duer.superapp.member.utilities.loginUserName

import http.ResponseCallback2
import http.Response2

import log.Logger2

import com.baidu.duer.share.ShareCallback

class CircleViewModel(application: Application, val circleId:Long) : AndroidViewModel(application) {
    /**
     * Set only by a successful getInviteCircleConfig. Until then its value is null, and invites
     * use the string resources.
     */
    var observerCircleConfig: MutableLiveData<ObserverCircleConfig?> = MutableLiveData()
    /**
     * Only ever posted false, when the observer config request fails. Nothing here posts true.
     */
    var connectState = MutableLiveData<Boolean>()
    private val circleRepository: CircleRepository
    val circle : LiveData<Circle>
    val didpConfig : LiveData<DIDPConfig>
    val loginUserMember : LiveData<UserMember>
    val isManagerVisit : LiveData<Boolean?>
    val voiceRecordEnable : LiveData<Boolean>
    val privacySplitEnable : LiveData<Boolean>

    class CircleViewModelFactory(
        val application: Application,
        val circleId:Long
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and the unchecked cast returns a CircleViewModel for any
            // requested type.
            return CircleViewModel(application, circleId) as T
        }
    }

    init {

        val circleDao = CircleDatabase.getInstance(application).circleDao()

        circleRepository = CircleRepository.getInstance(circleDao)

        circle = circleRepository.getCircle(circleId)

        //订阅观察didp的配置状态
        val didpConfigRepository = DIDPConfigRepository.getInstance(CircleDatabase.getInstance(application).didpConfigDao())
        didpConfig = didpConfigRepository.getConfig(circleId)
        val userDao = CircleDatabase.getInstance(application).userDao()
        val circleUserJoinDao = CircleDatabase.getInstance(application).circleUserJoinDao()
        loginUserMember = UserRepository.getInstance(userDao, circleUserJoinDao).getUserMemberById(circleId, loginUserId)
        // Evaluated again on each circle emission. A null circle yields no source, so
        // isManagerVisit keeps its last value instead of becoming null.
        isManagerVisit = Transformations.switchMap(circle){
            if(it==null){
                null
            }else {
                val liveData :MutableLiveData<Boolean?> = MutableLiveData()
                // setValue is allowed here because switchMap runs this on the main thread, so
                // observers see the value as soon as the inner LiveData is attached.
                liveData.value = isManagerVisit(it)
                liveData
            }
        }

        voiceRecordEnable = didpConfigRepository.isVoicePrintEnable(circleId)

        privacySplitEnable = didpConfigRepository.isPrivacySplitEnableLiveData(circleId)

        // Called last in init, so the config request starts when the view model is created. An
        // invite shared before the reply arrives falls back to resource text and an empty image.
        getInviteCircleConfig()
    }

    /**
     * Posted true after every share outcome: cancel, failure or success.
     */
    var shareFinish = MutableLiveData<Boolean>()//分享结束

    /**
     * Truncates by character count and appends "...". For example, "abcdefg" with maxLength 5
     * gives "abcde...", while names of 5 or fewer characters pass unchanged.
     */
    private fun subUserName(userName:String, maxLength:Int): String {
        return if(userName.length > maxLength){
            userName.subSequence(0, maxLength).toString() + "..."
        }else{
            userName
        }
    }

    fun inviteRegisterByWechat(isTel:Boolean, listener: ShareCallback?) {
        val context = BaseApplication.appContext
        val userName = loginUserName

        // The message text gets the 5-character form and the link's inviter parameter the
        // 10-character form. For example, "abcdefghijkl" becomes "abcde..." and "abcdefghij...".
        val userNameForContent = subUserName(userName, 5)
        val userNameForTitle = subUserName(userName, 10)

        val params = StringBuilder()
        params.append("https://invite.example/app/circle.html#/share?")
        params.append("inviter=$userNameForTitle")

        // Each flag is appended as an extra query parameter only when true, after the
        // always-present inviter parameter.
        if (isTel){
            params.append("&tel=1")
        }
        if (isManager()) {
            params.append("&isAdmin=1")
        }
        params.append("&from=share")
        Logger2.getLogger("member-module").e("wechat_share_url:$params")
        // Parses the content of the observer config as it stands now. With no config yet, the
        // result is null and the branches below use the resources.
        val observerContent = JSON.parseObject(observerCircleConfig.value?.content, ObserverContent::class.java)
        val title = if (observerContent != null) observerContent.title else context.getString(R.string.member_invite_wechat_title)
        val content = if (observerContent != null) observerContent.content else context.getString(R.string.member_invite_wechat_message)
        // Fills the {{inviter}} placeholder with the short name. A null content from the config
        // leaves the message null.
        val replace = content?.replace("{{inviter}}", userNameForContent)
        val imgUrl = if (observerContent != null) observerContent.thumbnail else ""
        ShareHelper.share(
            context,
            ShareHelper.WECHAT,
            title,
            replace,
            params.toString(),
            imgUrl,
            object : ShareCallback {

                override fun shareCancel() {
                    SystemUtils.showShortToast(context, context.getString(R.string.member_invite_register_wechat_failed))
                    shareFinish.postValue(true)
                }

                override fun shareFailure(e: Exception?) {
                    // The not-installed case is recognised only by this exact exception message.
                    // Any other failure, or a null exception, gets the generic toast.
                    if (e != null && e.message == "The application is not install") {
                        SystemUtils.showShortToast(context, context.getString(R.string.member_invite_register_wechat_uninstall))
                    }else {
                        SystemUtils.showShortToast(
                            context,
                            context.getString(R.string.member_invite_register_wechat_failed)
                        )
                    }
                    // The listener hears only failure and success, never cancel.
                    listener?.shareFailure(e)
                    shareFinish.postValue(true)
                }

                override fun shareSuccess() {
                    SystemUtils.showShortToast(
                        context,
                        context.getString(R.string.member_invite_register_wechat_send_success)
                    )
                    // On success, shareFinish is posted before the listener is told. On failure
                    // the order is reversed.
                    shareFinish.postValue(true)
                    listener?.shareSuccess()
                }
            })
    }

    /**
     * Neither call takes a callback here, so nothing in this method reports completion or failure.
     */
    fun refreshCircle(){
        CircleNetworkApi.memberList(BaseApplication.appContext, circleId)
        CircleNetworkApi.refreshDIDPConfig(BaseApplication.appContext, circleId)
    }

    fun getInviteCircleConfig() {
        CircleNetworkApi.getObserverConfig(object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val config =
                    GatewayHelper.parseResponse(response.body(), ObserverCircleConfig::class.java)
                // A body that parses to null posts nothing, and connectState is left unchanged.
                config?.let {
                    observerCircleConfig.postValue(config)
                }
            }

            override fun onFail(code: Int, error: Throwable?) {
                connectState.postValue(false)
            }
        })
    }
}
