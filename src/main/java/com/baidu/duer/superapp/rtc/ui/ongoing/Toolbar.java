/*
 * Drives the in-call control bar: it inflates a landscape layout into itself, wires each button to
 * a click handler, and reports user choices to a UserActionListener as integer action codes with
 * optional Bundles. setViewStatus is the entry point: it inflates once through initLayout, then
 * applyViewStatus shows either the button group or the observer overlays for the chosen
 * ViewStatus. toolbarState (hidden, normal, volume) is shared by setToolbarVisible,
 * setVolumeBarVisible and switchToolbarMode. Together they slide the observer overlays and the
 * remote-volume panel in and out, and fade the whole bar out. Mute, video, buzzer and speaker
 * flags live here and are mostly changed by callers through the set…State methods; most click
 * handlers only report the requested change.
 */
package com.baidu.duer.superapp.rtc.ui.ongoing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload;
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper;
import com.baidu.duer.superapp.rtc.viewmodel.RtcCallConfereeViewModel;
import com.obvovik.call.R;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.call2.ScreenUtil;
import app.crypto2.WhiteBoardManager;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import com.valvirex.vulture.business.call.view.UserActionListener;

import logging.Logger2;

import analytics.Analytics;

/**
 * Every view field stays null until initLayout has run, and initLayout is first reached through
 * setViewStatus. Methods that use those fields without a null check therefore need setViewStatus
 * to have been called first. Animations and ViewModel lookup cast the context to Activity and
 * FragmentActivity, so the bar must be hosted in a FragmentActivity.
 */
public class Toolbar extends RelativeLayout {

    /**
     * applyViewStatus maps these values as follows: COMMON shows every button in the group except
     * volume and buzzer; SIMPLE shows only the end-call button; HARD_WITH_BUZZER shows every
     * button; OBSERVER hides the group and shows the two observer overlays.
     */
    public enum ViewStatus {
        STATUS_COMMON,
        STATUS_SIMPLE,
        STATUS_HARD_WITH_BUZZER,
        OBSERVER,
    }

    /**
     * toolbarState holds one of these three values. It is HIDDEN once setToolbarVisible(false)
     * starts the fade, NORMAL after switchToolbarMode(true), and VOLUME while the remote-volume
     * panel is open.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_VOLUME = 2;

    /**
     * Durations are in milliseconds and are used by the slide animations; the fade-out sets its
     * own 500 ms.
     */
    public static final int ANIMATION_DURATION = 300;
    public static final int ANIMATION_DURATION_SHORT = 150;

    /**
     * Copied into the Bundles of the volume, adjust-volume and buzzer actions; it is null there
     * unless setRemoteCallUrl was called.
     */
    public String remoteCallUrl;
    /**
     * The click handlers call onUserAction without a null check, so a listener must be set before
     * the user can tap any button.
     */
    public UserActionListener actionListener;

    public ViewGroup videoLayoutGroup; // 可隐藏的按键区域，包括视频、开启和关闭摄像头、扬声器等按键
    public View adjustVolumeLayout;
    public ImageView adjustVolumeBtn;
    public TextView adjustVolumeTv;
    public View buzzerLayout;
    public RelativeLayout micMuteView;
    public ImageView micMuteBtn;
    public RelativeLayout switchCameraLayout;
    public RelativeLayout switchSpeakerLayout;
    public ImageView switchSpeakerBtn;
    public View audioOnlyBtnView;
    public ImageView audioOnlyBtn;
    public TextView audioOnlyBtnText;
    public View conversationBtnView;
    public ImageView conversationBtn;
    public TextView conversationBtnText;
    public View endCallBtnLayout;
    public RelativeLayout topArea;
    public RelativeLayout sharePhotoLayout;
    public RelativeLayout shareDrawLayout;
    public ImageView sharePhotoTag;
    public ImageView shareDrawTag;

    public View remoteVolumeLayout; // 仅控制远端声音的布局，从工具条的下方滑出显示或隐藏
    public View controlParent;
    public ImageView ringSoundMaxView;
    public ImageView ringSoundMinView;
    public SeekBar remoteVolumeSeekBar;
    /**
     * Fraction from 0 to 1 used to place the seekbar and choose the volume icon; it changes only
     * through setRemoteVolumeUi.
     */
    public float remoteVolume = 0.5f;

    public ViewGroup observerTopLayout; // switch_to_vertical等布局，从工具条的上方滑出显示或隐藏控制布局
    public View switchToVerticalLayout;
    public View switchToMuteLayout;
    public ImageView switchToMute;
    public TextView muteTextView;
    public View watchTransferCall;

    /**
     * micMuted drives the mic icon. observerSpeakerMute starts true, so the observer mute button
     * first shows the unmute icon.
     */
    public AtomicBoolean micMuted = new AtomicBoolean(false);
    public AtomicBoolean muteVideo = new AtomicBoolean(false);
    public AtomicBoolean buzzerOn = new AtomicBoolean(false);
    public AtomicBoolean observerSpeakerMute = new AtomicBoolean(true);
    /**
     * audioOnly is flipped only by toggleAudioOnly. speakerOn starts true, which matters because
     * setSpeakerphoneOn ignores calls that don't change it. A non-null landscapeView marks the
     * layout as already inflated.
     */
    public boolean audioOnly = false;
    public boolean speakerOn = true;
    public View landscapeView = null;
    public int volumeSeekState = STATE_HIDDEN;
    public int toolbarState = STATE_NORMAL;
    public ViewStatus viewStatus;
    /**
     * Set by performAudioOnlyClick and read then cleared at the start of toggleAudioOnly.
     */
    public boolean clickedByCode = false;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tapping enable_voice hides the whole top area with GONE, so it also gives up its layout
     * space.
     */
    public final void initTopArea() {
        topArea = findViewById(R.id.top_area);
        findViewById(R.id.enable_voice).setOnClickListener(this::onEnableVoiceClick);
    }

    /**
     * Both share buttons follow whether the whiteboard is enabled. Each badge follows its own
     * capability check and is hidden again once its button is tapped.
     */
    public final void initShareViews() {
        shareDrawTag = findViewById(R.id.share_draw_tag);
        sharePhotoTag = findViewById(R.id.share_photo_tag);
        sharePhotoLayout = findViewById(R.id.share_photo_layout);
        sharePhotoLayout.setOnClickListener(this::onSharePhotoClick);
        shareDrawLayout = findViewById(R.id.share_draw_layout);
        shareDrawLayout.setOnClickListener(this::onShareDrawClick);

        if (WhiteBoardManager.getInstance().isEnabled()) {
            setWhiteBoardVisibility(View.VISIBLE);
        } else {
            setWhiteBoardVisibility(View.GONE);
        }
        if (WhiteBoardManager.getInstance().canDraw()) {
            shareDrawTag.setVisibility(View.VISIBLE);
        } else {
            shareDrawTag.setVisibility(View.GONE);
        }
        if (WhiteBoardManager.getInstance().canShare()) {
            sharePhotoTag.setVisibility(View.VISIBLE);
        } else {
            sharePhotoTag.setVisibility(View.GONE);
        }
    }

    /**
     * The mic icon is set from the stored flag without a toast before the listener is attached.
     * setBuzzerState here only re-stores the flag and changes no view.
     */
    public final void initVideoControls() {
        videoLayoutGroup = findViewById(R.id.toolbar_video_layout_group);
        adjustVolumeLayout = findViewById(R.id.rl_adjuest_volume_layout);
        adjustVolumeBtn = findViewById(R.id.adjuest_volume_btn);
        adjustVolumeTv = findViewById(R.id.adjuest_volume_tv);
        buzzerLayout = findViewById(R.id.lyt_buzzer_layout);
        buzzerLayout.setOnClickListener(this::onBuzzerClick);
        switchCameraLayout = findViewById(R.id.switch_camera_layout);
        audioOnlyBtnView = findViewById(R.id.audio_only_btn_view);
        audioOnlyBtn = findViewById(R.id.audio_only_btn);
        audioOnlyBtnText = findViewById(R.id.audio_only_btn_text);
        conversationBtnView = findViewById(R.id.conversation_btn_view);
        conversationBtn = findViewById(R.id.conversation_btn);
        conversationBtnText = findViewById(R.id.conversation_btn_text);
        switchSpeakerBtn = findViewById(R.id.switch_speaker);
        switchSpeakerLayout = findViewById(R.id.switch_speaker_layout);
        micMuteView = findViewById(R.id.mic_mute_view);
        micMuteBtn = findViewById(R.id.mic_mute_btn);
        endCallBtnLayout = findViewById(R.id.endcall_btn_layout);

        endCallBtnLayout.setOnClickListener(this::onEndCallClick);
        setMicMuteState(micMuted.get());
        micMuteView.setOnClickListener(this::onMicMuteClick);
        setBuzzerState(buzzerOn.get());
        adjustVolumeLayout.setOnClickListener(this::onAdjustVolumeClick);
        switchCameraLayout.setOnClickListener(this::onSwitchCameraClick);
        audioOnlyBtnView.setOnClickListener(this::onAudioOnlyClick);
        conversationBtnView.setOnClickListener(this::onConversationClick);
        switchSpeakerLayout.setOnClickListener(this::onSpeakerLayoutClick);
    }

    /**
     * The panel starts hidden in state terms; its visibility on screen is driven by
     * showVolumeLayout and hideVolumeLayout.
     */
    public final void initVolumeViews() {
        remoteVolumeLayout = findViewById(R.id.toolbar_remote_volume_layout);
        controlParent = findViewById(R.id.control_parent);
        ringSoundMaxView = findViewById(R.id.ring_sound_max_view);
        ringSoundMinView = findViewById(R.id.ring_sound_min_view);
        remoteVolumeSeekBar = findViewById(R.id.seekBar);
        // 层级，不然可能会被覆盖
        remoteVolumeLayout.bringToFront();
        volumeSeekState = STATE_HIDDEN;

        // The Handler binds to the looper of the calling thread. A single Runnable instance is
        // kept so removeCallbacks can cancel exactly the pending post. For example, drags at 0,
        // 200 and 400 ms send one volume action at 900 ms.
        final Handler handler = new Handler();
        final Runnable runnable = () -> onVolumeChanged();
        remoteVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // only send the volume once the user has stopped dragging for 500 ms
                if (fromUser) {
                    // Programmatic setProgress calls arrive with fromUser false, so
                    // updateVolumeSeekBar never triggers a volume action.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 500);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The mute icon is drawn from the current observerSpeakerMute before the click listeners are
     * set.
     */
    public final void initObserverViews() {
        observerTopLayout = findViewById(R.id.toolbar_top_observer_layout);
        watchTransferCall = findViewById(R.id.watch_transfer_call);
        switchToVerticalLayout = findViewById(R.id.rl_switch_to_vertical);
        switchToMuteLayout = findViewById(R.id.rl_switch_to_mute);
        switchToMute = findViewById(R.id.switch_to_mute);
        muteTextView = findViewById(R.id.mute_textview);
        updateSpeakerMuteIcon();
        switchToVerticalLayout.setOnClickListener(this::onMiniScreenClick);
        switchToMuteLayout.setOnClickListener(this::onSpeakerMuteClick);
        watchTransferCall.setOnClickListener(this::onChangeCallClick);
    }

    /**
     * 根据状态刷新显示
     */
    public final void applyViewStatus() {
        // viewStatus must be non-null here, since a switch on a null enum throws; setViewStatus
        // assigns it before calling this. Each branch posts its requestLayout calls, so they run
        // after the current message, once the visibility changes are in place.
        switch (viewStatus) {
            case STATUS_COMMON:
                setObserverLayoutVisibility(GONE);
                videoLayoutGroup.setVisibility(VISIBLE);
                // setChildrenVisible also reruns hideControlsForTv, so on a TV peer the
                // conversation, volume, buzzer and share buttons are hidden again right after all
                // children were shown.
                setChildrenVisible(videoLayoutGroup, true);
                adjustVolumeLayout.setVisibility(GONE);
                buzzerLayout.setVisibility(GONE);
                videoLayoutGroup.post(this::requestLayoutCommon);
                break;
            case STATUS_SIMPLE:
                setObserverLayoutVisibility(GONE);
                videoLayoutGroup.setVisibility(VISIBLE);
                // The order matters: every child is hidden first, then the end-call button alone
                // is shown again.
                setChildrenVisible(videoLayoutGroup, false);
                endCallBtnLayout.setVisibility(VISIBLE);
                videoLayoutGroup.post(this::requestLayoutSimple);
                break;
            case STATUS_HARD_WITH_BUZZER:
                setObserverLayoutVisibility(GONE);
                videoLayoutGroup.setVisibility(VISIBLE);
                setChildrenVisible(videoLayoutGroup, true);
                videoLayoutGroup.post(this::requestLayoutVideo);
                break;
            case OBSERVER:
                setObserverLayoutVisibility(VISIBLE);
                // The observer overlays are only made visible here; their slide-in happens later
                // through showObserverLayout.
                videoLayoutGroup.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the stored remoteVolume, not the seekbar's current position, into both the seekbar
     * and the icon.
     */
    private void applyRemoteVolume() {
        updateVolumeSeekBar(remoteVolume);
        updateVolumeIcon(remoteVolume);
    }

    /**
     * The effect depends on toolbarState. Showing from HIDDEN slides the observer overlays in and
     * sets NORMAL. Showing from VOLUME closes the panel; when not immediate it also sets NORMAL,
     * and when immediate the state stays VOLUME. Hiding from VOLUME when not immediate only closes
     * the panel and returns with the bar still shown in NORMAL state. Hiding from NORMAL slides
     * the overlays out, then fades the bar.
     */
    public void setToolbarVisible(boolean visible, boolean immediately) {
        if (visible) {
            setVisibility(View.VISIBLE);
            switch (toolbarState) {
                case STATE_HIDDEN:
                    switchToolbarMode(true);
                    break;
                case STATE_VOLUME:
                    setVolumeBarVisible(false);
                    if (!immediately) {
                        switchToolbarMode(true);
                        return;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (toolbarState) {
                case STATE_VOLUME:
                    setVolumeBarVisible(false);
                    if (!immediately) {
                        switchToolbarMode(true);
                        return;
                    }
                    break;
                case STATE_NORMAL:
                    switchToolbarMode(false);
                    break;
                default:
                    break;
            }
            fadeOutToolbar();
            // The state is set right after the fade starts, and the fade's end listener reads it.
            // A show request that changes the state during the 500 ms therefore keeps the bar from
            // turning GONE.
            toolbarState = STATE_HIDDEN;
        }
    }

    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setRemoteCallUrl(String remoteCallUrl) {
        this.remoteCallUrl = remoteCallUrl;
    }

    /**
     * These getters return the flags as last stored by their setters; tapping a button does not
     * change the buzzer, mic or video flag by itself.
     */
    public boolean getBuzzerState() {
        return buzzerOn.get();
    }

    public boolean getMicMuteState() {
        return micMuted.get();
    }

    public boolean getMuteVideoState() {
        return muteVideo.get();
    }

    /**
     * True in both NORMAL and VOLUME states.
     */
    public boolean getVisible() {
        return toolbarState != STATE_HIDDEN;
    }

    /**
     * Returns 0 before initLayout, and also before the group has been measured.
     */
    public int getToolbarTopLayoutWidth() {
        if (videoLayoutGroup == null) {
            return 0;
        }
        int width = videoLayoutGroup.getMeasuredWidth();
        return width;
    }

    /**
     * Re-enables the button after onSwitchCameraClick disabled it, but leaves its alpha as is,
     * unlike setSwitchCameraButtonEnable.
     */
    public void enableSwitchCamera() {
        switchCameraLayout.setEnabled(true);
    }

    /**
     * Reads the conferee from the RtcCallConfereeViewModel scoped to the host activity. It maps
     * the conferee's client id to a device type name, and when that name is "general_tv" it hides
     * the conversation, volume, buzzer and both share buttons. When there is no conferee yet,
     * nothing is hidden. It runs at init and on every setChildrenVisible, so the rule is reapplied
     * each time buttons are shown.
     */
    public final void hideControlsForTv() {
        RtcCallConfereeViewModel.RtcCallConfereeViewModelFactory factory = new RtcCallConfereeViewModel.RtcCallConfereeViewModelFactory();
        RtcCallConfereeViewModel rtcCallConfereeViewModel = new ViewModelProvider((FragmentActivity) getContext(), factory).get(RtcCallConfereeViewModel.class);

        String clientId = null;
        if (rtcCallConfereeViewModel != null) {
            if (rtcCallConfereeViewModel.getConferee().getValue() != null) {
                CallerInfoPayload callerInfo = rtcCallConfereeViewModel.getConferee().getValue();
                clientId = callerInfo.getClientId();
            }
        }
        if (clientId != null) {
            String profile = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId);
            if (profile != null && TextUtils.equals(profile, "general_tv")) {
                conversationBtnView.setVisibility(View.GONE);
                adjustVolumeLayout.setVisibility(View.GONE);
                buzzerLayout.setVisibility(GONE);
                sharePhotoLayout.setVisibility(View.GONE);
                shareDrawLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order matters. The video controls and share views must be bound before hideControlsForTv
     * touches them, and the observer views must be bound before applyViewStatus can use them.
     */
    public final void initLayout() {
        landscapeView = inflate(getContext(), R.layout.conversation_toolbar_landscape, this);
        initTopArea();
        initObserverViews();
        initVideoControls();
        initVolumeViews();
        initShareViews();
        hideControlsForTv();
    }

    private void requestLayoutCommon() {
        adjustVolumeLayout.requestLayout();
        buzzerLayout.requestLayout();
        videoLayoutGroup.requestLayout();
    }

    private void requestLayoutSimple() {
        endCallBtnLayout.requestLayout();
        videoLayoutGroup.requestLayout();
    }

    private void requestLayoutVideo() {
        videoLayoutGroup.requestLayout();
    }

    /**
     * Disabled views are drawn at 20% opacity as well as being disabled. A null view is ignored,
     * so this is usable before init.
     */
    public final void setViewEnabledAlpha(View view, boolean enabled) {
        if (view != null) {
            if (enabled) {
                view.setAlpha(1F);
            } else {
                view.setAlpha(0.2F);
            }
            view.setEnabled(enabled);
        }
    }

    /**
     * Sets only the image; a null view is skipped.
     */
    public final void setIconResource(ImageView view, int resource, boolean isFocus) {
        if (view != null) {
            view.setImageResource(resource);
        }
    }

    /**
     * Only direct children of the group change visibility; nested views keep their own setting.
     */
    public final void setChildrenVisible(ViewGroup viewGroup, boolean visible) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            int mode = visible ? View.VISIBLE : View.GONE;
            view.setVisibility(mode);
        }
        hideControlsForTv();
    }

    /**
     * Stores the flag before touching views, so getMicMuteState is current even if the icon update
     * is skipped because the view is null. The toast is optional so that initial syncing stays
     * silent.
     */
    public void updateMicMute(boolean muted, boolean showToast) {
        micMuted.set(muted);
        if (muted) {
            if (showToast) {
                SystemUtils.showShortToast(getContext(), R.string.micphone_mute_state);
            }
            setIconResource(micMuteBtn, R.drawable.ic_toolbar_mic_muted, false);
        } else {
            if (showToast) {
                SystemUtils.showShortToast(getContext(), R.string.micphone_unmute_state);
            }
            setIconResource(micMuteBtn, R.drawable.ic_toolbar_mic, true);
        }
    }

    /**
     * Changes alpha the same way as setViewEnabledAlpha. It also reacts to an open panel: enabling
     * re-sends action 204 with a null Bundle, and disabling collapses the panel through
     * switchToolbarMode(true), which also sets NORMAL.
     */
    public void setAdjuestVolumeButtonEnable(boolean enable) {
        Logger2.debug("setBuzzerButtonEnable: status " + enable);
        if (adjustVolumeLayout != null) {
            if (enable) {
                adjustVolumeLayout.setAlpha(1F);
                if (toolbarState == STATE_VOLUME) {
                    actionListener.onUserAction(204, null);
                }
            } else {
                adjustVolumeLayout.setAlpha(0.2F);
                if (toolbarState == STATE_VOLUME) {
                    switchToolbarMode(true);
                }
            }
            adjustVolumeLayout.setEnabled(enable);
        }
    }

    public void setBuzzerButtonEnable(boolean enable) {
        setViewEnabledAlpha(buzzerLayout, enable);
    }

    public void setSwitchCameraButtonEnable(boolean enable) {
        setViewEnabledAlpha(switchCameraLayout, enable);
    }

    public void setAudioOnlyButtonEnable(boolean enable) {
        setViewEnabledAlpha(audioOnlyBtnView, enable);
    }

    public void setSwitchSpeakerButtonEnable(boolean enable) {
        setViewEnabledAlpha(switchSpeakerLayout, enable);
    }

    public void setMuteVideoState(boolean state) {
        muteVideo.set(state);
    }

    /**
     * Only changes views. In audio-only mode the button offers a video call, the camera switch is
     * hidden and the speaker switch is shown; video mode reverses this. The audioOnly field itself
     * is changed only by toggleAudioOnly.
     */
    public void setAudioOnlyState(boolean state) {
        Logger2.debug("setAudioOnlyState: " + state);
        if (state) {
            setIconResource(audioOnlyBtn, R.drawable.ic_toolbar_video, state);
            audioOnlyBtnText.setText(R.string.button_video_call);
            switchCameraLayout.setVisibility(GONE);
            switchSpeakerLayout.setVisibility(VISIBLE);
        } else {
            setIconResource(audioOnlyBtn, R.drawable.ic_toolbar_audio, state);
            audioOnlyBtnText.setText(R.string.button_audio_call);
            switchCameraLayout.setVisibility(VISIBLE);
            switchSpeakerLayout.setVisibility(GONE);
        }
    }

    public void setBuzzerState(boolean state) {
        buzzerOn.set(state);
    }

    public void setMicMuteState(boolean state) {
        updateMicMute(state, false);
    }

    /**
     * Callers set this after action 36 has been handled, since onSpeakerMuteClick changes no
     * state.
     */
    public void setObserverStateSpeakerMute(boolean mute) {
        Logger2.debug("setObserverStateSpeakerMute " + mute);
        observerSpeakerMute.set(mute);
        updateSpeakerMuteIcon();
    }

    /**
     * Does not trigger a volume action, because the seekbar change comes from code rather than the
     * user.
     */
    public void setRemoteVolumeUi(float volume) {
        Logger2.debug("setRemoteVolumeUi: " + volume);
        this.remoteVolume = volume;
        updateVolumeSeekBar(volume);
        updateVolumeIcon(this.remoteVolume);
    }

    /**
     * Inflates on the first call only. When the status is unchanged, the views are still
     * re-applied but no redraw is posted.
     */
    public void setViewStatus(ViewStatus status) {
        Logger2.debug("setViewStatus: status " + status + ", viewStatus " + viewStatus);
        if (landscapeView == null) {
            initLayout();
        }
        // 更新布局，并刷新显示
        if (viewStatus == status) {
            applyViewStatus();
        } else {
            viewStatus = status;
            applyViewStatus();
            postInvalidate();
        }
    }

    private void setObserverLayoutVisibility(int visibility) {
        observerTopLayout.setVisibility(visibility);
        watchTransferCall.setVisibility(visibility);
    }

    /**
     * Returns early when the value is unchanged, so the icon is redrawn only on an actual change;
     * the first call with true leaves the layout's default icon.
     */
    public void setSpeakerphoneOn(boolean speakerphoneOn) {
        if (speakerOn == speakerphoneOn) {
            return;
        }
        this.speakerOn = speakerphoneOn;
        setToolbarSpeakerOnState(speakerOn);
    }

    /**
     * Changes only the enabled flag, without the alpha dimming that setSwitchSpeakerButtonEnable
     * applies.
     */
    public void setSpeakerphoneOnEnabled(boolean enabled) {
        if (switchSpeakerLayout != null) {
            switchSpeakerLayout.setEnabled(enabled);
        }
    }

    private void setToolbarSpeakerOnState(boolean isSpeakerOn) {
        this.speakerOn = isSpeakerOn;
        if (isSpeakerOn) {
            setIconResource(switchSpeakerBtn, R.drawable.ic_svc_toolbar_switch_speaker_pressed, isSpeakerOn);
        } else {
            setIconResource(switchSpeakerBtn, R.drawable.ic_svc_toolbar_switch_speaker, isSpeakerOn);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the area keeps its layout space.
     */
    public void setTopAreaVisible(boolean visible) {
        if (topArea != null) {
            topArea.setVisibility(visible ? VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Opening hides the observer overlays only when coming from NORMAL, yet sets VOLUME from any
     * state. Closing hides the panel and leaves toolbarState to the caller.
     */
    public void setVolumeBarVisible(boolean visible) {
        Logger2.debug("showVolumeAdjustBar: visible " + visible + ", mToolbar_state " + toolbarState);
        if (visible) {
            if (toolbarState == STATE_NORMAL) {
                switchToolbarMode(false);
            }
            showVolumeLayout();
            toolbarState = STATE_VOLUME;
        } else {
            hideVolumeLayout();
        }
    }

    public void setWBShareDrawTagVisibility(int visibility) {
        shareDrawTag.setVisibility(visibility);
    }

    public void setWBSharePhotoTagVisibility(int visibility) {
        sharePhotoTag.setVisibility(visibility);
    }

    /**
     * Shows or hides both share buttons together; their badges are left alone.
     */
    public void setWhiteBoardVisibility(int visibility) {
        sharePhotoLayout.setVisibility(visibility);
        shareDrawLayout.setVisibility(visibility);
    }

    public void setShareDrawVisibility(int visibility) {
        shareDrawLayout.setVisibility(visibility);
    }

    public void setSharePhotoVisibility(int visibility) {
        sharePhotoLayout.setVisibility(visibility);
    }

    /**
     * Progress is volume times the seekbar maximum, truncated to an int. With a maximum of 100,
     * 0.5 gives 50 and 0.333 gives 33.
     */
    public final void updateVolumeSeekBar(float volume) {
        SeekBar seekBar = remoteVolumeSeekBar;
        seekBar.setProgress((int) (volume * seekBar.getMax()));
        Logger2.debug("updateVolumeStatus: percent " + volume);
    }

    /**
     * At or below 1% the closed icon is shown. With a maximum of 100, progress 1 gives 0.01 and
     * the closed icon, and progress 2 gives the mid icon.
     */
    public final void updateVolumeIcon(float volume) {
        if (volume <= 0.01) {
            adjustVolumeBtn.setImageResource(R.drawable.ic_toolbar_ring_sound_close);
        } else {
            adjustVolumeBtn.setImageResource(R.drawable.ic_toolbar_ring_sound_mid);
        }
    }

    /**
     * Runs once the debounce in initVolumeViews fires. It computes the fraction as float progress
     * over max, so 37 of 100 gives 0.37. It updates the icon and sends action 205 with "volume"
     * and "remoteCallUrl". The stored remoteVolume is left unchanged.
     */
    private void onVolumeChanged() {
        int progress = remoteVolumeSeekBar.getProgress();
        new StringBuilder().append("seekbar  onProgressChanged\uff1a\uff1a").append(progress);
        float percent = (float) progress / remoteVolumeSeekBar.getMax();
        updateVolumeIcon(percent);
        Bundle data = new Bundle();
        data.putFloat("volume", percent);
        data.putString("remoteCallUrl", remoteCallUrl);
        actionListener.onUserAction(205, data);
    }

    /**
     * The click goes through onAudioOnlyClick, so a permission request may come first. The flag
     * stays set until toggleAudioOnly next runs.
     */
    public void performAudioOnlyClick() {
        Logger2.debug("clickAudioOnlyButton: " + audioOnlyBtnView);
        if (audioOnlyBtnView != null) {
            clickedByCode = true;
            audioOnlyBtnView.performClick();
        }
    }

    /**
     * When the button is enabled, it flips audioOnly, records a statistics event, updates the
     * views and sends action 25 with the new flag. The button is disabled first so a second tap
     * cannot flip it again; it is re-enabled only through setAudioOnlyButtonEnable. When the
     * button is already disabled, nothing happens except clearing clickedByCode.
     */
    public final void toggleAudioOnly() {
        // clickedByCode only suppresses the report for a switch to audio, and it is cleared on
        // every call to this method.
        boolean byCode = clickedByCode;
        clickedByCode = false;
        if (audioOnlyBtnView.isEnabled()) {
            audioOnlyBtnView.setEnabled(false);
            audioOnly = !audioOnly;
            if (audioOnly) {
                // a switch triggered from code is not reported
                if (!byCode) {
                    HashMap<String, String> labelMap = new HashMap<>();
                    labelMap.put("mode", "audio");
                    StatisticsUtil.onEventWithLabels("c0200800029", labelMap);
                }
            } else {
                HashMap<String, String> labelMap = new HashMap<>();
                labelMap.put("mode", "video");
                StatisticsUtil.onEventWithLabels("c0200800029", labelMap);
            }
            setAudioOnlyState(audioOnly);
            Bundle data = new Bundle();
            data.putBoolean("key_call_audio_only_flag", audioOnly);
            actionListener.onUserAction(25, data);
            Analytics.logEvent("CallSwitchAudioOnly");
        }
    }

    /**
     * Sends action 26 with the inverse of speakerOn and logs it to two statistics events and
     * analytics. speakerOn and the icon change only when the caller later calls setSpeakerphoneOn.
     */
    public void toggleSpeaker() {
        boolean speakerOnEnabled = !speakerOn;
        Bundle data = new Bundle();
        data.putBoolean("key_call_speaker_mode_flag", speakerOnEnabled);
        actionListener.onUserAction(26, data);

        HashMap<String, String> labelMap = new HashMap<>();
        labelMap.put("sound", speakerOnEnabled ? "loudspeaker" : "receiver");
        StatisticsUtil.onEventWithLabels("c0200800031", labelMap);
        HashMap<String,String> attribute = new HashMap<>();
        attribute.put("Status",speakerOnEnabled?"on":"off");
        StatisticsUtil.onEventWithLabels("Get_Through_Handsfree",attribute);
        Analytics.logEvent("CallSwitchSpeaker");
    }

    /**
     * Sends action 206 and clears the photo badge, which only setWBSharePhotoTagVisibility or
     * initShareViews shows again.
     */
    private void onSharePhotoClick(View v) {
        actionListener.onUserAction(206, null);
        sharePhotoTag.setVisibility(View.GONE);
    }

    /**
     * Sends action 207 and clears the draw badge.
     */
    private void onShareDrawClick(View v) {
        actionListener.onUserAction(207, null);
        shareDrawTag.setVisibility(View.GONE);
    }

    /**
     * No fillAfter is set, so the view returns to full opacity when the fade ends. The GONE in the
     * listener is what keeps it hidden, and it is applied only if toolbarState is still HIDDEN.
     */
    public final void fadeOutToolbar() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toolbarState == STATE_HIDDEN) {
                    Toolbar.this.clearAnimation();
                    Toolbar.this.setVisibility(GONE);
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(alphaAnimation);
    }

    /**
     * From the top, the view starts shifted up by its own bottom, so it begins just above its
     * parent. From the bottom, it starts shifted down by screen height minus its bottom minus its
     * bottom margin. With 2000, 1900 and 20 that is 80, which moves its bottom edge to 1980. The
     * margin is read only when the parent is a RelativeLayout.
     */
    public final void slideInView(final View view, boolean top) {
        if (view == null) {
            return;
        }
        int fromYDelta=0;
        if(top){
            fromYDelta=-view.getBottom();
        }else{
            int bottomMargin=0;
            if(view.getParent() instanceof RelativeLayout){
                RelativeLayout.LayoutParams lp=(LayoutParams)view.getLayoutParams();
                bottomMargin=lp.bottomMargin;
            }
            fromYDelta = ScreenUtil.getScreenHeight((Activity)getContext()) - view.getBottom()-bottomMargin;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, 0);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Made visible before starting, since an animation on a GONE or INVISIBLE view is not
        // drawn.
        view.setVisibility(VISIBLE);
        view.startAnimation(translateAnimation);
    }

    /**
     * Mirrors slideInView with the start and end offsets swapped. The view ends INVISIBLE, so it
     * keeps its layout space for the next slide-in.
     */
    public final void slideOutView(final View view, boolean top) {
        if (view == null) {
            return;
        }
        int toYDelta=0;
        int fromYDelta=0;
        if(top){
            fromYDelta=0;
            // Moving up by its own bottom places the view's bottom edge at the parent's top.
            toYDelta=-view.getBottom();
        }else{
            int bottomMargin=0;
            if(view.getParent() instanceof RelativeLayout){
                RelativeLayout.LayoutParams lp=(LayoutParams)view.getLayoutParams();
                bottomMargin=lp.bottomMargin;
            }
            // The start offset is 0, and the end is the screen height minus bottom and margin.
            // With 1920, 1800 and 40, the slide goes from 0 to 80.
            toYDelta = ScreenUtil.getScreenHeight((Activity)getContext()) - view.getBottom() - bottomMargin;
            fromYDelta = 0;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Forced visible so the slide-out is drawn even if an earlier animation had left it
        // INVISIBLE.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(translateAnimation);
    }

    /**
     * Does nothing outside OBSERVER, so switchToolbarMode can call it in every status.
     */
    public final void showObserverLayout() {
        if (ViewStatus.OBSERVER.equals(viewStatus)) {
            slideInView(watchTransferCall, false);
            slideInView(observerTopLayout, true);
        }
    }

    public final void hideObserverLayout() {
        if (ViewStatus.OBSERVER.equals(viewStatus)) {
            slideOutView(watchTransferCall, false);
            slideOutView(observerTopLayout, true);
        }
    }

    /**
     * Offsets use the screen height in both directions. With a 1920 screen, a 300 panel and a 40
     * margin, the panel moves from 1920 down to 1580, starting after a 200 ms offset.
     * clearAnimation stops any slide still running. The stored volume is then applied at once,
     * without waiting for the animation.
     */
    public final void showVolumeLayout() {
        if (remoteVolumeLayout == null) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) remoteVolumeLayout.getLayoutParams();
        int parentHeight = ScreenUtil.getScreenHeight((Activity) remoteVolumeLayout.getContext());
        int toYDelta = parentHeight - (remoteVolumeLayout.getHeight() + layoutParams.bottomMargin);
        int fromYDelta = parentHeight;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setStartOffset(200);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remoteVolumeLayout.clearAnimation();
                remoteVolumeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        remoteVolumeLayout.clearAnimation();
        remoteVolumeLayout.setVisibility(View.VISIBLE);
        remoteVolumeLayout.startAnimation(translateAnimation);

        applyRemoteVolume();
    }

    /**
     * Reverses showVolumeLayout with no start offset and leaves the panel INVISIBLE at the end.
     * The same panel height and margin values give a move from 1580 back to 1920.
     */
    public final void hideVolumeLayout() {
        if (remoteVolumeLayout == null) {
            return;
        }
        int parentHeight = ScreenUtil.getScreenHeight((Activity) remoteVolumeLayout.getContext());
        LayoutParams layoutParams = (LayoutParams) remoteVolumeLayout.getLayoutParams();
        int toYDelta = parentHeight;
        int fromYDelta = parentHeight - (remoteVolumeLayout.getHeight() + layoutParams.bottomMargin);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remoteVolumeLayout.clearAnimation();
                remoteVolumeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        remoteVolumeLayout.clearAnimation();
        remoteVolumeLayout.setVisibility(View.VISIBLE);
        remoteVolumeLayout.startAnimation(translateAnimation);
    }

    /**
     * true slides the observer overlays in, closes the panel when it is open and sets NORMAL.
     * false only slides the overlays out and leaves toolbarState to the caller, which
     * setToolbarVisible and setVolumeBarVisible both set afterwards.
     */
    public final void switchToolbarMode(boolean toState) {
        if (toState) {
            showObserverLayout();
            if (toolbarState == STATE_VOLUME) {
                setVolumeBarVisible(false);
            }
            toolbarState = STATE_NORMAL;
        } else {
            hideObserverLayout();
        }
    }

    /**
     * A muted speaker shows the unmute selector, and an unmuted one shows the mute selector.
     * Nothing is done before the observer views are bound.
     */
    public final void updateSpeakerMuteIcon() {
        if (switchToMuteLayout != null) {
            Logger2.debug("speekerMuteState " + observerSpeakerMute.get());
            if (observerSpeakerMute.get()) {
                switchToMute.setImageResource(R.drawable.icon_unmute_fullscreen_selector);
            } else {
                switchToMute.setImageResource(R.drawable.icon_mute_fullscreen_selector);
            }

        }
    }

    private void onEnableVoiceClick(View view) {
        topArea.setVisibility(GONE);
    }

    /**
     * Logs the event and sends action 10 with no Bundle.
     */
    private void onMiniScreenClick(View view) {
        logAndSendAction("GoHomeAndSeeMiniScreen", 10);
    }

    /**
     * The analytics event reflects the current flag before the change. The flag itself is updated
     * only when the caller calls setObserverStateSpeakerMute.
     */
    private void onSpeakerMuteClick(View v) {
        if (observerSpeakerMute.get()) {
            Analytics.logEvent("GoHomeAndSeeSpeakerOpen");
        } else {
            Analytics.logEvent("GoHomeAndSeeSpeakerClose");
        }
        actionListener.onUserAction(36, null);
    }


    /**
     * Both paths end in the same three steps: action 11, an observer statistics report, and saving
     * the tip-closed preference as true. When permissions are missing, a listener is registered
     * first. It removes itself on both grant and cancel, so it fires at most once. A cancel only
     * shows a toast.
     */
    private void onChangeCallClick(View v) {
        if (!CallPermissionHelper.getInstance().hasPermissions(getContext(), false)) {
            CallPermissionHelper.getInstance().addListener(new CallPermissionHelper.PermissionListener() {
                @Override
                public void onCanceled() {
                    CallPermissionHelper.getInstance().removeListener(this);
                    SystemUtils.showShortToast(getContext(), R.string.audio_video_perimission_denied);
                }

                @Override
                public void onGranted(String[] permissions) {
                    CallPermissionHelper.getInstance().removeListener(this);
                    logAndSendAction("GoHomeAndSeeChangeCall", 11);
                    HomeStatistics.reportObserverToVideoCall();
                    PrefsUtils.putDefaultPref(getContext(), "key_go_home_and_see_make_call_tip_closed", Boolean.TRUE);
                }
            });
            CallPermissionHelper.getInstance().requestPermissions(getContext(), false, true);
        } else {
            logAndSendAction("GoHomeAndSeeChangeCall", 11);
            HomeStatistics.reportObserverToVideoCall();
            PrefsUtils.putDefaultPref(getContext(), "key_go_home_and_see_make_call_tip_closed", Boolean.TRUE);
        }
    }

    /**
     * Sends action 6 with the inverse of micMuted. The flag and icon change only when the caller
     * answers with setMicMuteState.
     */
    private void onMicMuteClick(View view) {
        Logger2.debug("mMicMuteView.OnClick");
        Analytics.logEvent("CallSwitchMute");
        Bundle data = new Bundle();
        data.putBoolean("key_call_mic_mute_flag", !micMuted.get());
        actionListener.onUserAction(6, data);
    }

    /**
     * The button is disabled before action 3 is sent, so repeated taps cannot send it again;
     * nothing here re-enables it.
     */
    private void onEndCallClick(View view) {
        Analytics.logEvent("CallHangUp");
        endCallBtnLayout.setEnabled(false);
        actionListener.onUserAction(3, null);
    }

    private void onSpeakerLayoutClick(View view) {
        toggleSpeaker();
    }

    private void onConversationClick(View view) {
        actionListener.onUserAction(19, null);
        Analytics.logEvent("CallConversation");
    }

    /**
     * Passes !audioOnly, which is the mode being switched to, to the permission check. When
     * permission is missing, toggleAudioOnly runs only after a grant, and a cancel leaves the mode
     * unchanged. The listener removes itself in both cases.
     */
    private void onAudioOnlyClick(View view) {
        if (!CallPermissionHelper.getInstance().hasPermissions(getContext(), !audioOnly)) {
            CallPermissionHelper.getInstance().addListener(new CallPermissionHelper.PermissionListener() {
                @Override
                public void onGranted(String[] permissions) {
                    CallPermissionHelper.getInstance().removeListener(this);
                    toggleAudioOnly();
                }

                @Override
                public void onCanceled() {
                    CallPermissionHelper.getInstance().removeListener(this);
                }
            });
            CallPermissionHelper.getInstance().requestPermissions(getContext(), !audioOnly, true);
        } else {
            toggleAudioOnly();
        }
    }

    /**
     * Disables the button before sending action 8. It stays disabled until
     * setSwitchCameraButtonEnable or enableSwitchCamera is called.
     */
    private void onSwitchCameraClick(View view) {
        if (switchCameraLayout.isEnabled()) {
            switchCameraLayout.setEnabled(false);
            StatisticsUtil.onEvent("c0200800026");
            actionListener.onUserAction(8, null);
            Analytics.logEvent("CallSwitchCamera");
        }
    }

    /**
     * Opens the panel, sends action 204 with remoteCallUrl, and 50 ms later applies remoteVolume
     * again, so the seekbar and icon show whatever value has been stored by then.
     */
    private void onAdjustVolumeClick(View view) {
        setVolumeBarVisible(true);
        Bundle data = new Bundle();
        data.putString("remoteCallUrl", remoteCallUrl);
        actionListener.onUserAction(204, data);
        getHandler().postDelayed(() -> applyRemoteVolume(), 50);
    }

    /**
     * Sends action 17 and then action 204, both with the same Bundle carrying remoteCallUrl.
     */
    private void onBuzzerClick(View view) {
        Bundle data = new Bundle();
        data.putString("remoteCallUrl", remoteCallUrl);
        actionListener.onUserAction(17, data);
        actionListener.onUserAction(204, data);
    }

    /**
     * Always sends a null Bundle, so it suits only actions that carry no data.
     */
    public final void logAndSendAction(String analyticsTag, int action) {
        Analytics.logEvent(analyticsTag);
        actionListener.onUserAction(action, null);
    }

}
