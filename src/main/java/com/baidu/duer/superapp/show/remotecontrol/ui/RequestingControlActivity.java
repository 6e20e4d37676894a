/*
 * Runs the waiting page shown while the phone asks a device for remote control. onCreate looks up
 * the device from the clientId and cuid extras and reads its circle's call URL and remote-control
 * permission. It registers a payload listener on the shared RemoteControlController and shows a
 * loading view when permission is granted, or a ringtone view when it is not. It also posts the
 * request (after 2 s) and a 40 s timeout on the main handler. A rejecting reply shows a reason
 * toast and closes the page; a ready payload with a link id opens RemoteNewControllingActivity
 * with the connection details; the requestTimedOut flag decides whether the timeout and onDestroy
 * still drop the request through pridaTix.
 */
package com.baidu.duer.superapp.show.remotecontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity;
import com.baidu.duer.superapp.rtc.service.RemoteControllingUtil;
import com.baidu.duer.superapp.rtc.view.SmallBallLoadingView;
import com.baidu.duer.superapp.service.member.MemberAuthType;
import com.baidu.duer.superapp.service.user.AppLoginUserInfo;
import com.baidu.duer.superapp.show.RtcLoginHelper;
import com.baidu.duer.superapp.show.dlp.RemoteControlPayload;
import com.obvovik.call.R;

import app.socket.client.ResultCallback2;

import member.CircleProvider;

import app.call2.CallErrorToast;
import app.call2.JsonUtils;

import message2.PayloadListener;
import message2.RemoteControlController;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

import remotecontrol2.RemoteControlEvents;

import app.util5.SystemUtils;

@Route(path = "/show/RequestingControlActivity")
public class RequestingControlActivity extends BaseMobileActivity {
    /**
     * Delay of 2000 ms before the control request is sent; scheduleTimeouts posts it only once, so
     * the request is not repeated.
     */
    private static final int RETRY_REQUEST_CONTROL_TIME = 2 * 1000;
    /**
     * Overall wait of 40000 ms from onCreate; if no ready payload has cancelled timeoutRunnable by
     * then, the request is dropped.
     */
    private static final int REMOTE_CONTROL_REQUEST_TIMEOUT = 40 * 1000;

    /**
     * Stays false when no CircleProvider is found, which makes onCreate pick the ringtone view.
     */
    public boolean hasControlAuth = false;
    public String clientId;
    public String cuid;

    public String callUrl;
    public String deviceName;

    /**
     * The chosen wait view; onResume calls its startLoading and onPause calls its stopLoading when
     * the page is finishing.
     */
    public WaitView presenter;
    

    /**
     * Bound to the main looper so the delayed request and the timeout run on the UI thread, where
     * finish and toasts are called; onDestroy clears everything posted here.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true by onReady (back to false when its payload is invalid) and by onDestroy. While it
     * is false, the timeout still acts and onDestroy still drops the call.
     */
    public boolean requestTimedOut = false;
    /**
     * Kept as a field so onPayloadUpdated can cancel just this runnable with removeCallbacks while
     * leaving the request post alone.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onRequestTimeout();
        }
    };

    /**
     * Returns false whatever the state of the request.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }

    /**
     * 远程控制超时
     */
    private void onRequestTimeout() {
        // Checked as well as the removeCallbacks in onPayloadUpdated, so a timeout that fires
        // after a ready payload or during destruction does nothing.
        if (!requestTimedOut) {
            pridaTix("drop_call_remote_not_response_timeout");
            Logger2.getLogger("RemoteControl").info("timeout");
            CallErrorToast.showToast(R.string.asking_control_timeout);
            finish();
        }
    }

    /**
     * 取消远程控制请求
     */
    private void onCancelClicked() {
        // Reached from either wait view's cancel button through the CancelListener built in
        // onCreate. It does not set requestTimedOut, so onDestroy will also run pridaTix, with its
        // own reason.
        pridaTix("drop_call_remote_cancel_click");
        finish();
    }

    /**
     * Drops the request: records dropReason while marking the app as not controlling, and detaches
     * the controller listener so no later payload reaches this page. Called from the timeout,
     * cancel and onDestroy paths.
     */
    public final void pridaTix(String dropReason) {
        RemoteControllingUtil.setInControlling(false, dropReason);
        RemoteControlController.instance.setListener(null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two extras identify the target device; a device that is missing or is not a
        // GeneralDevice closes the page before any listener or timer is set up.
        clientId = getIntent().getStringExtra("intent-clientId");
        cuid = getIntent().getStringExtra("intent-cuid");
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().findDevice(clientId, cuid);
        if (!(baseDevice instanceof GeneralDevice)) {
            finish();
            return;
        }
        GeneralDevice selectDevice = (GeneralDevice) baseDevice;
        deviceName = selectDevice.getName();
        CircleProvider circleProvider = Skeleton.getInstance().
                generateServiceInstance(CircleProvider.class);
        if (circleProvider != null) {
            long circleId = selectDevice.getCircleId();
            AppLoginUserInfo cachedUserInfo = RtcLoginHelper.getCachedUserInfo();
            // Without a cached login, the permission check is made for user id 0.
            long userId = cachedUserInfo != null ? cachedUserInfo.getUserId() : 0;
            callUrl = circleProvider.getCallUrlByCircleId(circleId);
            hasControlAuth = circleProvider.hasAuth(MemberAuthType.REMOTE_CONTROL,
                    circleId, userId);
        }
        
        // Target and listener are set on the shared controller before scheduleTimeouts, so both
        // are in place when sendControlRequest calls requestConnect 2 s later.
        RemoteControlController.instance.setTarget(clientId, cuid, callUrl);
        
        RemoteControlController.instance.setListener(remoteControlListener);
        setContentView(R.layout.activity_requesting_control);
        WaitView presenter;
        CancelListener cancelListener = this::onCancelClicked;
        // Users with remote-control permission get the loading animation; others get the ringtone
        // view, which plays a sound while waiting for the reply.
        if (hasControlAuth) {
            presenter = new LoadingWaitView(this, cancelListener);
        } else {
            presenter = new RingtoneWaitView(this, cancelListener);
        }
        this.presenter = presenter;
        View view = this.presenter.createView(this, deviceName);
        // The wait view is added to the layout's root container and fills it.
        ViewGroup contentView = (ViewGroup) findViewById(R.id.root);
        contentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Timers start only once the view is in place; the request itself is not sent here but
        // from the delayed post.
        scheduleTimeouts();
    }

    @Override
    public void onDestroy() {
        // Drops the request only if nothing has set the flag yet. After a valid ready payload the
        // flag is true, so handing off to the controlling page leaves the controlling state and
        // listener as they are.
        if (!requestTimedOut) {
            requestTimedOut = true;
            pridaTix("drop_call_remote_request_page_destroy");
        }
        // Removes the pending request and timeout so they cannot fire on a destroyed page.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Sound or animation stops only when the page is closing; an ordinary pause leaves it
        // running.
        if (isFinishing()) {
            if (this.presenter != null) {
                this.presenter.stopLoading();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.startLoading();
            // Reported on every resume, and startLoading restarts the ringtone or animation each
            // time.
            HomeStatistics.reportRemoteControl();
        }

    }

    /**
     * Receives the controller's payloads: onPayloadReceived carries the peer's accept or reject
     * reply, and onPayloadUpdated carries the ready data with the link details.
     */
    public PayloadListener remoteControlListener = new PayloadListener() {
        @Override
        public void onPayloadReceived(RemoteControlPayload rcPayload) {
            // The payload data is serialized back to JSON and parsed as a Reply so its fields can
            // be read with types.
            RemoteControlPayload.Reply reply = JsonUtils.fromJson(JSON.toJSONString(rcPayload.getData()),
                    RemoteControlPayload.Reply.class);
            handleReplyPayload(rcPayload.getLocalCallURL(), reply);
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onPayloadUpdated(RemoteControlPayload rcPayload) {
            RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/RequestConfigureSuccess");

            // A ready payload ends the wait: the timeout is cancelled and the flag set before
            // parsing, so even an invalid payload cannot reach the timeout path.
            mainHandler.removeCallbacks(timeoutRunnable);
            requestTimedOut = true;
            RemoteControlPayload.NemoReady nemoReadyPayload =
                    JsonUtils.fromJson(JSON.toJSONString(rcPayload.getData()), RemoteControlPayload.NemoReady.class);
            handleReadyPayload(nemoReadyPayload);
        }
    };

    /**
     * Packs the connection details under the extra keys defined at the end of the class, adds this
     * page's callUrl, starts the controlling page and closes this one.
     */
    public final void startControllingActivity(final String linkId,final String proxyIp,final int proxyPort,
                                          final int scale,final int bpp,final int mDelayTime,String disableRectString){
        Intent inControlling = new Intent(this, RemoteNewControllingActivity.class);
        inControlling.putExtra(LINKED_ID, linkId);
        inControlling.putExtra(PROXY_IP, proxyIp);
        inControlling.putExtra(PROXY_PORT, proxyPort);
        inControlling.putExtra(SCALE, scale);
        inControlling.putExtra(BPP, bpp);
        inControlling.putExtra(DELAY_TIME, mDelayTime);
        inControlling.putExtra(REMOTE_CALL_URL, callUrl);
        inControlling.putExtra(REMOTE_CONTROL_DISABLED_TIP,disableRectString);
        startActivity(inControlling);
        finish();
    }

    public final void handleReadyPayload(RemoteControlPayload.NemoReady payload){
        // A null payload or an empty link id counts as a failed connection; the logged reason is
        // an empty string when the payload is null.
        if (payload == null || TextUtils.isEmpty(payload.getLinkId())) {
            Logger2.getLogger("RemoteControl")
                    .debug("Failed: peer connect to rfb failed : reason : " + (payload != null ? payload.getReason() : ""));
            RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/RequestConfigureInvalid");
            CallErrorToast.showToast(R.string.connect_to_rfb_failed);
            // Resetting the flag makes onDestroy run pridaTix, so the controlling state is cleared
            // after this failure.
            requestTimedOut = false;
            finish();
            return;
        }
        // The launch comes before the log line; finish only schedules the close, so logging still
        // runs.
        startControllingActivity(payload.getLinkId(), payload.getProxyIP(), payload.getProxyPort(),
                payload.getScale(),payload.getBpp(),payload.getDelayTime(),payload.getDisableRectString());

        Logger2.getLogger("RemoteControl").info("___LinkId:__" + payload.getLinkId() + " proxyIp=" + payload.getProxyIP()
                + " proxyPort="
                + payload.getProxyPort() + " scale=" + payload.getScale() + " bpp=" + payload.getBpp());
    }

    /**
     * Only a rejection is handled here. An accepted reply does nothing and the page keeps waiting
     * for the ready payload in onPayloadUpdated.
     */
    public final void handleReplyPayload(String localUrl, RemoteControlPayload.Reply rcCloudReply) {
        Logger2.getLogger("RemoteControl").debug("doRemoteControlReplyFromCloud：" +
                "： " + rcCloudReply.getReason());
        if (!rcCloudReply.isAccept()) {
            Logger2.getLogger("RemoteControl").debug("Failed: peer reject reason : " + rcCloudReply.getReason());
            int resId;
            // Each rejection reason code picks a toast message; any other code uses the general
            // rejection text.
            switch (rcCloudReply.getReason()) {
                case 2:
                    resId = R.string.peer_busy;
                    break;
                case 4:
                    resId = R.string.peer_reject_control_conflict_call;
                    break;
                case 7:
                    resId = R.string.peer_rest_mode;
                    break;
                case 6:
                    resId = R.string.peer_guiding;
                    break;
                case 21:
                    resId = R.string.str_reason_disturb_call_mode;
                    break;
                case 20:
                    resId = R.string.str_reason_rejectcallmode;
                    break;
                case 5:
                    // For code 5, the message depends on whether the payload's local call URL
                    // equals the cached uid, which selects one of two conflict texts.
                    resId = (RtcLoginHelper.getCachedUid().equals(localUrl) ? R.string.peer_reject_control_conflict_control
                            : R.string.peer_reject_control_conflict_control_device);
                    break;

                default:
                    resId = R.string.peer_reject_control;
                    break;
            }
            CallErrorToast.showToast(resId);
            finish();

        }
    }

    /**
     * Only onPayloadUpdated cancels the timeout, and onDestroy clears both posts.
     */
    public final void scheduleTimeouts() {
        mainHandler.postDelayed(this::retryControlRequest, RETRY_REQUEST_CONTROL_TIME);
        mainHandler.postDelayed(timeoutRunnable, REMOTE_CONTROL_REQUEST_TIMEOUT);
    }

    private void retryControlRequest() {
        sendControlRequest();
    }

    /**
     * Strategy for the waiting UI: createView is called once in onCreate, startLoading on each
     * resume, and stopLoading when the page finishes.
     */
    public interface WaitView {
        /**
         * 创建用于等待对端回复的view
         */
        View createView(Context context, String deviceName);

        void startLoading();

        void stopLoading();
    }


    /**
     * Wait view that shows the device name and plays a raw sound resource; the mediaPlayer field
     * holds the current player, created in playRingtone and released in stopRingtone.
     */
    public class RingtoneWaitView implements View.OnClickListener, WaitView {
        public Context context;
        public TextView statusText;
        public MediaPlayer mediaPlayer;
        public CancelListener cancelListener;
        public View cancelButton;

        public RingtoneWaitView(Context context, CancelListener cancelListener) {
            this.context = context;
            this.cancelListener = cancelListener;
        }

        @Override
        public View createView(Context context, String deviceName) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; onCreate adds it to the root with match-parent layout
            // params.
            View view = inflater.inflate(R.layout.frag_new_remote_control_wait_accept, null, false);
            statusText = (TextView) view.findViewById(R.id.tv_device_name);
            cancelButton = view.findViewById(R.id.requesting_control_cancel);
            cancelButton.setOnClickListener(this);
            statusText.setText(deviceName);
            return view;
        }

        public final void playRingtone() {
            Resources resources = context.getResources();
            // The raw resource is read through a descriptor with a start offset and length, which
            // setDataSource uses to find the sound inside the packaged resources.
            AssetFileDescriptor assetFileDescriptor = resources.openRawResourceFd(R.raw.remote_control_new);
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare is synchronous, so start follows directly; the descriptor is closed only
                // after the player has taken its data source.
                mediaPlayer.prepare();
                mediaPlayer.start();
                assetFileDescriptor.close();
            } catch (Exception e) {
                // A failure in any setup step is logged, the descriptor is closed and no sound
                // plays.
                Logger2.getLogger("RemoteControl").error(e, "get exception here");
                try {
                    assetFileDescriptor.close();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * A second call does nothing because the field is cleared after release.
         */
        public final void stopRingtone() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onClick(View v) {
            // Copies the listener into a local before the null check, so the check and the call
            // use the same reference.
            CancelListener cancelListenerTmp = cancelListener;

            if (cancelListenerTmp != null) {
                cancelListenerTmp.onCancel();

            }
        }

        @Override
        public void startLoading() {
            // Stopping first means a resume never leaves two players running, and each resume
            // plays the sound from the start.
            stopRingtone();
            playRingtone();
        }

        @Override
        public void stopLoading() {
            stopRingtone();
        }
    }

    /**
     * Wait view with a ball animation and a cancel button that appears after a short delay.
     */
    public class LoadingWaitView implements View.OnClickListener, WaitView {
        public CancelListener cancelListener;
        public SmallBallLoadingView loadingView;

        /**
         * 取消按钮不能够立刻显示
         */
        public View cancelButton;

        public LoadingWaitView(Context context, CancelListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        @Override
        public View createView(Context context, String deviceName) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.frag_remote_control_wait_conn, null, false);
            loadingView = (SmallBallLoadingView) view.findViewById(R.id.loading_view);
            cancelButton = view.findViewById(R.id.requesting_control_cancel);
            cancelButton.setOnClickListener(this);
            // The cancel button starts hidden and is shown after 1000 ms by a runnable posted on
            // the button itself.
            cancelButton.setVisibility(View.GONE);
            cancelButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }, 1000);
            return view;
        }

        @Override
        public void startLoading() {
            // The null check covers calls made before createView has set loadingView.
            if (loadingView != null) {
                loadingView.startAnimation();
            }
        }

        @Override
        public void onClick(View v) {
            CancelListener cancelListenerTmp = cancelListener;

            if (cancelListenerTmp != null) {
                cancelListenerTmp.onCancel();
            }
        }

        @Override
        public void stopLoading() {
            if (loadingView != null) {
                loadingView.stopAnimation();
            }
        }
    }

    /**
     * Implemented in onCreate by onCancelClicked; both wait views call it from their cancel
     * button.
     */
    public interface CancelListener {
        void onCancel();
    }


    @SuppressWarnings("ConstantConditions")
    public final void sendControlRequest() {
        // On success the app is marked as controlling, with callUrl as controller id; on failure a
        // toast explains the known error codes and the page closes.
        RemoteControlController.instance.requestConnect(new ResultCallback2() {
            @Override
            public void onSuccess() {
                Logger2.getLogger("RemoteControl").debug("remoteControlRequest  onSuccess");
                RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/SendRequestConfigureSuccess");
                RemoteControllingUtil.setInControlling(true, "drop_call_remote_request_success");
                RemoteControllingUtil.setControllerId(callUrl);
            }

            @Override
            public void onFail(String p1, String p2) {
                Logger2.getLogger("RemoteControl").warn("remoteControlRequest  onFail:::errCode:::" + p1 + "::errMsg::" + p2);
                Map<String, String> status = new HashMap<>();
                status.put("status", p1);
                status.put("message", p2);
                RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/RequestConfigureFailure", status);
                // Codes other than the three listed close the page without a toast.
                switch (p1) {
                    case "INVALID_CONNECTION_STATUS":
                        SystemUtils.showShortToast(RequestingControlActivity.this, R.string.dlp_write_fail_not_connected);
                        break;
                    case "INVALID_ACCESS_PERMISSION":
                        SystemUtils.showShortToast(RequestingControlActivity.this, R.string.number_no_privacy_permission_tip);
                        break;
                    case "INVALID_DEVICE_STATUS":
                        SystemUtils.showShortToast(RequestingControlActivity.this, R.string.device_state_offline);
                        break;
                    default:
                        break;
                }
                // finish here leaves requestTimedOut false, so onDestroy runs pridaTix with the
                // destroy reason.
                finish();
            }
        }, false);

    }

    /**
     * Intent extra keys written by startControllingActivity; REMOTE_CONTROL_DISABLED_TIP is
     * public, and the rest are visible to subclasses and the package.
     */
    protected final static String LINKED_ID = "linkId";
    protected final static String PROXY_IP = "proxy_ip";
    protected final static String PROXY_PORT = "proxy_port";
    protected final static String SCALE = "scale";
    protected final static String BPP = "bpp";
    protected final static String REMOTE_CALL_URL = "remote_call_url";
    protected final static String DELAY_TIME = "delayTime";
    final public static String REMOTE_CONTROL_DISABLED_TIP = "mDisableRectString";
}
