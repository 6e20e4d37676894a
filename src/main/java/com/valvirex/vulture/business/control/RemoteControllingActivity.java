/*
 * Runs one remote control session: it reads connection and touch-block settings from the launching
 * intent, gives the canvas view and a status text to a RemoteScreen, and starts the connection. It
 * plays a sound on start and on hang-up, drives a toolbar with menu, mute and quit buttons, and
 * posts usage stats through EventBus. mState goes from connecting to connected on
 * onConnectSuccess, and to exit on failure, a broken link or finishing. Together with mDestroy and
 * mIsSendExitMsg it keeps the exit notice from being sent twice and stops toasts after teardown.
 * Finishing closes the connection in onPause, and onDestroy clears the controlling flag.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.baidu.duer.superapp.rtc.view.control.CanvasView;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.lanreza.libvncclient.VncBridgeJNI;
import com.obvovik.call.R;

import java.util.TreeSet;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Remote controlling connection view.
 */
public class RemoteControllingActivity extends BaseMobileActivity implements RemoteScreen.RemoteScreenNotify {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("RemoteControllingActivity");

    /**
     * Intent extra keys read in onCreate; the admin and privacy flags use other keys.
     */
    public static final String LINK_ID = "linkId";
    public static final String PROXY_IP = "proxy_ip";
    public static final String PROXY_PORT = "proxy_port";
    public static final String SCALE = "scale";
    public static final String BPP = "bpp";
    public static final String DEVICE_ID = "deviceId";
    public static final String CALL_INDEX = "call_index";
    public static final String DELAYTIME = "delayTime";
    public static final String DISABLERECTSTRING = "mDisableRectString";


    private RemoteScreen mRemoteScreen = new RemoteScreen();
    private String mLinkdID;
    private String mProxyIP;
    private int mProxyPort;

    private long mStartConnectTime;

    /**
     * -1 means no call index yet; it is filled from the service on a mute tap or by an incoming
     * call message.
     */
    private int mCallIndex = -1;

    /**
     * Set once onPause tears the session down; after that, connection callbacks still update state
     * but no longer toast or finish.
     */
    private boolean mDestroy = false;
    private static final int STATE_CONNECTING = 0;
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_EXIT = 2;
    private int mState = STATE_CONNECTING;

    private int mScale;
    private int mBpp;
    private long mDeviceID;
    /**
     * Delay in seconds and a comma-separated rectangle string passed to the canvas; when the
     * extras are missing they are 0 and null.
     */
    private int mDisableTouchRectTime;
    private String mDisableRectString;
    private String[] mDisableTouchRectData;

    private View panelToolbar = null;
    private TextView panelMenu = null;
    private TextView tvMute = null;
    private ImageView ivMark = null;

    private MediaPlayer mMediaPlayer;

    private boolean mIsMute = false;
    private boolean mIsAdmin = false;
    private boolean mPrivate = false;


    /**
     * True once the quit button has told the service the session ended, so onPause does not tell
     * it again.
     */
    private boolean mIsSendExitMsg = false;

    private static TreeSet<Float> densitySet = new TreeSet<>();

    static {
        densitySet.add(2.0f);
        densitySet.add(3.75f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else and cleared only in onDestroy.
        RemoteControllingUtil.setInControlling(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Missing extras fall back to port 0, scale 3, 16 bpp, device 0 and delay 0.
        if (getIntent() != null) {
            mLinkdID = getIntent().getStringExtra(LINK_ID);
            mProxyIP = getIntent().getStringExtra(PROXY_IP);
            mProxyPort = getIntent().getIntExtra(PROXY_PORT, 0);
            mScale = getIntent().getIntExtra(SCALE, 3);
            mBpp = getIntent().getIntExtra(BPP, 16);
            mDeviceID = getIntent().getLongExtra(DEVICE_ID, 0);
            mDisableTouchRectTime = getIntent().getIntExtra(DELAYTIME, 0);
            mDisableRectString = getIntent().getStringExtra(DISABLERECTSTRING);
            if (mDisableRectString != null) {
                // Gives one entry per comma-separated field, e.g. "10,20,300,40" becomes four
                // entries.
                mDisableTouchRectData = mDisableRectString.split(",");
            }
            LOGGER.info("mDisableRectString" + mDisableRectString + "mDisableRectTime" + mDisableTouchRectTime);
            mIsAdmin = getIntent().getBooleanExtra("admin_mode", false);
            mPrivate = getIntent().getBooleanExtra(RequestingControlActivity.PRIVACY_MODE, false);
        }

        // Unmutes the speaker; any exception is swallowed so the screen still opens.
        try {
            ServiceGetter.get().setSpeakerMute(false);
        } catch (Exception e) {

        }

        mState = STATE_CONNECTING;

        setContentView(R.layout.activity_remote_controlling);
        // A new bridge for each activity, bound through RemoteScreen.
        VncBridgeJNI bridge = new VncBridgeJNI();
        CanvasView mRemoteCanvas = (CanvasView) findViewById(R.id.remote_canvas);
        mRemoteCanvas.setDisableTouchRects(mDisableTouchRectTime, mDisableTouchRectData);

        mRemoteScreen.init(mRemoteCanvas, (TextView) findViewById(R.id.txt_conn_state));
        mRemoteScreen.setNotify(this);
        mRemoteScreen.bindVncBridge(bridge);


        panelToolbar = findViewById(R.id.panel_toolbar);
        panelMenu = (TextView) findViewById(R.id.btn_menu);
        tvMute = (TextView) findViewById(R.id.tv_mute);
        ivMark = (ImageView) findViewById(R.id.iv_mark);

        panelMenu.setOnClickListener(onClickListener);
        panelToolbar.findViewById(R.id.btn_mute_layout).setOnClickListener(onClickListener);
        // Reports the starting mic status, which is always unmuted here.
        EventBus.getDefault().post(new StatEvent("app_remote_control_mic_status", new String[]{"status="+String.valueOf(mIsMute)}));
        panelToolbar.findViewById(R.id.btn_quit_layout).setOnClickListener(onClickListener);

       playMusic(R.raw.connect_success);
        // Without a link id no connection starts, and the state stays connecting until the user
        // leaves.
        if (!TextUtils.isEmpty(mLinkdID)) {
            LOGGER.info("onCreate");
            mRemoteScreen.startConnection(mLinkdID, mProxyIP, mProxyPort, mScale, mBpp);
        }
        // The menu starts selected with the toolbar shown, so the first menu tap hides it.
        panelMenu.setSelected(true);
        initPanel();
    }

    private void initPanel() {
        panelMenu.setText(R.string.remote_close);
        panelToolbar.setVisibility(View.VISIBLE);
        ivMark.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the menu, mute and quit buttons; count limits the mute counter stat to the first
     * toggle that had a call index.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        int count = 0;
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.btn_menu) {
                // Selected shows the toolbar and grows it in; unselected runs the shrink, which
                // hides it at the end.
                panelMenu.setSelected(!panelMenu.isSelected());
                if (panelMenu.isSelected()) {
                    panelMenu.setText(R.string.remote_close);
                    panelToolbar.setVisibility(View.VISIBLE);
                    ivMark.setVisibility(View.VISIBLE);

                    showToolBar();
                } else {

                    hideToolBar();
                }
            } else if (i == R.id.btn_quit_layout) {
                try {
                    playMusic(R.raw.connect_hang_up);
                    // Set before the service calls, so onPause skips its own notice even if they
                    // throw; the connection closes and the activity finishes either way.
                    mIsSendExitMsg = true;
                    getAIDLService().existRemoteControl(mDeviceID);
                    getAIDLService().pridaTixNoIndex("hand up");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mRemoteScreen.closeConnection();
                finish();
            } else if (i == R.id.btn_mute_layout) {
                    try {
                        // The index is fetched once and cached; while it stays -1 the tap only
                        // logs, and the mute state does not change.
                        if (mCallIndex == -1) {
                            mCallIndex = getAIDLService().getConnectedCallIndex();
                        }

                        if (mCallIndex != -1) {

                            // The new value then drives the stat, the button state, the label and
                            // the service call, in that order.
                            mIsMute = !mIsMute;

                            if (count == 0) {

                                EventBus.getDefault().post(new StatIncreaseEvent("remote_control_has_mute_rc_num", 1));
                                count++;
                            }

                            if (mIsMute) {
                                EventBus.getDefault().post(new StatEvent("remote_control_click_mute", new String[]{"on"}));
                            } else {
                                EventBus.getDefault().post(new StatEvent("remote_control_click_mute", new String[]{"off"}));
                            }
                            view.setSelected(mIsMute);
                            tvMute.setText(mIsMute ? R.string.muted : R.string.mute);
                            LOGGER.info("muteAudio, callIndex=" + mCallIndex + " mute=" + mIsMute);
                            getAIDLService().muteAudio(mCallIndex, mIsMute);
                        } else {
                            LOGGER.severe("muteAudio, callIndex=-1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // Sent after every mute tap, carrying the unchanged value when no call index was
                // found.
                EventBus.getDefault().post(new StatEvent("app_remote_control_mic_status", new String[]{"status="+String.valueOf(mIsMute)}));
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        LOGGER.info("onPause");
        // Teardown runs only when the activity is finishing, not on an ordinary pause.
        if (isFinishing()) {
            LOGGER.info("onPause, isFinishing");
            // Measured from onConnectSuccess; 0 if the connection never succeeded.
            long duration = mStartConnectTime == 0 ? 0 : System.currentTimeMillis() - mStartConnectTime;
            // Admin takes precedence over privacy when both flags are set.
            if (mIsAdmin) {
                EventBus.getDefault().post(new StatEvent("remote_control_duration", new String[]{"manager", String.valueOf(duration)}));
            } else if (mPrivate) {
                EventBus.getDefault().post(new StatEvent("remote_control_duration", new String[]{"private", String.valueOf(duration)}));
            } else {
                EventBus.getDefault().post(new StatEvent("remote_control_duration", new String[]{"no_private", String.valueOf(duration)}));
            }
            // Only a live or pending session notifies the service; after a failure or broken link
            // the state is already exit.
            if (mState == STATE_CONNECTED || mState == STATE_CONNECTING) {
                try {
                    if(!mIsSendExitMsg){
                        getAIDLService().existRemoteControl(mDeviceID);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mState = STATE_EXIT;
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mRemoteScreen.closeConnection();
            // From here on, connection callbacks neither toast nor finish.
            mDestroy = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the flag set in onCreate and stops the RemoteScreen timer.
        RemoteControllingUtil.setInControlling(false);
        if (mRemoteScreen != null) {
            mRemoteScreen.cancelTimmer();
        }
        super.onDestroy();
    }

    @Override
    protected void onMessage(Message msg) {
        // 5015: peer exited remote control, 3002: incoming call
        if (msg.what == 5015) {
            // Peer exit: finishing lets onPause report the duration and send the exit notice,
            // since the state is not exit yet.
            playMusic(R.raw.connect_hang_up);
            AlertUtil.toastText(R.string.exist_control_peer);
            mRemoteScreen.closeConnection();
            finish();
        } else if (msg.what == 3002) {
            Bundle bundle = msg.getData();
            // The incoming call's index replaces any earlier one for the mute button.
            mCallIndex = bundle.getInt("callIndex", -1);
            LOGGER.info("onMessage: Msg.Call.CA_INCOMMING_CALL, callIndex=" + mCallIndex);
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        super.onViewAndServiceReady(service);
    }


    @Override
    public void onConnectSuccess() {
        // Starts the duration clock that onPause reports.
        mStartConnectTime = System.currentTimeMillis();
        LOGGER.info("onConnect Success ");
        mState = STATE_CONNECTED;
    }

    @Override
    public void onConnectFailed(VncBridgeJNI.ConnectionError error) {
        LOGGER.info("onConnect onConnectFailed, error= " + error + " deviceid=" + mDeviceID);
        // Cancels with the service if it is available, then exits; toast and finish are skipped
        // after teardown.
        IServiceAIDL service = getAIDLService();
        if (service != null) {
            try {
                service.cancelRemoteControl(mDeviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mState = STATE_EXIT;
        if (!mDestroy) {
            AlertUtil.toastText(R.string.connect_to_rfb_failed);
            finish();
        }
    }

    @Override
    public void onConnectBroken() {
        LOGGER.info("onConnect onConnectBroken, deviceid=" + mDeviceID);
        try {
            getAIDLService().cancelRemoteControl(mDeviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The cancel request goes out on every call, but toast and finish happen only if the state
        // was not already exit.
        if (mState != STATE_EXIT) {
            mState = STATE_EXIT;
            if (!mDestroy) {
                AlertUtil.toastText(R.string.peer_vnc_broken);
                finish();
            }
        }
    }

    /**
     * Releases any previous player so one sound plays at a time; prepare blocks the calling
     * thread, and the descriptor is closed on both success and failure.
     */
    public void playMusic(int raw) {
        AssetFileDescriptor open = getResources().openRawResourceFd(raw);
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(open.getFileDescriptor(),
                    open.getStartOffset(),
                    open.getLength());
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            open.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                open.close();
            } catch (Exception ignored) {
            }
        }

    }

    private void showToolBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The left-edge pivot makes the toolbar grow rightward through scaleX 0, 0.5, 0.9, 1 over
        // 200 ms while it and the mark fade in.
        panelToolbar.setPivotX(0);
        animatorSet.playTogether(ObjectAnimator.ofFloat(panelToolbar, "scaleX", 0f, 0.5f, 0.9f, 1f),
                ObjectAnimator.ofFloat(panelToolbar, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(ivMark, "alpha", 0f, 1f));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void hideToolBar() {

        AnimatorSet animatorSet = new AnimatorSet();
        panelToolbar.setPivotX(0);
        // Reverse of showToolBar: it shrinks toward the left edge and fades out over 200 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(panelToolbar, "scaleX", 1f, 0.9f, 0.5f, 0f),
                ObjectAnimator.ofFloat(panelToolbar, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(ivMark, "alpha", 1f, 0f));
        animatorSet.setDuration(200);
        // Visibility changes only when the animation ends, so the shrink stays visible while it
        // plays, while the menu text clears as it starts.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                panelMenu.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                panelToolbar.setVisibility(View.INVISIBLE);
                ivMark.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
}
