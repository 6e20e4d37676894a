/*
 * Full-screen remote control of a peer over VNC during a call. onCreate reads the link id, proxy
 * address, scale, colour depth and touch-block settings from the intent, and switches off the
 * audio helper. It then wires the canvas and status text into a VncController, plays a connect
 * sound, and opens the connection when a link id is present. A slide-in panel offers mute,
 * disconnect and a control-panel action; it hides itself 3000 ms after start and when the area
 * outside it is tapped. The VncListener callbacks move connState through init, connected and
 * broken. The disconnect button, a finishing onPause and the failure callbacks hang up through
 * RemoteControlController.
 */
package com.baidu.duer.superapp.show.remotecontrol.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity;
import com.baidu.duer.superapp.rtc.service.RtcCallServiceWrapper;
import com.baidu.duer.superapp.rtc.service.RemoteControllingUtil;
import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.baidu.duer.superapp.rtc.view.alphaview.AlphaTextView;
import com.baidu.duer.superapp.rtc.view.control.CanvasView;
import com.lanreza.libvncclient.VncBridgeJNI;
import com.obvovik.call.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

import app.call2.CallErrorToast;

import app.config8.EduPadRemoteControlLandscapeEvent;

import message2.RemoteControlController;
import message2.SessionListener;

import vnc.VncController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

import remotecontrol2.RemoteControlEvents;

import rtchelper.StreamController;

public class RemoteNewControllingActivity extends BaseMobileActivity implements VncController.VncListener {
    public static final String LINK_ID_EXTRA = "linkId";
    public static final String PROXY_IP_EXTRA = "proxy_ip";
    public static final String PROXY_PORT_EXTRA = "proxy_port";
    public static final String SCALE_EXTRA = "scale";
    public static final String BPP_EXTRA = "bpp";
    public static final String DELAY_TIME_EXTRA = "delayTime";
    public static final String DISABLE_RECT_EXTRA = "mDisableRectString";
    public static final String REMOTE_CALL_URL_EXTRA = "remote_call_url";
    public static final String CALL_INDEX_EXTRA = "call_index";

    public static final int ANIM_DURATION_MS = 500;
    /**
     * Cubic easing curve shared by both panel slide animations, each of which runs for
     * ANIM_DURATION_MS.
     */
    public static final Interpolator SLIDE_INTERPOLATOR = PathInterpolatorCompat.create(0.33f, 0f, 0.15f, 1f);

    /**
     * connState starts at INIT and becomes CONNECTED on the success callback. It becomes BROKEN
     * when the link fails or breaks, or when a finishing pause ends a live session. BROKEN also
     * stops a repeated broken callback from showing its toast again.
     */
    public static final int CONN_STATE_INIT = 0;
    public static final int CONN_STATE_CONNECTED = 1;
    public static final int CONN_STATE_BROKEN = 2;

    /**
     * TreeSet keeps the scale choices sorted in ascending order; the static block fills it once
     * with 2 and 3.75.
     */
    public static TreeSet<Float> SCALE_OPTIONS = new TreeSet<>();

    static {
        SCALE_OPTIONS.add(2f);
        SCALE_OPTIONS.add(3.75f);
    }

    public String linkId;
    public String proxyIp;
    public int proxyPort;
    public int scale;
    public int bpp;
    public String remoteCallUrl;
    public int delayTime;
    public String disableRectString;
    /**
     * Set by onPause when the page is finishing, so that later failure callbacks skip their toast
     * and their finish call.
     */
    public boolean finishedByPause = false;

    public RelativeLayout controllingScreenLayout;
    public ImageView arrowView;
    public RelativeLayout controlPanelLayout;
    public View emptyView;
    public AlphaTextView controlPanelText;
    public AlphaTextView muteButton;
    public AlphaTextView disconnectButton;
    public int connState = CONN_STATE_INIT;
    public long connectTime;
    /**
     * Starts true, so the first mute tap sets it to false and turns the microphone on.
     */
    public boolean micMuted = true;
    /**
     * Set only by the disconnect button. It keeps onPause from sending a second stop and drop
     * reason, and from stopping the hang-up sound.
     */
    public boolean callDropped = false;
    /**
     * Comma-separated pieces of the disable-rect extra, or null when the extra is absent. They are
     * passed with delayTime to CanvasView.setDisableTouchRects.
     */
    public String[] disableRects;

    public VncController vncController;
    public MediaPlayer mediaPlayer;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. It runs
     * the panel auto-hide.
     */
    public Handler handler = new Handler();
    public int retryCount = 0;
    /**
     * Kept in a field so each click handler can cancel the same pending auto-hide with
     * removeCallbacks.
     */
    public Runnable hidePanelRunnable = this::autoHidePanel;

    public RemoteNewControllingActivity() {
        vncController = new VncController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        linkId = getIntent().getStringExtra(LINK_ID_EXTRA);
        proxyIp = getIntent().getStringExtra(PROXY_IP_EXTRA);
        proxyPort = getIntent().getIntExtra(PROXY_PORT_EXTRA, 0);
        // When an extra is missing, the defaults are scale 3, 16 bits per pixel, port 0 and no
        // touch-block delay.
        scale = getIntent().getIntExtra(SCALE_EXTRA, 3);
        bpp = getIntent().getIntExtra(BPP_EXTRA, 16);
        remoteCallUrl = getIntent().getStringExtra(REMOTE_CALL_URL_EXTRA);
        delayTime = getIntent().getIntExtra(DELAY_TIME_EXTRA, 0);
        disableRectString = getIntent().getStringExtra(DISABLE_RECT_EXTRA);
        if (null != disableRectString) {
            // For example, "0,0,100,100" becomes four strings. No trimming or number parsing
            // happens here.
            disableRects = disableRectString.split(",");
        }
        Logger2.tag("RemoteControl").debug("mDisableRectString" + disableRectString + "mDisableRectTime" + delayTime);
        // The call's audio helper is switched off for the controlling session; a missing helper is
        // skipped.
        StreamController audioHelper = RtcWrapper.instance.getAudioHelper();
        if (audioHelper != null) {
            audioHelper.setEnabled(false);
        }
        connState = CONN_STATE_INIT;
        setContentView(R.layout.activity_remote_new_controlling);
        VncBridgeJNI vncBridgeJNI = new VncBridgeJNI();
        CanvasView canvasView = (CanvasView) findViewById(R.id.remote_canvas);
        canvasView.setDisableTouchRects(delayTime, disableRects);
        vncController.attachViews(canvasView, (TextView) findViewById(R.id.txt_conn_state));
        vncController.setListener(this);
        vncController.setBridge(vncBridgeJNI);
        // playRawSound stores the new player in mediaPlayer, where onPause or the disconnect path
        // later stops or replaces it.
        playRawSound(R.raw.connect_success);
        // Without a link id no connection is attempted, and connState stays INIT.
        if (!TextUtils.isEmpty(linkId)) {
            Logger2.tag("RemoteControl").debug("onCreate#mLinkdID:" + linkId + " mProxyIP:" + proxyIp + " mProxyPort:" + proxyPort + " mScale:" +
                    scale + " mBpp:" + bpp);
            RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/StartVNCConnect");
            vncController.connect(linkId, proxyIp, proxyPort, scale, bpp);
        }

        // bindViews must run before adjustPanelMargins, which reads the button fields that
        // bindViews fills.
        bindViews();
        adjustPanelMargins();
        // Through this listener RemoteControlController reports that another peer already holds
        // control, which ends this page with a toast.
        RemoteControlController.instance.setListener(createExistingPeerListener());
    }

    @Override
    public void onDestroy() {
        Logger2.tag("RemoteControl").debug("setInControlling false onDestroy");
        // The in-controlling flag is cleared with a reason string on every destroy, whatever ended
        // the session.
        RemoteControllingUtil.setInControlling(false, "drop_call_remote_page_destroy");
        if (null != vncController) {
            vncController.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The dialog's only button closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEduPadRemoteControlLandscapeEvent(EduPadRemoteControlLandscapeEvent event) {
        new CommonDialog.Builder(this)
                .setMessageRes(com.baidu.duer.superapp.show.R.string.show_remote_control_edu_pad_landscreen_dialog)
                .setPositiveButton(com.baidu.duer.superapp.show.R.string.show_i_got_it, this::onDialogGotIt)
                .create()
                .show();
    }

    private void onDialogGotIt(View dialogView) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.tag("RemoteControl").debug("onPause");
        // Only a finishing pause ends the session. A pause with isFinishing false leaves the
        // connection open.
        if (isFinishing()) {
            Logger2.tag("RemoteControl").debug("onPause, isFinishing");

            // INIT counts as live, so a page closed before the connection succeeded still tells
            // the peer to stop. An already BROKEN state sends nothing.
            if (connState == CONN_STATE_CONNECTED || connState == CONN_STATE_INIT) {
                if (!callDropped) {
                    notifyRemoteStop();
                    reportDropReason("drop_call_remote_page_pause");
                }
                connState = CONN_STATE_BROKEN;
            }
            // After a disconnect-button hang-up the player is left running, so the hang-up sound
            // can finish.
            if (mediaPlayer != null && !callDropped) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // finishedByPause then makes any later failure callback skip its toast and finish
            // call.
            vncController.disconnect();
            finishedByPause = true;
        }
    }

    public final void bindViews() {
        controllingScreenLayout = (RelativeLayout) findViewById(R.id.controlling_remote_screen);
        arrowView = (ImageView) findViewById(R.id.arrow);
        controlPanelLayout = (RelativeLayout) findViewById(R.id.control_panel_layout);
        emptyView = findViewById(R.id.empty_view);
        controlPanelText = (AlphaTextView) findViewById(R.id.remoting_control_panel);
        muteButton = (AlphaTextView) findViewById(R.id.remoting_mute);
        disconnectButton = (AlphaTextView) findViewById(R.id.remoting_disconnect);
        // The panel starts visible. hidePanelRunnable hides it after 3000 ms unless a click
        // cancels it first.
        controlPanelLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(hidePanelRunnable, 3000);
        arrowView.setOnClickListener(this::onArrowClick);
        emptyView.setOnClickListener(this::onEmptyViewClick);
        controlPanelText.setOnClickListener(this::onControlPanelTextClick);
        muteButton.setOnClickListener(this::onMuteClick);
        disconnectButton.setOnClickListener(this::onDisconnectClick);
    }

    private void autoHidePanel() {
        hidePanelAnimated();
    }

    public final void adjustPanelMargins() {
        controlPanelText.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) muteButton.getLayoutParams();
        // Both buttons get the same top margin from one dimension resource. The casts assume their
        // parent is a LinearLayout.
        params.setMargins(0, (int) getResources().getDimension(R.dimen.remote_control_pannel_4_0_2_margin_top), 0, 0);
        muteButton.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) disconnectButton.getLayoutParams();
        params.setMargins(0, (int) getResources().getDimension(R.dimen.remote_control_pannel_4_0_2_margin_top), 0, 0);
        disconnectButton.setLayoutParams(params);
    }

    private void onEmptyViewClick(View view) {
        handler.removeCallbacks(hidePanelRunnable);
        hidePanelAnimated();
    }

    /**
     * Any previous player is released first, so at most one sound plays at a time. The file
     * descriptor is closed on both the success path and the failure path.
     */
    public void playRawSound(int rawSoundId) {
        AssetFileDescriptor file = getResources().openRawResourceFd(rawSoundId);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // On completion the player releases itself. The field is cleared only if it still
            // holds that player, so a newer player is kept.
            mediaPlayer.setOnCompletionListener(this::releaseFinishedPlayer);
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
            file.close();
        } catch (Exception e) {
            Logger2.tag("RemoteControl").error(e, "get exception here");
            try {
                file.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void releaseFinishedPlayer(MediaPlayer player) {
        player.release();
        if (mediaPlayer == player) {
            mediaPlayer = null;
        }
    }

    private void exitForExistingPeer() {
        CallErrorToast.showToast(R.string.exist_control_peer);
        finish();
    }

    public final SessionListener createExistingPeerListener() {
        // SessionListener is used as a functional interface here; its single callback runs
        // exitForExistingPeer.
        return this::exitForExistingPeer;
    }

    private void onArrowClick(View view) {
        toggleControlPanelLayout();
    }

    private void onControlPanelTextClick(View view) {
        handler.removeCallbacks(hidePanelRunnable);
        openControlPanel();
    }

    /**
     * The auto-hide is cancelled so the panel stays open while the mute state flips and is
     * applied.
     */
    private void onMuteClick(View view) {
        handler.removeCallbacks(hidePanelRunnable);
        micMuted = !micMuted;
        refreshMuteButton();
    }

    /**
     * The hang-up sound starts first. callDropped is set before the stop message, so the onPause
     * that follows finish skips its own stop and keeps the sound playing. Then the VNC link is
     * closed and the page finishes.
     */
    private void onDisconnectClick(View view) {
        handler.removeCallbacks(hidePanelRunnable);
        playRawSound(R.raw.connect_hang_up);
        callDropped = true;
        notifyRemoteStop();
        reportDropReason("drop_call_remote_stop_click");
        vncController.disconnect();
        finish();
    }

    public final void openControlPanel() {
        RemoteControlController.instance.stopStream(null);
    }

    public final void toggleControlPanelLayout() {
        // The slide animation is posted on the panel, and the panel is made visible 10 ms later.
        // For a 1080-wide parent and a 300-wide panel, translationX runs from 1080 to 780.
        postAnimatePanelOut(controlPanelLayout, controllingScreenLayout);
        controlPanelLayout.postDelayed(this::showControlPanel, 10);
    }

    private void showControlPanel() {
        controlPanelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the panel back by animating translationX from parent width minus panel width to
     * parent width, for example 780 to 1080. The panel is set GONE 50 ms after the animation ends.
     */
    public final void hidePanelAnimated() {
        postAnimatePanelIn(controlPanelLayout, controllingScreenLayout, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                controlPanelOf(RemoteNewControllingActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controlPanelOf(RemoteNewControllingActivity.this).setVisibility(View.GONE);
                    }
                }, 50);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Static accessor that the anonymous animation listener uses to reach this activity's panel
     * field.
     */
    public static RelativeLayout controlPanelOf(RemoteNewControllingActivity activity) {
        return activity.controlPanelLayout;
    }

    public final void refreshMuteButton() {
        // When muted, the button shows the mute text with the muted icon; otherwise it shows the
        // mic-on text with the unmuted icon. In both cases the icon goes in the top drawable slot,
        // above the text.
        if (micMuted) {
            muteButton.setText(R.string.remote_controlling_mute);
            Drawable drawableLeft = getResources().getDrawable(R.drawable.remoting_muted_icon);
            muteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.remoting_mute_icon);
            muteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
            muteButton.setText(R.string.remote_controlling_mic_on);
        }
        // The mute state reaches the call only when an active call manager exists. Without one,
        // only the button changes.
        RtcCallServiceWrapper rtcCallService = RtcWrapper.instance.getActiveCallManager();
        if (rtcCallService != null) {
            rtcCallService.muteAudio(micMuted);
        }

    }

    public static void postAnimatePanelOut(View target, View parent) {
        // A null panel is skipped. Otherwise the animation runs later from the panel's message
        // queue, where the widths are read.
        if (target == null) return;
        target.post(() -> animatePanelOut(parent, target));
    }

    public static void animatePanelOut(View parent, View target) {
        Logger2.tag("RemoteControl").debug("controlling_remote_screen.getWidth(): " + parent.getWidth());

        ObjectAnimator panelTransAnimOut =
                ObjectAnimator.ofFloat(target, "translationX",
                        parent.getWidth(), parent.getWidth() - target.getWidth());
        panelTransAnimOut.setInterpolator(SLIDE_INTERPOLATOR);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(ANIM_DURATION_MS);
        animSet.play(panelTransAnimOut);
        animSet.start();
    }

    public static void postAnimatePanelIn(View target, View parent,
                                          Animator.AnimatorListener animListener) {
        if (target == null) return;
        target.post(() -> animatePanelIn(parent, target, animListener));
    }

    public static void animatePanelIn(View parent, View target,
                                      Animator.AnimatorListener animListener) {
        Logger2.tag("RemoteControl").debug("controlling_remote_screen.getWidth(): " + parent.getWidth());
        ObjectAnimator panelTransAnimIn =
                ObjectAnimator.ofFloat(target, "translationX",
                        parent.getWidth() - target.getWidth(), parent.getWidth());
        panelTransAnimIn.setInterpolator(SLIDE_INTERPOLATOR);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(ANIM_DURATION_MS);
        animSet.play(panelTransAnimIn);
        animSet.addListener(animListener);
        animSet.start();
    }

    public final void notifyRemoteStop() {
        // The stop path and the broken path send the same hangUp(null); they differ only in which
        // callers use them.
        RemoteControlController.instance.hangUp(null);
    }

    public final void notifyRemoteBroken() {
        RemoteControlController.instance.hangUp(null);
    }

    @Override
    public void onConnectSuccess() {
        RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/VNCConnectSuccess");
        connectTime = System.currentTimeMillis();
        Logger2.tag("RemoteControl").debug("onConnect Success ");
        // Marking the session CONNECTED makes a later finishing pause send a stop.
        connState = CONN_STATE_CONNECTED;
    }

    @Override
    public void onConnectFailed(VncBridgeJNI.ConnectionError error) {
        Logger2.tag("RemoteControl").debug("onConnect onConnectFailed, error= " + error + "remoteCallUrl=" + remoteCallUrl);

        Map<String, String> map = new HashMap<>();
        // The error is recorded by its enum ordinal, so reordering the ConnectionError constants
        // changes the recorded codes.
        map.put("errorCode", String.valueOf(error.ordinal()));
        RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/VNCConnectFailure", map);
        // Unlike onConnectBroken, this callback does not check for an earlier BROKEN state, so the
        // hang-up and the statistics event are sent every time it fires.
        notifyRemoteBroken();
        connState = CONN_STATE_BROKEN;
        if (!finishedByPause) {
            CallErrorToast.showToast(R.string.connect_to_rfb_failed);
            finish();
        }
    }

    @Override
    public void onConnectBroken() {
        Logger2.tag("RemoteControl").debug("onConnect onConnectBroken, remoteCallUrl=" + remoteCallUrl);
        notifyRemoteBroken();
        // hangUp is sent before this check, so a repeated broken callback still notifies the
        // controller but shows the toast and finishes at most once.
        if (connState == CONN_STATE_BROKEN) {
            return;
        }
        connState = CONN_STATE_BROKEN;
        if (!finishedByPause) {
            CallErrorToast.showToast(R.string.peer_vnc_broken);
            finish();
        }
    }

    public final void reportDropReason(String reason) {
        // The drop reason string goes to the active call manager's pridaTix, and is skipped when
        // no call is active.
        RtcCallServiceWrapper rtcCallService = RtcWrapper.instance.getActiveCallManager();
        if (rtcCallService != null) {
            rtcCallService.pridaTix(reason);
        }
    }

}
