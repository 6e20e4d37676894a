/*
 * Registered as the NotificationController service, it turns an invitation push into a
 * top-of-screen pop-up and handles the user's answer. showNotification parses the JSON payload,
 * buildViewData builds a pop-up with accept and refuse actions, and enqueueViewData hands it to
 * DialogManager, which later shows it on the current activity. Either action marks the message
 * handled and sends an authorization request. The response produces toasts and, for an accepted
 * invite, delayed refresh events. showDialog is a separate path that shows a two-button alert and
 * forwards the press to a ButtonPressAction.
 */
package com.baidu.duer.superapp.raisechildassistant.provider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.raisechildassistant.R
import com.baidu.duer.superapp.raisechildassistant.dialog.MemberShipAlertDialog
import com.baidu.duer.superapp.raisechildassistant.model.InviteAuthorization
import com.baidu.duer.superapp.raisechildassistant.model.InviteAuthorizationPayload
import com.baidu.duer.superapp.raisechildassistant.model.InviteAuthorizationReqParam
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow
import app.soldarex.BabySpaceEvent
import app.config8.RefreshOptions
import app.dialog.DialogCallback
import app.dialog.DialogManager
import app.gateway.GatewayHelper
import app.soldarex.SoldaRexAssistantController
import app.util5.DensityUtils2
import chat.ChatStatisticsService
import notification.ButtonPressAction
import notification.NotificationController
import org.greenrobot.eventbus.EventBus
import http.Response2
import http.ResponseCallback2
import logging.Logger2

@Service(declare = NotificationController::class)
class SoldaRexAssistantProviderImpl : NotificationController {
    /**
     * A main-looper handler shared by all methods, so toasts and delayed EventBus posts run on the
     * UI thread whatever thread the parse or network callback uses.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A null context shows nothing, so buttonPressAction is never called. The listener's boolean
     * picks onConfirm when true and onCancel otherwise, and a null action makes either press do
     * nothing.
     */
    override fun showDialog(context: Context?, title: String?, msg: String?,
                            leftBtnName: String?, rightBtnName: String?, buttonPressAction: ButtonPressAction?) {
        if (context != null) {
            val dialog = MemberShipAlertDialog(context)
            dialog.setTitle(title)
            dialog.setContent(msg)
            dialog.setLeftText(leftBtnName)
            dialog.setRightText(rightBtnName)
            dialog.setListener { window: MemberShipAlertDialog, yes: Boolean ->
                if (yes) {
                    buttonPressAction?.onConfirm()
                } else {
                    buttonPressAction?.onCancel()
                }
            }
            dialog.show()
        }
    }

    /**
     * Reads the application context rather than taking one, so it can run without an activity.
     * Only a payload that parses to a non-null object gets built and queued.
     */
    override fun showNotification(msgId: Long, title: String, desc: String, payload: String) {
        val context = BaseApplication.appContext
        val data: InviteAuthorizationPayload?
        try {
            // An unparseable payload is logged and, like a null parse result, shows the error
            // toast.
            data = JSON.parseObject(payload, InviteAuthorizationPayload::class.java)
        } catch (e: Exception) {
            Logger2.getLogger(TAG).error("payload parse error : $e")
            handler.post({
                Toast.makeText(context, context.getString(R.string.raisechildassistant_request_error),
                        Toast.LENGTH_SHORT).show()
            })
            return
        }
        // A parse that yields null gets the same error toast as an exception, and nothing is
        // queued.
        if (data == null) {
            handler.post({
                Toast.makeText(context, context.getString(R.string.raisechildassistant_request_error),
                        Toast.LENGTH_SHORT).show()
            })
            return
        }
        enqueueViewData(buildViewData(context, msgId, title, desc, data))
    }

    /**
     * Instead of removing anything itself, it asks SoldaRexAssistantController to request baby
     * space info. Any exception is logged and swallowed, so the caller never sees a failure.
     */
    override fun clearNotifications() {
        try {
            SoldaRexAssistantController.requestBabySpaceInfo()
        } catch (e: Exception) {
            Logger2.getLogger(TAG).error("json data error...")
        }

    }

    /**
     * Both actions close over msgId and data. Pressing either one first marks the message handled
     * and then sends the request, with only the type string differing: "ACCEPT" or "REJECT".
     */
    fun buildViewData(context: Context,
                      msgId: Long,
                      dataTitle: String,
                      desc: String,
                      data: InviteAuthorizationPayload): MessagePopWindow.MessageInfo {
        val viewData = MessagePopWindow.MessageInfo(4)
        viewData.iconUrl = data.avatar
        viewData.title = dataTitle
        viewData.content = desc
        viewData.addAction(MessagePopWindow.MessageInfo.ButtonAction(
                R.string.raisechildassistant_invite_accept) {
            markMessageHandled(context, msgId)
            // A missing id is sent as an empty string rather than stopping the request.
            val babyId = data.babyId ?: ""
            val invitedUserId = data.invitedUserId ?: ""
            sendAuthorizationRequest(babyId, invitedUserId, "ACCEPT")
        })
        viewData.addAction(MessagePopWindow.MessageInfo.ButtonAction(
                R.string.raisechildassistant_invite_refuse) {
            markMessageHandled(context, msgId)
            val babyId = data.babyId ?: ""
            val invitedUserId = data.invitedUserId ?: ""
            sendAuthorizationRequest(babyId, invitedUserId, "REJECT")
        })
        return viewData
    }

    /**
     * Posts the request to the gateway's authorization path. The outcome is handled asynchronously
     * in the callback, so this returns before any result.
     */
    fun sendAuthorizationRequest(babyId: String, invitedUserId: String, type: String) {
        val reqParam = InviteAuthorizationReqParam(babyId, invitedUserId, type)
        GatewayHelper.send(
                GatewayReq("evnonex://jalvozo_raise_child_assistant/space/Authorization", reqParam, ""),
                object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(data: Response2<GatewayResp>) {

                        val result = GatewayHelper.parseResponse(data.data, InviteAuthorization.Payload::class.java)
                        // A status of 0 is success. For "ACCEPT" it shows a success toast, while
                        // "REJECT" just returns with no toast. A null result or any other status
                        // falls through to the error path.
                        if (result != null && result.status != null && result.status == 0) {
                            if (type == "ACCEPT") {
                                handler.post {
                                    Toast.makeText(BaseApplication.appContext,
                                            BaseApplication.appContext.getString(R.string.raisechildassistant_invite_accept_success),
                                            Toast.LENGTH_SHORT)
                                            .show()
                                }
                                // The two refresh events go out 2000 ms after the toast, not at
                                // once.
                                handler.postDelayed({
                                    EventBus.getDefault().post(RefreshOptions())
                                    EventBus.getDefault().post(BabySpaceEvent())
                                }, 2000)
                            }
                            return
                        }
                        // Logs the server's msg, which may be null, then shows the generic error
                        // toast.
                        Logger2.getLogger(TAG).error("onSuccess error : ${result?.msg}")
                        handler.post({
                            Toast.makeText(BaseApplication.appContext,
                                    BaseApplication.appContext.getString(R.string.raisechildassistant_request_error),
                                    Toast.LENGTH_SHORT)
                                    .show()
                        })
                    }

                    // Network or gateway failures log the throwable and show the same error toast;
                    // the code is ignored.
                    override fun onFail(code: Int, e: Throwable?) {
                        Logger2.getLogger(TAG).error("onFail error : $e")
                        handler.post {
                            Toast.makeText(BaseApplication.appContext,
                                BaseApplication.appContext.getString(R.string.raisechildassistant_request_error),
                                Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                })
    }

    /**
     * If the Skeleton lookup returns no ChatStatisticsService, the message is silently left
     * unmarked and the authorization request still goes out.
     */
    fun markMessageHandled(context: Context, messageId: Long) {
        val chatStatisticsService = Skeleton.getInstance().generateServiceInstance(ChatStatisticsService::class.java)
        if (chatStatisticsService != null) {
            chatStatisticsService.markMessageHandled(context, 0L, messageId)
        }
    }

    /**
     * The dialog is queued under a fixed id with top-pop-window priority for the Main page, and
     * the pop-up is created only when DialogManager runs the callback. If there is no activity
     * then, or it is finishing, the pop-up is dropped without a retry.
     */
    fun enqueueViewData(viewData: MessagePopWindow.MessageInfo) {
        DialogManager.getInstance().putDialog("id_invite_authorization_unread_msg",
                DialogPriorityEnum.TOPPOPWINDOW, DialogOpenPageEnum.Main, DialogCallback {
            val activity = DialogManager.getInstance().activity
            if (activity != null && !activity.isFinishing) {
                // Posting to the decor view defers showing until the view's message queue runs, so
                // showAtLocation gets a window to anchor to.
                activity.window.decorView.post {
                    val messagePopWindow = MessagePopWindow.create(activity)
                    messagePopWindow.messageInfo = viewData
                    // Offsetting by the status bar height places the pop-up just below the status
                    // bar.
                    val yOffset = DensityUtils2.getStatusBarHeight(activity)
                    messagePopWindow.showAtLocation(activity.window.decorView, Gravity.TOP, 0, yOffset)
                }
            }
        })
    }

    companion object {
        const val TAG = "SoldaRexAssistantProviderImpl"
    }
}
