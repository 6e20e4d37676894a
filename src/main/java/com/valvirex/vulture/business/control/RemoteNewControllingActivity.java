/*
 * Runs a remote-control session screen: it reads connection parameters from the launching intent
 * and gives a canvas view and a status text to a RemoteScreen, which connects through a
 * VncBridgeJNI. RemoteScreen reports connect success, failure and breakage back through the
 * RemoteScreenNotify callbacks. A slide-in control panel offers mute, disconnect and a device
 * control-panel action, each forwarded to the AIDL service. mState moves from connecting to
 * connected to exit, and the exit paths in onPause, the failure callbacks and the disconnect
 * button check it and mDestroy before telling the peer and finishing. Device details decide which
 * panel buttons show and their spacing.
 */
package com.valvirex.vulture.business.control;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.call.model.CallSession;
import com.valvirex.vulture.event.RemoteControlEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.baidu.duer.superapp.rtc.view.alphaview.AlphaTextView;
import com.baidu.duer.superapp.rtc.view.control.CanvasView;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.lanreza.libvncclient.VncBridgeJNI;
import com.obvovik.call.R;

import java.util.TreeSet;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers on the default EventBus in onCreate and unregisters in onDestroy. It also marks
 * RemoteControllingUtil as in controlling for its whole lifetime.
 */
public class RemoteNewControllingActivity extends BaseMobileActivity implements RemoteScreen.RemoteScreenNotify {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("RemoteNewControllingActivity");

    /**
     * Intent extra keys read in onCreate. Launchers must use matching types: String for link id,
     * proxy IP and rect string; int for port, scale, bpp and delay; long for device id.
     */
    public static final String LINK_ID = "linkId";
    public static final String PROXY_IP = "proxy_ip";
    public static final String PROXY_PORT = "proxy_port";
    public static final String SCALE = "scale";
    public static final String BPP = "bpp";
    public static final String DEVICE_ID = "deviceId";
    public static final String DISABLERECTSTRING = "mDisableRectString";
    public static final String DELAYTIME = "delayTime";

    /**
     * Values of mState. Only onConnectSuccess sets CONNECTED. Once EXIT is set, onPause sends no
     * exit message and onConnectBroken no longer toasts or finishes.
     */
    private static final int STATE_CONNECTING = 0;
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_EXIT = 2;

    private static TreeSet<Float> densitySet = new TreeSet<>();

    static {
        densitySet.add(2f);
        densitySet.add(3.75f);
    }

    /**
     * Owns the connection and the drawing. closeConnection can run more than once per session, for
     * example from the disconnect button and then again from onPause when the activity finishes.
     */
    private RemoteScreen mRemoteScreen = new RemoteScreen();
    /**
     * Shared by every playMusic call. Each call releases the previous player before creating a new
     * one, and onPause stops and releases it when finishing.
     */
    private MediaPlayer mMediaPlayer;
    private String mProxyIP;
    private int mProxyPort;
    private int mScale;
    private int mBpp;
    private String mLinkdID;
    private long mDeviceID;
    public static final String CALL_INDEX = "call_index";

    /**
     * -1 means no call index is known yet. It is filled from the incoming-call message or, on the
     * first mute click, from the service's connected call.
     */
    private int mCallIndex = -1;
    /**
     * Set once onPause has handled a finishing activity. The failure callbacks then skip their
     * toast and their own finish call.
     */
    private boolean mDestroy = false;
    private int mState;
    private boolean mIsMute = false;
    private boolean mIsAdmin = false;
    private boolean mPrivate = false;
    /**
     * Set by the disconnect button after it has already sent the exit and hang-up. This stops
     * onPause from sending them a second time.
     */
    private boolean mIsSendExitMsg = false;
    /**
     * Stays 0 until onConnectSuccess runs. onPause treats 0 as "never connected" and reports a
     * duration of 0.
     */
    private long mStartConnectTime;

    /**
     * Comma-split pieces of mDisableRectString, for example "10,20,30,40" becomes four strings.
     * This stays null when the extra is absent, and is passed as-is to the canvas with
     * mDisableTouchRectTime.
     */
    private String[] mDisableTouchRectData;
    private int mDisableTouchRectTime;
    private String mDisableRectString;

    private AlphaTextView remoting_control_panel, remoting_mute, remoting_disconnect;
    private View empty_view;
    private ImageView arrow;
    private RelativeLayout control_panel_layout, controlling_remote_screen;
    /**
     * Makes the "has mute" increase statistic go out only on the first effective mute toggle of
     * this activity instance.
     */
    int count = 0;

    /**
     * Cubic Bezier with control points (.33, 0) and (.15, 1). The motion starts fast and eases
     * into the end, and both panel animations use it.
     */
    public static final Interpolator fast2slowInterpolator = PathInterpolatorCompat.create(.33f, 0f, .15f, 1f);

    /**
     * Slides view from a translationX equal to the container width to container width minus view
     * width. For example, a 1080 px container and a 300 px panel animate from 1080 to 780 over 500
     * ms. A null view is ignored.
     */
    public static void startShowAnimation(final View view, final View controlling_remote_screen) {
        if (view == null)
            return;
        // Posting defers the width reads to the view's message queue, so a view that was just laid
        // out reports its measured size instead of 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                LOGGER.info("controlling_remote_screen.getWidth(): " + controlling_remote_screen.getWidth());
                ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", controlling_remote_screen.getWidth(), controlling_remote_screen.getWidth() - view.getWidth());
                translationX.setInterpolator(fast2slowInterpolator);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(ANIMATION_IN_DURATION);
                animatorSet.play(translationX);
                animatorSet.start();
            }
        });
    }

    /**
     * Duration in milliseconds shared by the show and hide animations.
     */
    public static final int ANIMATION_IN_DURATION = 500;

    /**
     * Reverse of startShowAnimation: it moves from width minus view width back to the full
     * container width. aaListener lets the caller act when the slide ends, as the hide click does
     * by setting GONE.
     */
    public static void startHideAnimation(final View view, final View controlling_remote_screen, Animator.AnimatorListener aaListener) {
        if (view == null)
            return;
        view.post(new Runnable() {
            @Override
            public void run() {
                LOGGER.info("controlling_remote_screen.getWidth(): " + controlling_remote_screen.getWidth());
                ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", controlling_remote_screen.getWidth() - view.getWidth(), controlling_remote_screen.getWidth());
                translationX.setInterpolator(fast2slowInterpolator);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(ANIMATION_IN_DURATION);
                animatorSet.play(translationX);
                animatorSet.addListener(aaListener);
                animatorSet.start();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribers such as onRemoteControlEvent are delivered on the main thread, and
        // unregistering happens in onDestroy.
        EventBus.getDefault().register(this);
        // Cleared again in onDestroy.
        RemoteControllingUtil.setInControlling(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getIntent() != null) {
            mLinkdID = getIntent().getStringExtra(LINK_ID);
            mProxyIP = getIntent().getStringExtra(PROXY_IP);
            mProxyPort = getIntent().getIntExtra(PROXY_PORT, 0);
            // Defaults apply when extras are missing: scale 3, bpp 16, port 0, device id 0, delay
            // 0.
            mScale = getIntent().getIntExtra(SCALE, 3);
            mBpp = getIntent().getIntExtra(BPP, 16);
            mDeviceID = getIntent().getLongExtra(DEVICE_ID, 0);
            mDisableTouchRectTime = getIntent().getIntExtra(DELAYTIME, 0);
            mDisableRectString = getIntent().getStringExtra(DISABLERECTSTRING);
            if (mDisableRectString != null) {
                mDisableTouchRectData = mDisableRectString.split(",");
            }
            LOGGER.info("mDisableRectString" + mDisableRectString + "mDisableRectTime" + mDisableTouchRectTime);
            // The admin flag uses a literal key, while the privacy flag uses the key defined by
            // RequestingControlActivity.
            mIsAdmin = getIntent().getBooleanExtra("admin_mode", false);
            mPrivate = getIntent().getBooleanExtra(RequestingControlActivity.PRIVACY_MODE, false);
        }
        try{
            // Unmutes the speaker at session start. Any failure, including from the service
            // getter, is swallowed so the screen still opens.
            ServiceGetter.get().setSpeakerMute(false);
        }catch (Exception aSie) {
        }

        // Set before the connection starts, so the callbacks move state on from CONNECTING.
        mState = STATE_CONNECTING;
        setContentView(R.layout.activity_remote_new_controlling);
        VncBridgeJNI vncBridgeJNI = new VncBridgeJNI();
        CanvasView view = (CanvasView) findViewById(R.id.remote_canvas);
        // The canvas gets the disable rects before RemoteScreen wraps it, so they are in place
        // before any frames are drawn.
        view.setDisableTouchRects(mDisableTouchRectTime, mDisableTouchRectData);
        mRemoteScreen.init(view, (TextView) findViewById(R.id.txt_conn_state));
        mRemoteScreen.setNotify(this);
        // The bridge must be bound before startConnection below, which opens the link through it.
        mRemoteScreen.bindVncBridge(vncBridgeJNI);
        // Reports the initial mic status, which is false because mIsMute starts unmuted.
        EventBus.getDefault().post(new StatEvent("app_remote_control_mic_status", new String[]{"status=" + String.valueOf(mIsMute)}));
        playMusic(R.raw.connect_success);
        // With an empty or missing link id no connection is started, and the screen stays in
        // CONNECTING until it finishes.
        if (!TextUtils.isEmpty(mLinkdID)) {
            LOGGER.info("onCreate");
            mRemoteScreen.startConnection(mLinkdID, mProxyIP, mProxyPort, mScale, mBpp);
        }
        // Looks up the panel views. refreshLayoutParams later dereferences these fields.
        initNewView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOGGER.info("onPause");
        // Only a finishing activity ends the session. A pause that keeps the activity alive leaves
        // the connection open.
        if (isFinishing()) {
            LOGGER.info("onPause, isFinishing");
            // The duration is counted from onConnectSuccess; if that never ran it is 0.
            long duration = mStartConnectTime == 0 ? 0 : System.currentTimeMillis() - mStartConnectTime;
            if (mIsAdmin) {
                // Admin mode takes precedence over privacy mode.
                EventBus.getDefault().post(new StatEvent("remote_control_duration", new String[]{"manager", String.valueOf(duration)}));
            } else if (mPrivate) {
                EventBus.getDefault().post(new StatEvent("remote_control_duration", new String[]{"private", String.valueOf(duration)}));
            } else {
                EventBus.getDefault().post(new StatEvent("remote_control_duration", new String[]{"no_private", String.valueOf(duration)}));
            }

            // After a failure or breakage, mState is already EXIT, so no second exit message is
            // sent here.
            if (mState == STATE_CONNECTED || mState == STATE_CONNECTING) {
                try {
                    if (!mIsSendExitMsg) {
                        //关闭远程控制时取消对端的请求
                        getAIDLService().existRemoteControl(mDeviceID);
                        // Sent right after existRemoteControl in the same try. A RemoteException
                        // from the first call skips the hang-up.
                        getAIDLService().pridaTixNoIndex("hand up");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Reached only when the activity was connecting or connected.
                mState = STATE_EXIT;
            }

            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // Closed after the statistics and peer messages have gone out. mDestroy then silences
            // any failure callbacks this close triggers.
            mRemoteScreen.closeConnection();
            mDestroy = true;

        }

    }

    @Override
    protected void onDestroy() {
        try {
            // Hangs up any ongoing call session with its own call index. Every exception,
            // including a missing service, is logged and ignored, so cleanup below always runs.
            CallSession ongoingSession = ServiceGetter.get().getOngoingSession();
            if (ongoingSession != null) {
                this.getAIDLService().pridaTix(ongoingSession.getCallIndex(), "hand up");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LOGGER.info("setInControlling false onDestroy");
        RemoteControllingUtil.setInControlling(false);
        if (mRemoteScreen != null)
            mRemoteScreen.cancelTimmer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onMessage(Message msg) {
        // Unlisted message codes are ignored.
        switch (msg.what) {
            // remote control exited by the peer
            case 5015:
                // Plays the hang-up sound, shows the peer-exit toast, closes the connection and
                // finishes. onPause then still runs its exit block unless mState is already EXIT.
                playMusic(R.raw.connect_hang_up);
                AlertUtil.toastText(R.string.exist_control_peer);
                mRemoteScreen.closeConnection();
                finish();
                break;

            // incoming call
            case 3002:
                // Kept for the mute button. -1 is used when the bundle lacks the key.
                mCallIndex = msg.getData().getInt("callIndex", -1);
                LOGGER.info("onMessage: Msg.Call.CA_INCOMMING_CALL, callIndex=" + mCallIndex);
                break;
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        super.onViewAndServiceReady(service);
        try {
            // Uses the service's cached device when it has one. Otherwise it asks for remote info,
            // and onRxRemeoteDevice applies any UserDevice that later arrives tagged with arg1
            // 4321.
            UserDevice device = service.getDeviceById(mDeviceID);
            if (device != null) {
                refreshLayoutParams(device);
            } else {
                getRemoteDeviceInfo(mDeviceID);
            }
        } catch (Exception e) {
            getRemoteDeviceInfo(mDeviceID);
        }
    }

    @Override
    public void onConnectSuccess() {
        // Start of the duration that onPause reports.
        mStartConnectTime = System.currentTimeMillis();
        LOGGER.info("onConnect Success ");
        mState = STATE_CONNECTED;
    }

    @Override
    public void onConnectFailed(VncBridgeJNI.ConnectionError error) {
        LOGGER.info("onConnect onConnectFailed, error= " + error + " deviceid=" + mDeviceID);
        // The service may not be bound yet, so it is null-checked before cancelling.
        IServiceAIDL service = getAIDLService();
        if (service != null) {
            try {
                service.cancelRemoteControl(mDeviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mState = STATE_EXIT;
        // Skips the toast and finish when onPause has already torn the session down.
        if (!mDestroy) {
            AlertUtil.toastText(R.string.connect_to_rfb_failed);
            finish();
        }
    }

    @Override
    public void onConnectBroken() {
        LOGGER.info("onConnect onConnectBroken, deviceid=" + mDeviceID);
        try {
            // The cancel is sent on every call. Only the toast and finish are guarded by the state
            // check below.
            getAIDLService().cancelRemoteControl(mDeviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Makes the toast and finish happen once, even if breakage is reported again or follows a
        // failure.
        if (mState != STATE_EXIT) {
            mState = STATE_EXIT;
            if (!mDestroy) {
                AlertUtil.toastText(R.string.peer_vnc_broken);
                finish();
            }
        }
    }

    /**
     * Opens a raw resource and plays it on the music stream. prepare is synchronous, so start can
     * follow at once.
     */
    public void playMusic(int resId) {
        AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(resId);
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            // Cleared before construction, so a failed setup leaves no released player in the
            // field.
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // The descriptor is closed on both the success and the failure path.
            fileDescriptor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                fileDescriptor.close();
            } catch (Exception ignored) {
            }
        }

    }

    private void initNewView() {
        controlling_remote_screen = (RelativeLayout) findViewById(R.id.controlling_remote_screen);
        arrow = (ImageView) findViewById(R.id.arrow);
        control_panel_layout = (RelativeLayout) findViewById(R.id.control_panel_layout);
        empty_view = findViewById(R.id.empty_view);
        remoting_control_panel = (AlphaTextView) findViewById(R.id.remoting_control_panel);
        remoting_mute = (AlphaTextView) findViewById(R.id.remoting_mute);
        remoting_disconnect = (AlphaTextView) findViewById(R.id.remoting_disconnect);
        // The panel is made visible 10 ms after the slide-in is posted, so it appears while
        // translated toward its start position.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShowAnimation(control_panel_layout, controlling_remote_screen);
                control_panel_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        control_panel_layout.setVisibility(View.VISIBLE);
                    }
                },10);
            }
        });

        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the slide-out ends, the panel is set to GONE 50 ms later.
                startHideAnimation(control_panel_layout, controlling_remote_screen, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        control_panel_layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                control_panel_layout.setVisibility(View.GONE);
                            }
                        },50);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        });
        remoting_control_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StatEvent("11808"));
                try {
                    getAIDLService().operateRemoteControlPanel(mDeviceID);
                } catch (Exception ex) {
                }
            }
        });
        remoting_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Resolves the call index on first use if no incoming-call message supplied
                    // it. If it stays -1, nothing toggles and only an error is logged.
                    if (mCallIndex == -1) {
                        mCallIndex = getAIDLService().getConnectedCallIndex();
                    }
                    if (mCallIndex != -1) {
                        mIsMute = !mIsMute;
                        if (count == 0) {
                            EventBus.getDefault().post(new StatIncreaseEvent("remote_control_has_mute_rc_num", 1));
                            count++;
                        }
                        // Sends the on or off statistic for the new mute state.
                        if (mIsMute) {
                            EventBus.getDefault().post(new StatEvent("remote_control_click_mute", new String[]{"on"}));
                        } else {
                            EventBus.getDefault().post(new StatEvent("remote_control_click_mute", new String[]{"off"}));
                        }
                        // The icon shows the state after the toggle: the muted icon when mIsMute
                        // is true.
                        if (!mIsMute) {
                            remoting_mute.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.remoting_mute_icon), null, null);
                        } else {
                            remoting_mute.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.remoting_muted_icon), null, null);
                        }
                        LOGGER.info("muteAudio, callIndex=" + mCallIndex + " mute=" + mIsMute);
                        getAIDLService().muteAudio(mCallIndex, mIsMute);
                    } else {
                        LOGGER.severe("muteAudio, callIndex=-1");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The status is sent on every click, even when no call index was found and the
                // state did not change.
                EventBus.getDefault().post(new StatEvent("app_remote_control_mic_status", new String[]{"status=" + String.valueOf(mIsMute)}));
            }
        });
        remoting_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StatEvent("remote_control_click_disconnect"));
                try {
                    playMusic(R.raw.connect_hang_up);
                    // Set before the messages are sent, so onPause skips sending them again when
                    // finish runs below.
                    mIsSendExitMsg = true;
                    getAIDLService().existRemoteControl(mDeviceID);
                    getAIDLService().pridaTixNoIndex("hand up");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Closed and finished even if the service calls threw.
                mRemoteScreen.closeConnection();
                finish();
            }
        });
    }

    private void getRemoteDeviceInfo(long deviceId) {
        try {
            // Asks for the device's remote info with the request tag shown. A RemoteException is
            // only logged.
            ServiceGetter.get().getRemoteUriInfoNew(String.valueOf(deviceId), false, true, "get_remeote_device");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteControlEvent(RemoteControlEvent event) {
        onRxRemeoteDevice(event.getMessage());
    }

    public void onRxRemeoteDevice(Message msg) {
        LOGGER.info("==yy======message===>" + msg);
        // Only messages with a non-null obj and arg1 4321 are handled. A UserProfile is accepted
        // but not applied, and only a UserDevice changes the layout.
        if (msg != null && msg.obj != null && msg.arg1 == 4321) {
            if (msg.obj instanceof UserProfile) {
                UserProfile profile = (UserProfile) msg.obj;
            } else if (msg.obj instanceof UserDevice) {
                UserDevice device = (UserDevice) msg.obj;
                LOGGER.info("==yy======message===>" + device.getDisplayName() + " getDeviceType: " + device.getDeviceType());
                LOGGER.info("UserDevice.isFishUI4: " + device.isFishUI4());
                refreshLayoutParams(device);
            }
        }
    }

    /**
     * Shows the control panel button and adjusts the button margins depending on
     * whether the remote device runs FishUI 4.
     *
     * @param device
     */
    private void refreshLayoutParams(final UserDevice device) {
        // The panel is hidden on every refresh, so it stays closed until the arrow is tapped.
        control_panel_layout.setVisibility(View.GONE);
        if (device != null) {
            LOGGER.info("UserDevice" + device.toString());
            LOGGER.info("UserDevice.isFishUI4: " + device.isFishUI4());
        } else {
            LOGGER.info("UserDevice" + " null");
        }
        // The panel button shows only when the device has a non-null getNemoVersion and isFishUI4
        // is true. In that case mute and disconnect get the same top margin.
        if (device != null && device.getNemoVersion() != null && device.isFishUI4()) {
            remoting_control_panel.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams mute_lp = (LinearLayout.LayoutParams) remoting_mute.getLayoutParams();
            mute_lp.setMargins(0, (int) getResources().getDimension(R.dimen.remote_control_pannel_4_0_2_margin_top), 0, 0);
            remoting_mute.setLayoutParams(mute_lp);
            LinearLayout.LayoutParams disconnect_lp = (LinearLayout.LayoutParams) remoting_disconnect.getLayoutParams();
            disconnect_lp.setMargins(0, (int) getResources().getDimension(R.dimen.remote_control_pannel_4_0_2_margin_top), 0, 0);
            remoting_disconnect.setLayoutParams(disconnect_lp);
        } else {
            // Otherwise the panel button is hidden, mute gets no top margin, and disconnect uses
            // the default margin dimension.
            remoting_control_panel.setVisibility(View.GONE);
            LinearLayout.LayoutParams mute_lp = (LinearLayout.LayoutParams) remoting_mute.getLayoutParams();
            mute_lp.setMargins(0, 0, 0, 0);
            remoting_mute.setLayoutParams(mute_lp);
            LinearLayout.LayoutParams disconnect_lp = (LinearLayout.LayoutParams) remoting_disconnect.getLayoutParams();
            disconnect_lp.setMargins(0, (int) getResources().getDimension(R.dimen.remote_control_pannel_default_2_margin_top), 0, 0);
            remoting_disconnect.setLayoutParams(disconnect_lp);
        }

    }
}
