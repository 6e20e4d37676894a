/*
 * Hooks a ContentOperationDialog into the voice improvement flow. The dialog's listener string is
 * cut down to a URL, decoded, and sent as a speed-status request, which shows toasts. attach
 * registers this object with EventBus. A VoiceImprovePlanEvent, or a successful
 * requestVoiceImprovePlan call, ends in showResultDialog, which closes the operation dialog, shows
 * a success or failure dialog on the last activity, and unregisters. Dismissing the operation
 * dialog also unregisters.
 */
package com.baidu.duer.superapp.tab;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.business.settings.bean.IntelligentSpeedBean;
import com.baidu.duer.superapp.business.settings.bean.VoiceImprovePlanResult;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.operation.ContentOperationDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.util5.SystemUtils;

import app.request.JsonRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import voice.VoiceImprovePlanEvent;

/**
 * 语音机改善功能
 */
public class VoiceImproveController {
    /**
     * Set to null once showResultDialog has dismissed it.
     */
    public ContentOperationDialog dialog;

    public VoiceImproveController(ContentOperationDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Must run before any plan event can arrive, since it is the only place this object registers
     * with EventBus.
     */
    public void attach() {
        dialog.setListener((s) -> {
            extractAndOpenUrl(s);
        });
        dialog.setOnDismissListener(dialog1 -> onDialogDismissed(dialog1));
        EventBus.getDefault().register(this);
    }

    /**
     * Also reached when showResultDialog dismisses the dialog, because dismiss fires this
     * listener.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 截取字符串中的 URL 并打开连接
     */
    private void extractAndOpenUrl(String input) {
        try {
            // 从 "http" 出现的位置截取到字符串末尾
            String url = input.substring(input.indexOf("http"));
            // The decoded URL goes to the speed-status request; an input without "http" requests
            // nothing.
            requestSpeedStatus(URLDecoder.decode(url, "UTF-8"));
        } catch (UnsupportedEncodingException | NullPointerException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and delays handling by 200ms; the Handler is bound to the current,
     * main, looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanEvent(final VoiceImprovePlanEvent event) {
        new Handler().postDelayed(() -> {
            handlePlanEvent(event);
        }, 200);
    }

    /**
     * 处理计划事件，关闭弹窗，弹出提示
     *
     * @param event 计划事件
     */
    private void handlePlanEvent(final VoiceImprovePlanEvent event) {
        showResultDialog(event.statusCode);
    }

    /**
     * 根据 statusCode 弹出成功或失败弹窗
     */
    public final void showResultDialog(int statusCode) {
        // The dialog is dismissed and dropped only while it is showing; otherwise the reference is
        // kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // With no usable last activity, no result dialog is shown and this object stays
        // registered.
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Codes 1001 and 1004 give the success tip, 1002 gives the success tip without a
            // coupon, and 1003 and 1006 give the failure tip. Any other code shows nothing but
            // still unregisters.
            switch (statusCode) {
                case 1001:
                case 1004:
                    showDialog(activity, R.string.settings_voice_improve_success_dialog_title, R.string.settings_voice_improve_success_dialog_tip);
                    break;
                case 1002:
                    showDialog(activity, R.string.settings_voice_improve_success_dialog_title, R.string.settings_voice_improve_success_dialog_no_coupon_tip);
                    break;
                case 1003:
                case 1006:
                    showDialog(activity, R.string.settings_voice_improve_failed_dialog_title, R.string.settings_voice_improve_failed_tip);
                    break;
                default:
                    break;
            }
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The activity state is checked again because this method is public and can be called
     * directly. The dialog is cancelable, and its single button has no listener, so it only
     * closes.
     */
    public final void showDialog(Activity activity, int title, int tip) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        new CommonDialog.Builder(activity)
                .setTitle(title)
                .setMessageRes(tip)
                .setCanceledOnTouchOutside(true)
                .setCancelable2(true)
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.fine_i_know, null)
                .create().show();
    }

    /**
     * 查询语音改善计划状态，成功后按 statusCode 弹出结果弹窗
     *
     * @param url 请求地址
     */
    public void requestVoiceImprovePlan(String url) {
        // A success with a body and data is moved to the main looper before showing the dialog; an
        // empty success or a failure shows nothing.
        final JsonRequest request = new JsonRequest<>(VoiceImprovePlanResult.class, url,
                new ResponseCallback2<VoiceImprovePlanResult>() {
                    @Override
                    public void onSuccess(@NonNull Response2<VoiceImprovePlanResult> response) {
                        if (response.getBody() != null && response.getBody().data != null) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                applyResult(response);
                            });
                        }
                    }

                    private void applyResult(Response2<VoiceImprovePlanResult> response) {
                        VoiceImproveController.applyStatusCode(VoiceImproveController.this, response.getBody().data.statusCode);
                    }

                    @Override
                    public void onFail(int i, Throwable throwable) {

                    }
                });
        HttpClient.getInstance().enqueue(request);
    }

    /**
     * Static bridge that the anonymous callback uses to reach showResultDialog on the outer
     * instance.
     */
    public static void applyStatusCode(VoiceImproveController voiceImproveController, int data) {
        voiceImproveController.showResultDialog(data);
    }

    /**
     * Results are shown only when the URL contains "open". A body gives the server's message as a
     * toast, and a missing body or a failure gives the "签约失败" toast. For any other URL the request
     * is sent and its result ignored.
     */
    public void requestSpeedStatus(String url) {
        final JsonRequest request = new JsonRequest<>(IntelligentSpeedBean.class, url,
                new ResponseCallback2<IntelligentSpeedBean>() {
                    @Override
                    public void onSuccess(@NonNull Response2<IntelligentSpeedBean> response) {
                        if (url.indexOf("open") != -1) {
                            if (response != null && response.getBody() != null) {
                                SystemUtils.runOnMainThread(() -> showSignMessage(response));
                            } else {
                                SystemUtils.runOnMainThread(() -> showSignFailedNoBody());
                            }
                        }
                    }

                    private static void showSignFailedNoBody() {
                        SystemUtils.showShortToast(BaseApplication.appContext, "签约失败");
                    }

                    private static void showSignMessage(Response2<IntelligentSpeedBean> response) {
                        SystemUtils.showShortToast(BaseApplication.appContext, response.getBody().getMsg());
                    }

                    @Override
                    public void onFail(int i, Throwable throwable) {
                        if (url.indexOf("open") != -1) {
                            SystemUtils.runOnMainThread(() -> showSignFailed());
                        }
                    }

                    private static void showSignFailed() {
                        SystemUtils.showShortToast(BaseApplication.appContext, "签约失败");
                    }

                });
        HttpClient.getInstance().enqueue(request);

    }
}
