/*
 * Implements an in-call landscape toolbar that inflates its layout on the first setLayoutStatus
 * call, then wires each button to report a numeric action code, sometimes with a Bundle, to a
 * UserActionListener. It keeps local state for mic mute, audio-only, speaker mode, recording and
 * remote volume, and redraws icons from that state. Visibility is a small state machine (hidden,
 * first toolbar, ring panel) driven by setVisible, showFirstToolbar and showSecondToolbar; the
 * slide and fade animations set each layout's final visibility in their end callbacks. The ring
 * panel holds a vertical drag handle that maps to a 0–1 volume, reported once on release, while
 * setRemoteVolumeUi feeds acknowledged values back. FECC buttons and a joystick send pan and tilt
 * commands through sendFeccCommand, which remembers the last command sent.
 */
package com.valvirex.vulture.business.call.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.rest.model.RemoteVolume;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.CallActivity.LayoutStatus;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.RecordingState;
import com.valvirex.vulture.business.call.view.svc.VideoGroupView;
import com.valvirex.vulture.business.call.view.widget.CallRosterView;
import com.valvirex.vulture.business.call.view.widget.CallStatisticsView;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class Toolbar extends RelativeLayout {

    private final Logger LOGGER = LoggerFactoryXY.getLogger("Toolbar");

    public static final String REMOTE_URI = "key_remote_uri";

    public static final int ANIMATION_DURATION_SHOW = 150;

    /**
     * Duration in ms of every slide and fade of the sub-layouts, used for showing as well as
     * hiding; hideSelf uses its own 500 ms fade instead.
     */
    public static final int ANIMATION_DURATION_HIDE = 300;

    public static final int FECC_ANIMATION_DURATION = 0;

    private ImageView mMuteBtn;

    private ImageView mAudioOnlyBtn;

    private TextView mAudioOnlyBtnText;

    private View mAudioOnlyBtnView;

    private ImageView mSwitchSpeakerBtn;

    private RelativeLayout mSwitchCameraLayout;

    private RelativeLayout mSwitchSpeakerLayout;

    private RelativeLayout mTopAreaLayout;

    private ImageView mBuzzerBtn;

    private ImageButton mFeccLeftBtn;

    private ImageButton mFeccRightBtn;

    private ImageButton mFeccUpBtn;

    private ImageButton mFeccDownBtn;

    private RelativeLayout mFeccControl;

    private ImageView mFeccControlBg;

    private ImageView mFeccPanView;

    private CallStatisticsView mStatisticsView;

    private CallRosterView mRosterView;

    /**
     * Remote volume as a 0–1 fraction. Only acknowledged results in setRemoteVolumeUi change it;
     * dragging the slider does not. It places the slider and icons whenever the ring panel opens.
     */
    private float remoteVolume = 0.5f;

    /**
     * Mic mute state shown by mMuteBtn; changed only through setMuteState.
     */
    private AtomicBoolean muteAudioState = new AtomicBoolean(false);

    private AtomicBoolean muteVideoState = new AtomicBoolean(false);

    /**
     * Stored and returned only; no view reads it.
     */
    private AtomicBoolean mBuzzerState = new AtomicBoolean(false);

    /**
     * Starts true, so updateMuteUI shows the muted icon and text until setSpeekerMute(false) is
     * called.
     */
    private AtomicBoolean speekerMuteState = new AtomicBoolean(true);
    private boolean mVisible = false;

    /**
     * Set by setFeccTiltControl. Together with feccVerticalControl it decides which joystick
     * commands may be sent and which axis the small circle follows.
     */
    private boolean feccHorizontalControl = false;

    private boolean feccVerticalControl = false;

    /**
     * Toggled by the audio-only button. While true, showFirstToolbar and setFeccTiltControl do not
     * make the FECC control visible.
     */
    private boolean mAudioOnly = false;

    /**
     * Starts true. setSpeakerBtnState flips it only when it is passed the current value.
     */
    private boolean mSpeakerModeState = true;

    // last FECC command sent, starts as "stop"
    private int lastFeccCommand = 14;

    /**
     * The three debug buttons stay hidden until three long presses on the mic view reveal them.
     */
    private Button mViewStats;

    private Button mViewRoster;

    private Button mSaveDump;

    /**
     * Must be set before setFeccTiltControl, setFECCButtonVisible or showFeccControl run. While it
     * is false, each of those leaves the FECC control invisible.
     */
    private boolean mSupportFECC = false;

    /**
     * Every click handler calls this without a null check, so it must be set before the user can
     * touch the toolbar.
     */
    private UserActionListener actionListener;

    /**
     * Created on the first audible capture by shootSound, reused after that, and released in
     * destroy.
     */
    private MediaPlayer shootMP;

    /**
     * Stays null until initToolbarButtons inflates the layout. setLayoutStatus uses it to inflate
     * only once.
     */
    private View rootView = null;

    private ViewGroup toolbarTopLayout;
    private View toolbarRightLayoutAction;
    private View toolbarRightLayoutRing;

    private View rlAddOtherBtn;
    private ImageView ibRecordingBtn;

    private View rlRecordingBtn;
    private View rlCaptureBtn;
    private View rlBuzzerBtn;

    private View watchTransferCallView;

    private RelativeLayout mMicMuteView;


    /**
     * Mirrors the state reported through setRecordingState, not the last click. The recording
     * button's click handler reads it to choose between starting and stopping.
     */
    private boolean recording;

    /**
     * Null until the first setLayoutStatus. It selects the groups refreshUI shows, and whether
     * click statistics use the "observing_" or the "talking_" event names.
     */
    private CallActivity.LayoutStatus layoutStatus;

    /**
     * HIDE means nothing is shown. FIRST shows the top, right action and FECC layouts. RING
     * replaces the right action layout with the ring volume panel.
     */
    private static final int TOOL_BAR_STATE_HIDE = 0;
    private static final int TOOL_BAR_STATE_FIRST = 1;
    private static final int TOOL_BAR_STATE_RING = 2;

    /**
     * Its only caller is the mic view's long-press counter.
     */
    private void displayDebugButton() {
        mViewStats.setVisibility(View.VISIBLE);
        mViewRoster.setVisibility(View.VISIBLE);
        mSaveDump.setVisibility(View.VISIBLE);
    }

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Can be called before inflation: updateMuteUI skips the views while muteLayout is null, and
     * initToolbarButtons applies the stored state later.
     */
    public void setSpeekerMute(boolean mute) {
        LOGGER.info("setSpeekerMute "+mute);
        speekerMuteState.set(mute);
        updateMuteUI();
    }

    private View muteLayout;
    private ImageView muteImgaeView;
    private TextView muteTextView;

    /**
     * Reads the shared flag, so the icon and text always match the latest setSpeekerMute call once
     * the layout exists.
     */
    private void updateMuteUI() {
        if (muteLayout != null) {
            LOGGER.info("speekerMuteState "+speekerMuteState.get());
            if (speekerMuteState.get()) {
                muteImgaeView.setImageResource(R.drawable.icon_unmute_fullscreen_selector);
                muteTextView.setText(R.string.muted);
            } else {
                muteImgaeView.setImageResource(R.drawable.icon_mute_fullscreen_selector);
                muteTextView.setText(R.string.mute_off);
            }
        }
    }

    /**
     * Re-enables the camera switch after its own click has disabled it. Unlike
     * setSwitchCameraButtonEnable, it leaves the alpha unchanged.
     */
    public void setSwitchCameraEnable() {
        mSwitchCameraLayout.setEnabled(true);
    }

    /**
     * Only stores the flag. FECC visibility changes on the next setFECCButtonVisible,
     * setFeccTiltControl or toolbar show.
     */
    public void setSupportFECC(boolean supportFECC) {
        mSupportFECC = supportFECC;
    }

    /**
     * Counts consecutive long presses on the mic view; a normal click resets it to 0.
     */
    private int mMuteBtnLongPress;
    /**
     * Shared 24-hour formatter for both clock views.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    private ImageView ivBatteryHalf;
    private ImageView ivBatteryHalf1;
    private ImageView ivBatteryFull;
    private ImageView ivBatteryFull1;
    private TextView tvTimeClock;
    private TextView tvTimeClock1;

    /**
     * Inflates the landscape layout into this view, looks up every child view, and installs all
     * click and touch listeners. Later setters depend on the fields filled here. Steps that use a
     * field come after its lookup, for example updateMuteUI after muteLayout.
     */
    private void initToolbarButtons() {


        // Passing this as the root attaches the inflated children to the toolbar, so the
        // findViewById calls below search them.
        rootView = View.inflate(getContext(),
                R.layout.conversation_toolbar_landscape, this);

        toolbarTopLayout = (ViewGroup) findViewById(R.id.toolbar_top_layout);
        toolbarRightLayoutAction = findViewById(R.id.toolbar_right_layout_action);
        toolbarRightLayoutRing = findViewById(R.id.toolbar_right_layout_ring);
        toolbarRingView = findViewById(R.id.toolbar_right_layout_ring);

        toolbarTopLayoutGroup = (ViewGroup) findViewById(R.id.toolbar_top_layout_group);
        tvTimeClock = (TextView) findViewById(R.id.tv_time_clock);
        tvTimeClock1 = (TextView) findViewById(R.id.tv_time_clock1);
        ivBatteryHalf = (ImageView) findViewById(R.id.iv_battery_half);
        ivBatteryHalf1 = (ImageView) findViewById(R.id.iv_battery_half1);
        ivBatteryFull = (ImageView) findViewById(R.id.iv_battery_full);
        ivBatteryFull1 = (ImageView) findViewById(R.id.iv_battery_full1);

        rlAddOtherBtn = findViewById(R.id.rl_addother_btn);
        rlRecordingBtn = findViewById(R.id.rl_recording_btn);
        rlCaptureBtn = findViewById(R.id.rl_capture_btn);
        rlBuzzerBtn = findViewById(R.id.rl_buzzer_btn);
        mBuzzerBtn = (ImageView) findViewById(R.id.buzzer_btn);
        mBuzzerTv = (TextView) findViewById(R.id.buzzer_tv);
        ibRecordingBtn = (ImageView) findViewById(R.id.recording_btn);
        mTopAreaLayout = (RelativeLayout) findViewById(R.id.top_area);
        mSwitchCameraLayout = (RelativeLayout) findViewById(R.id.switch_camera_layout);
        mAudioOnlyBtnView = findViewById(R.id.audio_only_btn_view);
        mAudioOnlyBtn = (ImageView) findViewById(R.id.audio_only_btn);
        mAudioOnlyBtnText = (TextView) findViewById(R.id.audio_only_btn_text);
        mSwitchSpeakerBtn = (ImageView) findViewById(R.id.switch_speaker);
        mSwitchSpeakerLayout = (RelativeLayout) findViewById(R.id.switch_speaker_layout);
        mFeccLeftBtn = (ImageButton) findViewById(R.id.fecc_left);
        mFeccRightBtn = (ImageButton) findViewById(R.id.fecc_right);
        mFeccUpBtn = (ImageButton) findViewById(R.id.fecc_up);
        mFeccDownBtn = (ImageButton) findViewById(R.id.fecc_down);
        mFeccControl = (RelativeLayout) findViewById(R.id.fecc_control);
        mFeccControlBg = (ImageView) findViewById(R.id.fecc_control_bg);
        mFeccPanView = (ImageView) findViewById(R.id.fecc_pan);
        mMicMuteView = (RelativeLayout) findViewById(R.id.mic_mute_view);
        mMuteBtn = (ImageView) findViewById(R.id.mute_btn);
        switchVertical = findViewById(R.id.rl_switch_to_vertical);
        muteLayout = findViewById(R.id.rl_switch_to_mute);
        muteImgaeView = (ImageView)findViewById(R.id.switch_to_mute);
        muteTextView = (TextView)findViewById(R.id.mute_textview);
        watchTransferCallView = findViewById(R.id.watch_transfer_call);

        // Reports action 18 and hides the top area. Only setTopAreaVisible brings the top area
        // back.
        findViewById(R.id.enable_voice).setOnClickListener(v->{
            actionListener
                    .onUserAction(18,null);
            mTopAreaLayout.setVisibility(GONE);
        });

        View endCallView = findViewById(R.id.endcall_btn_layout);
        // Disabled at once so repeated taps cannot report action 3 twice; nothing in this class
        // enables it again.
        endCallView.setOnClickListener(v -> {
            endCallView.setEnabled(false);
            actionListener
                    .onUserAction(3,null);
        });
        // Applies any mute state stored before inflation to the freshly found mute button, because
        // updateButtonState skipped it while it was null.
        setMuteState(muteAudioState.get());
        mMicMuteView.setOnClickListener(v -> {
            LOGGER.info("mMicMuteView.OnClick");
            // A short click resets the long-press counter, so only back-to-back long presses
            // reveal the debug buttons.
            mMuteBtnLongPress = 0;
            actionListener
                    .onUserAction(6,null);
        });

        setBuzzerState(mBuzzerState.get());
        rlBuzzerBtn.setOnClickListener(v -> {
            // When oldVersin is true the button reports 17 directly. Otherwise it opens the ring
            // panel, reports 204, and 50 ms later redraws the slider and buzzer icon from
            // remoteVolume. getHandler() is null when the view is detached, so this path expects
            // an attached view.
            if (oldVersin) {
                EventBus.getDefault().post(new StatIncreaseEvent(
                        LayoutStatus.OBSERVER.equals(layoutStatus) ? "observing_shake_bell"
                                : "talking_shake_bell"));
                actionListener
                        .onUserAction(17, null);
            } else {
                EventBus.getDefault().post(new StatIncreaseEvent(
                        LayoutStatus.OBSERVER.equals(layoutStatus) ? "observing_reminder"
                                : "talking_reminder"));
                showSecondToolbar(true);
                actionListener
                        .onUserAction(204, null);
                getHandler().postDelayed(()->{
                    updateVolumeStatus(remoteVolume,true);
                    updateVolumeStatusOutSide(remoteVolume);
                },50);
            }
        });
        rlAddOtherBtn.setOnClickListener(v -> {
            EventBus.getDefault().post(
                    new StatIncreaseEvent("talking_invitation"));
            actionListener
                    .onUserAction(19, null);
        });

        rlRecordingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses between start and stop from the reported recording flag. A click alone
                // does not change the flag.
                if (recording) {
                    stopRecordingVideo();
                } else {
                    EventBus.getDefault().post(new StatIncreaseEvent(
                            LayoutStatus.OBSERVER.equals(layoutStatus) ? "observing_record"
                                    : "talking_record"));
                    startRecordingVideo();
                }
                //Avoid re-clicking.
                if (recording) {
                    // setRecordingState re-enables the button on every state it receives, so the
                    // next reported state unlocks it.
                    rlRecordingBtn.setEnabled(false);
                }
                
            }

            private void startRecordingVideo() {
                actionListener
                        .onUserAction(4, null);
            }
        });

        rlCaptureBtn.setOnClickListener(v -> {
            EventBus.getDefault().post(
                    new StatIncreaseEvent(LayoutStatus.OBSERVER
                            .equals(layoutStatus) ? "observing_screen_capture"
                            : "talking_screen_capture"));
            // Reports action 7 and then plays the shutter sound, which shootSound skips when the
            // notification volume is zero.
            actionListener.onUserAction(
                    7, null);
            shootSound();
        });

        mSwitchCameraLayout.setOnClickListener(v -> {
            // One-shot until re-enabled: after a switch, further taps do nothing until
            // setSwitchCameraEnable or setSwitchCameraButtonEnable(true) is called.
            if (mSwitchCameraLayout.isEnabled()) {
                mSwitchCameraLayout.setEnabled(false);
                StatisticsUtil.onEvent("c0200800026");
                actionListener.onUserAction(8, null);
            }

        });
        mAudioOnlyBtnView.setOnClickListener(v -> {
            // The flag is read and cleared before the enabled check, so a performClick that
            // arrives while the button is disabled still leaves the flag false for the next tap.
            boolean voiceAnswer = isVoiceAnswer;
            isVoiceAnswer = false;
            // The view stays disabled after a toggle until setAudioOnlyButtonEnable(true) is
            // called. A tap meanwhile leaves mAudioOnly unchanged.
            if (mAudioOnlyBtnView.isEnabled()) {
                mAudioOnlyBtnView.setEnabled(false);
                mAudioOnly = !mAudioOnly;
                if (mAudioOnly) {
                    // isVoiceAnswer marks a switch made through clickAudioOnlyButton, which skips
                    // the "audio" statistics event. The flag is cleared on every click.
                    if (!voiceAnswer) {
                        HashMap<String, String> customData = new HashMap<String, String>();
                        customData.put("mode", "audio");
                        StatisticsUtil.onEvent("c0200800029", customData);
                    }
                    // Audio-only swaps the camera switch for the speaker switch; switching back to
                    // video reverses the swap.
                    mSwitchCameraLayout.setVisibility(GONE);
                    mSwitchSpeakerLayout.setVisibility(VISIBLE);
                } else {
                    HashMap<String, String> customData = new HashMap<String, String>();
                    customData.put("mode", "video");
                    StatisticsUtil.onEvent("c0200800029", customData);
                    mSwitchCameraLayout.setVisibility(VISIBLE);
                    mSwitchSpeakerLayout.setVisibility(GONE);
                    if (mVideoGroupView != null) {
                        mVideoGroupView.setVoiceAnswer(false);
                    }
                }
                if (mVideoGroupView != null) {
                    mVideoGroupView.setIsSelfAudioOnlyClick(mAudioOnly);
                }
                // The local icon is updated first, and only then is the listener told, through
                // action 25 with the new flag in the Bundle.
                setAudioOnlyState(mAudioOnly);
                Bundle args = new Bundle();
                args.putBoolean("key_call_audio_only_flag",
                        mAudioOnly);
                actionListener.onUserAction(
                        25, args);
            }
        });

        mSwitchSpeakerLayout.setOnClickListener(v -> {
            if (mSwitchSpeakerLayout.isEnabled()) {
                // Passes the current mode, so the equality check in setSpeakerBtnState always
                // holds and the mode toggles.
                setSpeakerBtnState(mSpeakerModeState);
            }
        });

        // Both helpers use fields looked up above, so they must run after the lookups.
        initFeccEventListeners();
        initRingUILayout();
        updateMuteUI();

        switchVertical.setOnClickListener(v -> actionListener.onUserAction(10,null));

        muteLayout.setOnClickListener(v -> {
            actionListener.onUserAction(36,null);
        });

        watchTransferCallView.setOnClickListener(v -> {
            EventBus.getDefault().post(
                    new StatIncreaseEvent("private_slid_to_call_from_landscape_observing"));
            actionListener.onUserAction(11,null);
        });


        if (mMicMuteView != null) {
            // three long presses on the mic button reveal the debug buttons
            mMicMuteView.setOnLongClickListener(v -> {
                // Example: long, long, long reveals the buttons; long, click, long, long does not,
                // because the click resets the count to 0.
                mMuteBtnLongPress++;
                if (mMuteBtnLongPress >= 3) {
                    displayDebugButton();
                    mMuteBtnLongPress = 0;
                }
                return true;
            });
        }

        // Looked up after the long-press listener is installed. That listener only runs after this
        // method returns, so the fields are set by then.
        mViewStats = (Button) findViewById(R.id.stats_btn);
        mViewRoster = (Button) findViewById(R.id.roster_btn);
        mSaveDump = (Button) findViewById(R.id.save_dump);
        // Needs initStatisticsController to have run first, otherwise mStatisticsView is null
        // here. The roster button below needs initRosterController in the same way.
        mViewStats.setOnClickListener(v -> {
            mStatisticsView.setVisibility(View.VISIBLE);
            actionListener.onUserAction(101, null);
        });
        mViewRoster.setOnClickListener(v -> {
            mRosterView.setVisibility(View.VISIBLE);
            actionListener.onUserAction(103, null);
        });

        mSaveDump.setOnClickListener(v ->
                actionListener.onUserAction(105, null)
        );

    }

    /**
     * Acts only when state equals the current mode. It flips the mode, updates the icon, disables
     * the layout until setSwitchSpeakerButtonEnable(true), reports 26 with the new mode, and logs
     * two statistics events. Example: mode true, call with true → mode false, Bundle false, sound
     * "receiver", Status "off". Calling with false while the mode is true changes nothing.
     */
    public void setSpeakerBtnState(boolean state) {
        if (mSpeakerModeState == state) {
            mSwitchSpeakerLayout.setEnabled(false);
            mSpeakerModeState = !mSpeakerModeState;
            setToolbarSpeakerOnState(mSpeakerModeState);
            Bundle args = new Bundle();
            args.putBoolean("key_call_speaker_mode_flag",
                    mSpeakerModeState);
            actionListener
                    .onUserAction(26, args);
            HashMap<String, String> customData = new HashMap<String, String>();
            customData.put("sound", (mSpeakerModeState ? "loudspeaker"
                    : "receiver"));
            StatisticsUtil.onEvent("c0200800031", customData);
            HashMap<String, String> customData2 = new HashMap<String, String>();
            customData2.put("Status",
                    (mSpeakerModeState ? "on" : "off"));
            StatisticsUtil.onEvent("Get_Through_Handsfree", customData2);
        }
    }
	
    /**
     * Set only by clickAudioOnlyButton, and consumed by the next audio-only click.
     */
    private boolean isVoiceAnswer = false;
    /**
     * Routes a programmatic toggle through the button's own click handler, so the same enable
     * check, UI update and action 25 apply, but the "audio" statistics event is skipped. It does
     * nothing before inflation.
     */
    public void clickAudioOnlyButton() {
        LOGGER.info("clickAudioOnlyButton: " + mAudioOnlyBtnView);
        if (mAudioOnlyBtnView != null) {
            isVoiceAnswer = true;
            mAudioOnlyBtnView.performClick();
        }
    }

    private View ringControlParent;

    private View ringVolumeView;
    private View ringVolumeViewBg;
    private View ringControlView;
    private View toolbarRingView;

    private ImageView ringSoundView;


    /**
     * The lyt_ring view reports 17 whatever oldVersin is. bringToFront draws the ring layout above
     * its siblings, so it also receives touches in overlapping areas first.
     */
    private void initRingUILayout() {

        ringControlParent = findViewById(R.id.control_parent);
        ringVolumeView = findViewById(R.id.ring_volume_view);
        ringVolumeViewBg = findViewById(R.id.ring_volume_bg);
        ringControlView = findViewById(R.id.ring_control_view);
        ringSoundView = (ImageView) findViewById(R.id.ring_sound_view);

        findViewById(R.id.lyt_ring).setOnClickListener(view->{
            EventBus.getDefault().post(new StatIncreaseEvent(
                    LayoutStatus.OBSERVER.equals(layoutStatus) ? "observing_shake_bell"
                            : "talking_shake_bell"));
            actionListener
                    .onUserAction(17, null);
        });

        toolbarRightLayoutRing.bringToFront();
        mPosYRingControl = 0;
        ringControlView.setOnTouchListener(touchListener);
    }

    /**
     * Raw screen Y of the previous drag event. Raw coordinates are used because the handle moves
     * under the finger, which would shift any view-relative Y.
     */
    private int mPosYRingControl = 0;

    /**
     * Drags ringControlView by changing its topMargin, clamped to [0, parentHeight −
     * handleHeight]. Example: parent 300 and handle 40 give a range of 0..260; a margin of 250
     * moved +30 becomes 280, is clamped to 260, and reads as volume 0.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPosYRingControl = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Only the change since the previous event is applied. The reference is
                    // updated after each move, so deltas never add up twice.
                    int offsetY = (int) event.getRawY() - mPosYRingControl;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
                            .getLayoutParams();
                    params.topMargin += offsetY;
                    if (params.topMargin < 0) {
                        params.topMargin = 0;
                    }
                    if (params.topMargin > ringControlParent.getHeight()
                            - v.getHeight()) {
                        params.topMargin = ringControlParent.getHeight()
                                - v.getHeight();
                    }
                    v.setLayoutParams(params);
                    mPosYRingControl = (int) event.getRawY();

                    // During the drag only the icons and fill follow the handle. The listener
                    // hears the volume once per gesture, on up or cancel, as action 205.
                    updateVolumeStatus(calculateVolumePercent(), false);
                    updateVolumeStatusOutSide(calculateVolumePercent());
                    invalidate();
                    requestLayout();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like up, so an interrupted drag still reports its final
                    // position.
                    float volume = calculateVolumePercent();
                    updateVolumeStatus(volume, false);
                    updateVolumeStatusOutSide(volume);

                    Bundle args = new Bundle();
                    args.putFloat("volume", volume);
                    EventBus.getDefault().post(
                            new StatIncreaseEvent(LayoutStatus.OBSERVER
                                    .equals(layoutStatus) ? "observing_change_volume"
                                    : "talking_change_volume"));
                    actionListener
                            .onUserAction(205,
                                    args);
                    break;
                default:
                    break;
            }
            // Returning false lets the view's own onTouchEvent handle each event as well.
            return false;
        }
    };

    /**
     * Picks the icon from fixed thresholds: ≤0.01 closed, <0.3 low, <0.7 mid, otherwise high. It
     * sets the fill's top margin to (1 − percent) × bgHeight + bgTopMargin. With reset it also
     * moves the handle to round(bgHeight × (1 − percent)). Example: percent 0.5, bg height 200, bg
     * margin 20 → fill 120, handle 100. Drag callers pass false because the finger already placed
     * the handle.
     */
    private void updateVolumeStatus(float percent, boolean reset) {
        if (percent <= 0.01) {
            ringSoundView.setImageResource(R.drawable.ic_toolbar_ring_sound_close);
        } else if (percent < 0.3) {
            ringSoundView.setImageResource(R.drawable.ic_toolbar_ring_sound_low);
        } else if (percent < 0.7) {
            ringSoundView.setImageResource(R.drawable.ic_toolbar_ring_sound_mid);
        } else {
            ringSoundView.setImageResource(R.drawable.ic_toolbar_ring_sound_high);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ringVolumeView
                .getLayoutParams();
        params.topMargin = (int) ((1.0f - percent)
                * ringVolumeViewBg.getHeight())
                + ((RelativeLayout.LayoutParams) ringVolumeViewBg
                .getLayoutParams()).topMargin;

        LOGGER.info("updateVolumeStatus: percent "+percent+", topMargin "+params.topMargin);
        ringVolumeView.setLayoutParams(params);
        if (reset) {
            params = (RelativeLayout.LayoutParams) ringControlView
                    .getLayoutParams();
            params.topMargin = Math.round(ringVolumeViewBg.getHeight()
                    * (1.0f - percent));
            ringControlView.setLayoutParams(params);
        }
    }

    /**
     * Mirrors the same thresholds onto the buzzer button. With oldVersin the icon set by
     * setBuzzerViewState is kept.
     */
    private void updateVolumeStatusOutSide(float percent) {
        if (!oldVersin) {
            if (percent <= 0.01) {
                mBuzzerBtn.setImageResource(R.drawable.ic_toolbar_ring_sound_close);
            } else if (percent < 0.3) {
                mBuzzerBtn
                        .setImageResource(R.drawable.ic_toolbar_ring_sound_low);
            } else if (percent < 0.7) {
                mBuzzerBtn.setImageResource(R.drawable.ic_toolbar_ring_sound_mid);
            } else {
                mBuzzerBtn
                        .setImageResource(R.drawable.ic_toolbar_ring_sound_high);
            }
        }
    }

    /**
     * The top of the track reads 1 and the bottom reads 0. Example: parent 300, handle 40 → travel
     * 260; margin 65 → (260 − 65) / 260 = 0.75.
     */
    private float calculateVolumePercent() {

        int height = ringControlParent.getHeight() - ringControlView.getHeight();
        float percent = (float) (height - ((RelativeLayout.LayoutParams) ringControlView
                .getLayoutParams()).topMargin) / height;
        return percent;
    }

    /**
     * Returns the coordinate the pan view moves to for a button. Left and up use the button's own
     * x or y. Right and down subtract the button's width or height, so the pan view stops one
     * button-size before that button's position. Any other button gives 0.
     */
    private float GetFeccBtnPositon(ImageButton button) {
        if (button == mFeccRightBtn) {
            return mFeccRightBtn.getX() - mFeccRightBtn.getWidth();
        } else if (button == mFeccLeftBtn) {
            return mFeccLeftBtn.getX();
        } else if (button == mFeccUpBtn) {
            return mFeccUpBtn.getY();
        } else if (button == mFeccDownBtn) {
            return mFeccDownBtn.getY() - mFeccDownBtn.getHeight();
        }
        return 0;
    }

    /**
     * Moves the pan view to the side over 100 ms and leaves it there while a long press lasts;
     * FeccPanTurnOrigin brings it back on release.
     */
    private void FeccPanTurnSide(ImageButton button) {
        ObjectAnimator animator = null;
        float xPosition = GetFeccBtnPositon(button);
        if (button == mFeccLeftBtn) {
            animator = ObjectAnimator.ofFloat(mFeccPanView, "x", xPosition);
        } else if (button == mFeccRightBtn) {
            animator = ObjectAnimator.ofFloat(mFeccPanView, "x", xPosition);
        } else if (button == mFeccUpBtn) {
            animator = ObjectAnimator.ofFloat(mFeccPanView, "y", xPosition);
        } else if (button == mFeccDownBtn) {
            animator = ObjectAnimator.ofFloat(mFeccPanView, "y",
                    xPosition);
        }
        if (animator != null) {
            animator.setDuration(100L);
            animator.start();
        }
    }

    /**
     * For a single tap, moves out to the side and back to the layout position (getLeft/getTop) in
     * one 200 ms animation.
     */
    private void FeccPanTurnPingPong(ImageButton button) {
        ObjectAnimator animator = null;
        float xPosition = GetFeccBtnPositon(button);
        if (button == mFeccLeftBtn) {
            animator = ObjectAnimator.ofFloat(mFeccPanView, "x",
                    mFeccPanView.getLeft(), xPosition, mFeccPanView.getLeft());
            animator.setDuration(200L);
        } else if (button == mFeccRightBtn) {
            animator = ObjectAnimator.ofFloat(mFeccPanView, "x",
                    mFeccPanView.getLeft(), xPosition, mFeccPanView.getLeft());
            animator.setDuration(200L);
        } else if (button == mFeccUpBtn) {
            animator = ObjectAnimator.ofFloat(mFeccPanView, "y",
                    mFeccPanView.getTop(), xPosition, mFeccPanView.getTop());
            animator.setDuration(200L);
        } else if (button == mFeccDownBtn) {
            animator = ObjectAnimator.ofFloat(mFeccPanView, "y",
                    mFeccPanView.getTop(), xPosition,
                    mFeccPanView.getTop());
            animator.setDuration(200L);
        }
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Runs separate x and y animators back to the layout position, so a pan moved on either axis
     * returns.
     */
    private void FeccPanTurnOrigin() {
        ObjectAnimator animator = null;
        float xPossition = mFeccPanView.getLeft();
        float yPossition = mFeccPanView.getTop();
        animator = ObjectAnimator.ofFloat(mFeccPanView, "x", xPossition);
        animator.setDuration(100L);
        animator.start();
        animator = ObjectAnimator.ofFloat(mFeccPanView, "y", yPossition);
        animator.setDuration(100L);
        animator.start();
    }

    /**
     * Each button gets a long-press command and a single-tap command, in that order.
     */
    private void initFeccEventListeners() {
        createFeccBtnGestureDetector(mFeccLeftBtn,
                12,
                15);
        createFeccBtnGestureDetector(mFeccRightBtn,
                13,
                16);
        createFeccBtnGestureDetector(mFeccUpBtn,
                20, 22);
        createFeccBtnGestureDetector(mFeccDownBtn,
                21,
                23);

        createFeccPanGestureDetector(mFeccControl, mFeccPanView);
    }

    /**
     * The detector sees every event first. Each release it does not consume ends with
     * FeccPanTurnOrigin and command 14. Returning true for every event keeps the button receiving
     * the rest of the gesture.
     */
    private void createFeccBtnGestureDetector(final ImageButton feccButton,
                                              final int actionTurn, final int actionStep) {
        final GestureDetector mGestureDetector = new GestureDetector(
                feccButton.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                sendFeccCommand(actionTurn);
                FeccPanTurnSide(feccButton);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                sendFeccCommand(actionStep);
                FeccPanTurnPingPong(feccButton);
                return true;
            }

        });

        feccButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        FeccPanTurnOrigin();
                        sendFeccCommand(14);
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Works as a joystick: the vector from the big circle's centre to the finger selects a command
     * by its dominant axis and sign, if that axis is enabled. The small circle follows the finger,
     * scaled back to radius bigRadius − smallRadius − 1. Example: big width 200 → R 100, small 40
     * → r 20, limit 79; a touch at (190,100) gives dx 90 > 79 → x = 79·90/90 + 100 = 179, small x
     * 159, command 13.
     */
    private void createFeccPanGestureDetector(final View feccBigCircle,
                                              final ImageView feccSmallCircle) {
        // Marks the big circle long-clickable so it reports itself as consuming touches.
        feccBigCircle.setLongClickable(true);

        feccBigCircle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() < 1)
                            break;
                        int bigRadius = feccBigCircle.getWidth() / 2;
                        int smallRadius = feccSmallCircle.getWidth() / 2;
                        float dragX = event.getX(0);
                        float dragY = event.getY(0);
                        float existDragX = dragX - bigRadius;
                        float existDragY = dragY - bigRadius;
                        float absDragX = Math.abs(existDragX);
                        float absDragY = Math.abs(existDragY);
                        double distance = Math.sqrt(existDragX * existDragX
                                + existDragY * existDragY);
                        double dragXReady = (bigRadius - smallRadius - 1)
                                * existDragX / (float) distance + bigRadius;
                        double dragYReady = (bigRadius - smallRadius - 1)
                                * existDragY / (float) distance + bigRadius;
                        // A command goes out on every move event, not only when the direction
                        // changes. sendFeccCommand adds the axis-switch prefix when needed.
                        if (dragX > bigRadius && absDragX > absDragY
                                && feccHorizontalControl) {
                            sendFeccCommand(13);
                        } else if (dragX < bigRadius && absDragX > absDragY
                                && feccHorizontalControl) {
                            sendFeccCommand(12);
                        } else if (dragY > bigRadius && absDragY > absDragX
                                && feccVerticalControl) {
                            sendFeccCommand(21);
                        } else if (dragY < bigRadius && absDragY > absDragX
                                && feccVerticalControl) {
                            sendFeccCommand(20);
                        }
                        // keep the small circle inside the big one
                        if (distance > bigRadius - smallRadius - 1) {
                            if (feccHorizontalControl)
                                feccSmallCircle
                                        .setX((float) (dragXReady - smallRadius));
                            if (feccVerticalControl) {
                                feccSmallCircle
                                        .setY((float) (dragYReady - smallRadius));
                            }
                        } else {
                            if (feccHorizontalControl)
                                feccSmallCircle.setX(dragX - smallRadius);
                            if (feccVerticalControl)
                                feccSmallCircle.setY(dragY - smallRadius);
                        }
                        invalidate();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    // A second finger lifting ends the joystick gesture too. The pan view returns,
                    // and 14 then 24 are sent.
                    case MotionEvent.ACTION_POINTER_UP:
                        FeccPanTurnOrigin();
                        sendFeccCommand(14);
                        sendFeccCommand(24);
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Inserts a prefix when the axis changes: going from 20/21 to 12/13 reports 24 first, and
     * going from 12/13 to 20/21 reports 14 first. Then it records and reports the command.
     * Example: last 21, new 13 → 24, then 13. Other codes pass straight through and become the
     * last command.
     */
    private void sendFeccCommand(int command) {
        if (command == 12
                || command == 13) {
            if (lastFeccCommand == 20
                    || lastFeccCommand == 21) {
                actionListener
                        .onUserAction(
                                24,
                                null);
            }
        } else if (command == 20
                || command == 21) {
            if (lastFeccCommand == 12
                    || lastFeccCommand == 13) {
                actionListener
                        .onUserAction(
                                14,
                                null);
            }
        }
        lastFeccCommand = command;
        actionListener
                .onUserAction(lastFeccCommand, null);
    }

    /**
     * Reports action 5 and resets the icon at once. The recording flag stays true until
     * setRecordingState reports idle.
     */
    private void stopRecordingVideo() {

        actionListener.onUserAction(
                5, null);
        updateButtonState(ibRecordingBtn, R.drawable.ic_toolbar_recording,
                false);
    }

    private View switchVertical;
    private ViewGroup toolbarTopLayoutGroup;
    private TextView mBuzzerTv;
    /**
     * Entry point that inflates the layout on its first call. It re-runs refreshUI even when the
     * status is unchanged, so a repeat call re-applies visibility. status must not be null, since
     * switching on a null enum in refreshUI throws NullPointerException.
     */
    public void setLayoutStatus(LayoutStatus status) {
        LOGGER.info("setLayoutStatus: status "+status+", layoutStatus "+layoutStatus);
        if (rootView == null) {
            initToolbarButtons();
        }
        if (status == layoutStatus) {
            refreshUI();
            return;
        }
        layoutStatus = status;
        refreshUI();
        invalidate();
    }

    /**
     * Exactly one helper gets true. openSvc2APP and openSvc2HARD do nothing when passed false, so
     * only openObserverUI actually hides anything.
     */
    private void refreshUI() {
        switch (layoutStatus) {
            case SVC_OR_HARD:
                openObserverUI(false);
                openSvc2APP(false);
                openSvc2HARD(true);
                break;
            case P2P_NO_HARD:
                openObserverUI(false);
                openSvc2APP(true);
                openSvc2HARD(false);
                break;
            case OBSERVER:
                openObserverUI(true);
                openSvc2APP(false);
                openSvc2HARD(false);
                break;
        }
    }

    /**
     * When isPublicNemo is set, the observer view hides the vertical switch and the mute layout.
     * The top group is hidden and add-other is disabled while observing.
     */
    private void openObserverUI(boolean open) {
        if (open) {
            switchVertical.setVisibility(isPublicNemo ? View.GONE : View.VISIBLE);
            watchTransferCallView.setVisibility(View.VISIBLE);
            muteLayout.setVisibility(isPublicNemo ? View.GONE : View.VISIBLE);

            toolbarTopLayoutGroup.setVisibility(View.GONE);
            rlAddOtherBtn.setEnabled(false);

        } else {
            watchTransferCallView.setVisibility(View.GONE);
            switchVertical.setVisibility(View.GONE);
            muteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as openSvc2HARD except that the buzzer button is disabled here.
     */
    private void openSvc2APP(boolean open) {
        if (open) {
            toolbarTopLayoutGroup.setVisibility(View.VISIBLE);
            rlAddOtherBtn.setEnabled(true);

            rlBuzzerBtn.setEnabled(false);
        }
    }

    private void openSvc2HARD(boolean open) {
        if (open) {
            toolbarTopLayoutGroup.setVisibility(View.VISIBLE);
            rlAddOtherBtn.setEnabled(true);

            rlBuzzerBtn.setEnabled(true);
        }
    }

    /**
     * Shown only when requested and FECC is supported. INVISIBLE rather than GONE keeps the
     * control's space in the layout.
     */
    public void setFECCButtonVisible(boolean isVisible) {
        if (mFeccControl != null) {
            mFeccControl.setVisibility((isVisible && mSupportFECC) ? View.VISIBLE : View.INVISIBLE);
            LOGGER.info("setFECCButtonVisible "+mFeccControl.getVisibility());
        }
    }

    /**
     * Like the other enable setters below, this dims the view to alpha 0.2 when disabled and skips
     * it when it is not yet inflated.
     */
    public void setAudioOnlyButtonEnable(boolean enable) {
        if (mAudioOnlyBtnView != null) {
            if (enable) {
                mAudioOnlyBtnView.setAlpha(1.0f);
            } else {
                mAudioOnlyBtnView.setAlpha(0.2f);
            }
            mAudioOnlyBtnView.setEnabled(enable);
        }
    }

    public void setSwitchSpeakerButtonEnable(boolean enable) {
        if (mSwitchSpeakerLayout != null) {
            if (enable) {
                mSwitchSpeakerLayout.setAlpha(1.0f);
            } else {
                mSwitchSpeakerLayout.setAlpha(0.2f);
            }
            mSwitchSpeakerLayout.setEnabled(enable);
        }
    }

    public void setRecordButtonEnable(boolean enable) {
        if (rlRecordingBtn != null) {
            // Public mode keeps recording dimmed and disabled whatever enable says, so
            // setPublicNemo should come before this call.
            if (enable && !isPublicNemo) {
                rlRecordingBtn.setAlpha(1.0f);
            } else {
                rlRecordingBtn.setAlpha(0.2f);
            }
            rlRecordingBtn.setEnabled(enable && !isPublicNemo);
        }
    }

    public void setCaptureButtonEnable(boolean enable) {
        if (rlCaptureBtn != null) {
            if (enable) {
                rlCaptureBtn.setAlpha(1.0f);
            } else {
                rlCaptureBtn.setAlpha(0.2f);
            }
            rlCaptureBtn.setEnabled(enable);
        }
    }

    public void setAddotherButtonEnable(boolean enable) {
        if (rlAddOtherBtn != null) {
            if (enable) {
                rlAddOtherBtn.setAlpha(1.0f);
            } else {
                rlAddOtherBtn.setAlpha(0.2f);
            }
            rlAddOtherBtn.setEnabled(enable);
        }
    }

    public void setSwitchCameraButtonEnable(boolean enable) {
        if (mSwitchCameraLayout != null) {
            if (enable) {
                mSwitchCameraLayout.setAlpha(1.0f);
            } else {
                mSwitchCameraLayout.setAlpha(0.2f);
            }
            mSwitchCameraLayout.setEnabled(enable);
        }
    }

    public void setBuzzerButtonEnable(boolean enable) {
        LOGGER.info("setBuzzerButtonEnable: status "+enable);

        if (rlBuzzerBtn != null) {
            if (enable) {
                rlBuzzerBtn.setAlpha(1.0f);
                // While the ring panel is open, enabling re-reports 204, and disabling drops back
                // to the first toolbar.
                if(mToolbar_state == TOOL_BAR_STATE_RING) {
                    actionListener.onUserAction(204, null);
                }
            } else {
                rlBuzzerBtn.setAlpha(0.2f);
                if(mToolbar_state == TOOL_BAR_STATE_RING) {
                    showFirstToolbar(true, true);
                }
            }
            rlBuzzerBtn.setEnabled(enable);
        }
    }

    public void setTopAreaVisible(boolean isVisible) {
        if (mTopAreaLayout != null) {
            mTopAreaLayout.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * FECC is supported but neither horizontal nor vertical control is enabled.
     *
     * @return boolean
     */
    private boolean isLiteModel() {
        return !feccHorizontalControl && !feccVerticalControl
                && mSupportFECC;
    }

    /**
     * Stores the axis flags, then hides the control when FECC is unsupported or no axis is
     * enabled. The control is shown only when the right action layout is visible and audio-only is
     * off. With vertical control only, left and right get disabled backgrounds; without vertical
     * control, up and down are GONE.
     */
    public void setFeccTiltControl(boolean horizontalControl,
                                   boolean verticalControl) {
        this.feccHorizontalControl = horizontalControl;
        this.feccVerticalControl = verticalControl;
        if (!mSupportFECC && mFeccControl != null) {
            mFeccControl.setVisibility(View.INVISIBLE);
            return;
        }
        if (!feccVerticalControl && !feccHorizontalControl) {
            if (mFeccControl != null) {
                mFeccControl.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (toolbarRightLayoutAction.getVisibility() == View.VISIBLE) {
            if (!mAudioOnly && mFeccControl != null) {
                mFeccControl.setVisibility(View.VISIBLE);
            }
        }

        boolean liteModel = isLiteModel();
        if (liteModel && mFeccControl != null) {
            mFeccControl.setVisibility(View.INVISIBLE);
            return;
        }

        if (feccVerticalControl && !feccHorizontalControl) {
            if (mFeccLeftBtn != null) {
                mFeccLeftBtn.setBackgroundResource(R.drawable.fecc_left_disabled);
            }
            if (mFeccRightBtn != null) {
                mFeccRightBtn.setBackgroundResource(R.drawable.fecc_right_disabled);
            }
        } else {
            if (mFeccLeftBtn != null) {
                mFeccLeftBtn.setBackgroundResource(R.drawable.fecc_left);
            }
            if (mFeccRightBtn != null) {
                mFeccRightBtn.setBackgroundResource(R.drawable.fecc_right);
            }
        }

        if (feccHorizontalControl) {
            if (mFeccLeftBtn != null) {
                mFeccLeftBtn.setVisibility(View.VISIBLE);
            }
            if (mFeccRightBtn != null) {
                mFeccRightBtn.setVisibility(View.VISIBLE);
            }
        }
        if (feccVerticalControl) {
            if (mFeccUpBtn != null) {
                mFeccUpBtn.setVisibility(View.VISIBLE);
            }
            if (mFeccDownBtn != null) {
                mFeccDownBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFeccUpBtn != null) {
                mFeccUpBtn.setVisibility(View.GONE);
            }
            if (mFeccDownBtn != null) {
                mFeccDownBtn.setVisibility(View.GONE);
            }
        }
        // requestLayout only schedules a new layout pass, so the sizes logged next come from the
        // previous pass.
        mFeccControlBg.requestLayout();
        LOGGER.info("bg2 width = " + mFeccControlBg.getWidth() + " height = "
                + mFeccControlBg.getHeight());
        LOGGER.info("onFECC isLiteMode " + liteModel);
        if (liteModel) {
            if (mFeccLeftBtn != null) {
                mFeccLeftBtn.setVisibility(View.VISIBLE);
                mFeccLeftBtn.setBackgroundResource(R.drawable.fecc_left_disabled);
            }
            if (mFeccRightBtn != null) {
                mFeccRightBtn.setVisibility(View.VISIBLE);
                mFeccRightBtn.setBackgroundResource(R.drawable.fecc_right_disabled);
            }

            if (mFeccControl != null) {
                mFeccControl.setEnabled(false);
            }
            if (mFeccPanView != null) {
                mFeccPanView.setImageResource(R.drawable.toolbar_fecc_pan_disable);
            }
        } else {
            if (mFeccControl != null) {
                mFeccControl.setEnabled(true);
            }
            if (mFeccPanView != null) {
                mFeccPanView.setImageResource(R.drawable.toolbar_fecc_pan);
            }
        }
    }

    public void setRecordingState(RecordingState recordingState) {
        // A null state is ignored and leaves the button as it was.
        if (recordingState == null) {
            return;
        }
        L.i("FISH_UI", "Toolbar setRecordingState recordingState "
                + recordingState);
        if (rlRecordingBtn != null) {
            // Undoes the disable from the click handler. States other than acting, starting and
            // idle leave the icon and flag unchanged.
            rlRecordingBtn.setEnabled(true);
            switch (recordingState) {
                case RECORDING_STATE_ACTING:
                case RECORDING_STATE_STARTING: {
                    updateButtonState(ibRecordingBtn,
                            R.drawable.ic_toolbar_recording_ing, true);
                    recording = true;
                }
                break;
                case RECORDING_STATE_IDLE:
                    updateButtonState(ibRecordingBtn,
                            R.drawable.ic_toolbar_recording, false);
                    recording = false;
                default:
                    break;
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Only the icon differs between the two states; the text and colour are set the same way both
     * times.
     */
    private void setAudioOnlyState(boolean checked) {
        LOGGER.info("setAudioOnlyState: "+checked);
        if (checked) {
            updateButtonState(mAudioOnlyBtn,
                    R.drawable.ic_toolbar_audio_only_pressed, checked);
            mAudioOnlyBtnText.setText(R.string.button_audio_only_mute);
            mAudioOnlyBtnText.setTextColor(getResources().getColor(
                    R.color.valvirex_white));
        } else {
            updateButtonState(mAudioOnlyBtn,
                    R.drawable.ic_toolbar_audio_only, checked);
            mAudioOnlyBtnText.setText(R.string.button_audio_only_mute);
            mAudioOnlyBtnText.setTextColor(getResources().getColor(
                    R.color.valvirex_white));
        }
    }
    public void setShareImageButtonEnable(boolean enable) {
    }

    public void setWhiteboardButtonEnable(boolean enable) {
    }

    public void setWhiteboardState(boolean on) {
    }

    public void setHandupViewVisibility(boolean visibility) {
    }
    public void setShareContentImageStatus(boolean isSelected) {
    }

    /**
     * The pressed icon marks speaker mode on.
     */
    public void setToolbarSpeakerOnState(boolean checked) {
        if (checked) {
            updateButtonState(mSwitchSpeakerBtn,
                    R.drawable.ic_svc_toolbar_switch_speaker_pressed, checked);
        } else {
            updateButtonState(mSwitchSpeakerBtn,
                    R.drawable.ic_svc_toolbar_switch_speaker, checked);
        }
    }

    public boolean getMuteState() {
        return muteAudioState.get();
    }

    /**
     * Stores the state even before inflation; initToolbarButtons re-applies it once mMuteBtn
     * exists.
     */
    public void setMuteState(boolean muteState) {
        muteAudioState.set(muteState);
        if (muteState) {
            updateButtonState(mMuteBtn, R.drawable.ic_toolbar_mic_muted, false);
        } else {
            updateButtonState(mMuteBtn, R.drawable.ic_toolbar_mic, true);
        }
    }

    public void setMicMuteViewVisibility(boolean visibility) {
        mMicMuteView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Sets the image only when the view exists, so calls made before inflation have no visible
     * effect.
     */
    private void updateButtonState(ImageView ibImageView, int resource,
                                   boolean status) {
        if (ibImageView != null) {
            ibImageView.setImageResource(resource);
        }
    }

    public boolean getMuteVideoState() {
        return muteVideoState.get();
    }

    public void setMuteVideoState(boolean muteState) {
        muteVideoState.set(muteState);
    }

    public boolean getBuzzerState() {
        return mBuzzerState.get();
    }

    public void setBuzzerState(boolean muteState) {
        mBuzzerState.set(muteState);
    }

    /**
     * The close listener hides the view, clears its data and reports 102. The view starts
     * invisible until the stats debug button shows it.
     */
    public void initStatisticsController(CallStatisticsView statsView) {
        mStatisticsView = statsView;
        mStatisticsView.setOnCloseListener(v -> {
            mStatisticsView.setVisibility(View.INVISIBLE);
            mStatisticsView.clearData();
            actionListener
                    .onUserAction(102, null);
            return;
        });
        mStatisticsView.setVisibility(View.INVISIBLE);
    }

    public CallStatisticsView getStatisticsView() {
        return mStatisticsView;
    }

    /**
     * Same pattern as the statistics view, with 104 reported on close.
     */
    public void initRosterController(CallRosterView rosterView) {
        mRosterView = rosterView;
        mRosterView.setOnCloseListener(v -> {
            mRosterView.setVisibility(View.INVISIBLE);
            actionListener
                    .onUserAction(104, null);
        });
        mRosterView.setVisibility(View.INVISIBLE);
    }

    public CallRosterView getRosterView() {
        return mRosterView;
    }

    /**
     * isBatterChange true makes setVisible go straight to hidden from the ring state instead of
     * returning to the first toolbar. Then the shutter player is released.
     */
    public void destroy() {
        setVisible(false, true, false);
        if (shootMP != null) {
            shootMP.release();
            shootMP = null;
        }
    }

    /**
     * Plays only when the notification stream volume is not zero. MediaPlayer.create can return
     * null, so the player is checked before use and creation is tried again on the next capture.
     */
    private void shootSound() {
        AudioManager meng = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (meng == null) {
            return;
        }

        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        if (volume != 0) {
            if (shootMP == null)
                shootMP = MediaPlayer.create(getContext(), Uri.parse("/system/media/audio/ui/camera_click.ogg"));
            if (shootMP != null)
                shootMP.start();
        }
    }

    private VideoGroupView mVideoGroupView;
    public void setVideoGroupView(VideoGroupView view) {
        mVideoGroupView = view;
    }

    private boolean isPublicNemo;

    public boolean isPublicNemo() {
        return isPublicNemo;
    }

    public void setPublicNemo(boolean isPublicNemo) {
        this.isPublicNemo = isPublicNemo;
    }

    public boolean ismAudioOnly() {
        return mAudioOnly;
    }

    public boolean isSpeakerMode() {
        return mSpeakerModeState;
    }

    /**
     * Both helpers write to views found by initToolbarButtons, so this must run after inflation.
     */
    public void updateTimeAndBattery(float bat) {
        updateTimeClick();
        updateBattery(bat);
    }

    private void updateTimeClick() {
        String clockTime = sdf.format(new Date(System.currentTimeMillis()));
        tvTimeClock.setText(clockTime);
        tvTimeClock1.setText(clockTime);
    }

    /**
     * Shows the battery level as a fraction; from 0.98 up the full icon is shown.
     *
     * @param bat battery fraction, negative values count as 0
     */
    private void updateBattery(float bat) {
        LOGGER.info("updateBattery: percent" + bat);
        if (bat < 0) {
            bat = 0;
        }
        if (bat >= 0.98) {
            ivBatteryHalf.setVisibility(GONE);
            ivBatteryFull.setVisibility(VISIBLE);
            ivBatteryHalf1.setVisibility(GONE);
            ivBatteryFull1.setVisibility(VISIBLE);
        } else {

            ViewGroup.LayoutParams fullParams = ivBatteryFull.getLayoutParams();
            ivBatteryHalf.setVisibility(VISIBLE);
            ivBatteryFull.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = ivBatteryHalf.getLayoutParams();
            // Scales from the full icon's LayoutParams width, so that width must be a fixed pixel
            // value: e.g. 40 px at 0.5 gives 20 px. The same is done for the second battery pair.
            layoutParams.width = (int) (fullParams.width * bat);
            ivBatteryHalf.setLayoutParams(layoutParams);

            fullParams = ivBatteryFull1.getLayoutParams();
            ivBatteryHalf1.setVisibility(VISIBLE);
            ivBatteryFull1.setVisibility(GONE);
            layoutParams = ivBatteryHalf1.getLayoutParams();
            layoutParams.width = (int) (fullParams.width * bat);
            ivBatteryHalf1.setLayoutParams(layoutParams);

        }
    }

    /**
     * One of the three TOOL_BAR_STATE values. It starts hidden.
     */
    private int mToolbar_state = TOOL_BAR_STATE_HIDE;
    /**
     * Chooses between the old buzzer behaviour, which reports 17 directly, and the ring panel.
     */
    private boolean oldVersin;

    public boolean getVisible() {
        return mToolbar_state != TOOL_BAR_STATE_HIDE;
    }

    /**
     * Showing makes the view visible and opens the first toolbar only from the hidden state.
     * Hiding from FIRST slides it out. Hiding from RING closes the panel and, unless
     * isBatterChange, returns to the first toolbar instead of hiding. Example: RING,
     * setVisible(false, false, true) → FIRST; a second call → hidden.
     */
    public void setVisible(boolean isVisible, boolean isBatterChange, boolean animation) {
        if (isVisible) {
            setVisibility(VISIBLE);
            if (mToolbar_state == TOOL_BAR_STATE_HIDE) {
                showFirstToolbar(true, animation);
            }
        } else {
            switch (mToolbar_state) {
                case TOOL_BAR_STATE_FIRST:
                    showFirstToolbar(false, animation);
                    break;
                case TOOL_BAR_STATE_RING:
                    showSecondToolbar(false);
                    if (!isBatterChange) {
                        showFirstToolbar(true, animation);
                        return;
                    }
                // RING with isBatterChange true falls through to here and on to the full hide.
                default:
                    break;
            }
            // hideSelf starts before the state becomes HIDE. Its end callback checks the state 500
            // ms later, when it is HIDE unless the toolbar was shown again.
            hideSelf();
            mToolbar_state = TOOL_BAR_STATE_HIDE;
        }
    }

    /**
     * The right action layout moves only when animation is true. Only the show branch sets the
     * state; after a hide the caller sets it.
     */
    private void showFirstToolbar(boolean isShow, boolean animation) {
        if (isShow) {
            showTopLayout();
            if (!mAudioOnly) {
                showFeccControl();
            }
            if (layoutStatus == LayoutStatus.OBSERVER) {
                showBottomControl();
            }
            if (mToolbar_state == TOOL_BAR_STATE_RING) {
                showSecondToolbar(false);
            }
            if (animation) {
                showRightLayout();
            }
            mToolbar_state = TOOL_BAR_STATE_FIRST;
        } else {
            hideTopLayout();
            hideFeccControl();
            if (layoutStatus == LayoutStatus.OBSERVER) {
                hideBottomControl();
            }
            if (animation) {
                hideRightLayout();
            }
        }
    }

    /**
     * Opening from FIRST slides the first toolbar out before the ring panel comes in. Closing
     * leaves the state to the caller.
     */
    private void showSecondToolbar(boolean isVisible) {
        LOGGER.info("showSecondToolbar: visible "+isVisible+", mToolbar_state "+mToolbar_state);
        if (isVisible) {
            if (mToolbar_state == TOOL_BAR_STATE_FIRST) {
                showFirstToolbar(false, true);
            }
            showRingLayout();
            mToolbar_state = TOOL_BAR_STATE_RING;
        } else {
            hideRingLayout();
        }

    }

    /**
     * Fades the whole toolbar out over 500 ms and sets GONE only if the state is still HIDE at the
     * end, so a show during the fade keeps it visible.
     */
    private void hideSelf() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (mToolbar_state == TOOL_BAR_STATE_HIDE) {
                    clearAnimation();
                    setVisibility(GONE);
                }
            }
        });
        startAnimation(animation);
    }

    /**
     * Starts the slide at minus its bottom coordinate, so it begins fully above the top edge.
     */
    private void showTopLayout() {
        if (toolbarTopLayout == null) {
            return;
        }
        int Y = -toolbarTopLayout.getBottom();
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, Y, 0);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                toolbarTopLayout.clearAnimation();
                toolbarTopLayout.setVisibility(VISIBLE);
            }
        });
        toolbarTopLayout.setVisibility(VISIBLE);
        toolbarTopLayout.startAnimation(animation);
    }

    private void hideTopLayout() {
        if (toolbarTopLayout == null) {
            return;
        }
        int Y = -toolbarTopLayout.getBottom();
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0, Y);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                toolbarTopLayout.clearAnimation();
                toolbarTopLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Stays visible during the slide-out and becomes INVISIBLE only when the animation ends.
        toolbarTopLayout.setVisibility(VISIBLE);
        toolbarTopLayout.startAnimation(animation);
    }

    private void showBottomControl() {
        if(watchTransferCallView == null){
            return;
        }
        // A disabled transfer view is not shown again.
        if(!watchTransferCallView.isEnabled()){
            return;
        }
        watchTransferCallView.setVisibility(VISIBLE);
    }

    private void hideBottomControl() {
        if(watchTransferCallView == null){
            return;
        }
        if(watchTransferCallView.getVisibility() == View.INVISIBLE){
            return;
        }
        watchTransferCallView.setVisibility(INVISIBLE);
    }

    /**
     * The guards match setFeccTiltControl: no support or no enabled axis leaves the control
     * invisible without animating.
     */
    private void showFeccControl() {
        if(mFeccControl == null) {
            return;
        }

        if(!mSupportFECC) {
            mFeccControl.setVisibility(View.INVISIBLE);
            return;
        }

        if(!feccVerticalControl && !feccHorizontalControl) {
            mFeccControl.setVisibility(View.INVISIBLE);
            return;
        }
        LOGGER.info("showFeccControl");
        AlphaAnimation animation = new AlphaAnimation(0.0f,1.0f);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                mFeccControl.setVisibility(VISIBLE);

            }
        });
        mFeccControl.clearAnimation();
        mFeccControl.setVisibility(VISIBLE);
        mFeccControl.startAnimation(animation);

    }

    private void hideFeccControl() {
        if (mFeccControl == null) {
            return;
        }
        if(!mSupportFECC) {
            mFeccControl.setVisibility(View.INVISIBLE);
            return;
        }
        // An already invisible control is left alone, so it is not shown and faded out again.
        if (mFeccControl.getVisibility() == View.INVISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f,0.0f);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                mFeccControl.setVisibility(INVISIBLE);

            }
        });
        mFeccControl.clearAnimation();
        mFeccControl.setVisibility(VISIBLE);
        mFeccControl.startAnimation(animation);
    }

    /**
     * Slides in from one full width to the right.
     */
    private void showRightLayout() {
        if (toolbarRightLayoutAction == null) {
            return;
        }

        int X = toolbarRightLayoutAction.getWidth();
        TranslateAnimation animation = new TranslateAnimation(X, 0f, 0, 0f);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                toolbarRightLayoutAction.clearAnimation();
                toolbarRightLayoutAction.setVisibility(VISIBLE);
            }
        });
        toolbarRightLayoutAction.clearAnimation();
        toolbarRightLayoutAction.setVisibility(VISIBLE);
        toolbarRightLayoutAction.startAnimation(animation);
    }

    private void hideRightLayout() {
        if (toolbarRightLayoutAction == null) {
            return;
        }
        int X = toolbarRightLayoutAction.getWidth();
        TranslateAnimation animation = new TranslateAnimation(0f, X, 0, 0f);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                toolbarRightLayoutAction.clearAnimation();
                toolbarRightLayoutAction.setVisibility(View.INVISIBLE);
            }
        });
        toolbarRightLayoutAction.clearAnimation();
        toolbarRightLayoutAction.setVisibility(VISIBLE);
        toolbarRightLayoutAction.startAnimation(animation);
    }

    /**
     * The 200 ms start offset overlaps the 300 ms slide-out of the action layout that
     * showSecondToolbar starts just before. Afterwards the slider is placed from remoteVolume.
     */
    private void showRingLayout() {
        if (toolbarRightLayoutRing == null) {
            return;
        }
        int X = toolbarRightLayoutRing.getWidth();
        TranslateAnimation animation = new TranslateAnimation(X, 0f, 0, 0f);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        animation.setStartOffset(200L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                toolbarRightLayoutRing.clearAnimation();
                toolbarRightLayoutRing.setVisibility(VISIBLE);
            }
        });
        toolbarRightLayoutRing.clearAnimation();
        toolbarRightLayoutRing.setVisibility(VISIBLE);
        toolbarRightLayoutRing.startAnimation(animation);
        updateVolumeStatus(remoteVolume, true);
        updateVolumeStatusOutSide(remoteVolume);
    }

    private void hideRingLayout() {
        if (toolbarRightLayoutRing == null) {
            return;
        }
        int X = toolbarRightLayoutRing.getWidth();
        TranslateAnimation animation = new TranslateAnimation(0f, X, 0, 0f);
        animation.setDuration(ANIMATION_DURATION_HIDE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                toolbarRightLayoutRing.clearAnimation();
                toolbarRightLayoutRing.setVisibility(INVISIBLE);

            }
        });
        toolbarRightLayoutRing.clearAnimation();
        toolbarRightLayoutRing.setVisibility(VISIBLE);
        toolbarRightLayoutRing.startAnimation(animation);
    }

    /**
     * obj must be a RemoteVolume, or the cast throws. Only acknowledged values are stored. The UI
     * and statistics events update only while the ring panel is open, and later openings read the
     * stored value.
     */
    public void setRemoteVolumeUi(Object obj, CallMode callMode) {
        LOGGER.info("setRemoteVolumeUi: "+obj);
        if (obj == null) {
            return;
        }
        RemoteVolume remoteVolume = (RemoteVolume) obj;
        if (remoteVolume.isAck()) {
            this.remoteVolume = remoteVolume.getVolume();
            if(mToolbar_state == TOOL_BAR_STATE_RING) {
                updateVolumeStatus(this.remoteVolume, true);
                updateVolumeStatusOutSide(this.remoteVolume);
                if (callMode == CallMode.CallMode_Observer) {
                    EventBus.getDefault().post(
                            new StatEvent("adjust_far_remote_volume_observer",
                                    new String[] { "" + this.remoteVolume }));
                }
                if (callMode == CallMode.CallMode_AudioVideo) {
                    EventBus.getDefault().post(
                            new StatEvent("adjust_far_remote_volume_audiovideo",
                                    new String[] { "" + this.remoteVolume }));
                }
            }
        }
    }

    /**
     * Returns 0 before inflation, and also before the first measure pass.
     */
    public int getToolbarTopLayoutWidth() {
        if (toolbarTopLayout == null) {
            return 0;
        }
        return toolbarTopLayout.getMeasuredWidth();
    }

    /**
     * The click handler reads the flag, so it takes effect even before inflation; the buzzer
     * visuals update only once the views exist.
     */
    public void setOldVersin(boolean oldVersin) {
        this.oldVersin = oldVersin;
        setBuzzerViewState(oldVersin);
    }

    /**
     * With the new behaviour, the buzzer icon shows the current remote volume level.
     */
    private void setBuzzerViewState(boolean oldVersin){
        if (mBuzzerBtn == null || mBuzzerTv == null) {
            return;
        }
        if (oldVersin) {
            mBuzzerBtn.setImageResource(R.drawable.ic_toolbar_buzzer);
            mBuzzerTv.setText(R.string.button_text_buzzer);
        } else {
            updateVolumeStatusOutSide(remoteVolume);
            mBuzzerTv.setText(R.string.button_text_buzzer_voice);
        }
    }
	
}
