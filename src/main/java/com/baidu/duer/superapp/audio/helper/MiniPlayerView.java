/*
 * Shows a compact playback panel with the current audio's title, subtitle and spinning round
 * cover, plus play/pause and favorite buttons, and hides it when there is no audio or the selected
 * device rules it out. State arrives three ways: LiveData on a PlayerViewModel scoped to the host
 * activity, QPlay callbacks through playerListener, and direct calls from the host such as
 * onResume, onPause, refreshVisibility and postEnableShow. Visibility decisions funnel into
 * setLayoutVisibility, which also toggles AudioManager2's enabled flag. Play state funnels into
 * updatePlayStatus, which drives button selection and the cover rotation. The host should forward
 * onResume/onPause and call release at the end, which drops the handler and unregisters the QPlay
 * listener.
 */
package com.baidu.duer.superapp.audio.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.devicemodule.form.Form;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum;
import com.baidu.duer.superapp.audio.viewmodels.PlayerViewModel;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.helper.QPlayListener;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;
import com.baidu.evnonex.libdlp.bean.screen.AudioItemType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.util5.SystemUtils;

import logging.Logger2;

import app.audio5.AudioManager2;

import app.player.data.PlayStatus;

import audio.music.AudioPlayerConfig;

import router.Router2;

import component.AppComponentHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 迷你播放控制面板
 */

public class MiniPlayerView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "MiniPlayerView";

    /**
     * Lifecycle owner and ViewModel scope for every observer in observeViewModel; it is assigned
     * before initView runs because initView needs it.
     */
    public final FragmentActivity activity;
    /**
     * Main-thread handler for every post in this class; release sets it to null, so each post is
     * guarded and becomes a no-op afterwards.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public TextView titleView;
    public TextView singerView;
    public ImageView logoView;
    public ViewGroup infoLayout;

    public ImageView playPauseButton;
    public ImageView favoriteButton;
    /**
     * Mirrors favoriteButton's selected state; re-read from AudioManager2.isCollected and flipped
     * locally in onFavoriteClicked.
     */
    public boolean isFavorite = false;
    /**
     * While false, setLayoutVisibility always hides the panel, whatever else asks for it.
     */
    public boolean enableShow = true;
    public boolean enableSkipToPlayer = true;
    /**
     * 1 means playing and 0 stopped; the field starts at 0, and updatePlayStatus ignores a value
     * equal to the current one.
     */
    public int playStatus;
    /**
     * Spins the cover; built in initView, so pauseRotation and startRotation need initView to have
     * run, which both constructors ensure.
     */
    public ObjectAnimator rotationAnimator;
    /**
     * Gates the rotation start in updatePlayStatus so the cover does not spin while the host is
     * paused; setLayoutVisibility and onResume call startRotation without this check.
     */
    public boolean isResumed;

    // 当前音频所属设备的 clientId
    public String clientId = null;

    // 该面板是否在中央面板显示，默认为否
    public boolean isShowInCentralPanel = false;

    public MiniPlayerView(@NonNull FragmentActivity context) {
        super(context);
        activity = context;
        // initView binds views, registers the QPlay listener and starts observing LiveData
        // immediately, so the activity must already be set.
        initView();
    }

    public MiniPlayerView(@NonNull FragmentActivity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        initView();
    }

    /**
     * Disabling cancels any running slide and hides at once; enabling reveals the panel with
     * animateIn only when playStatus is 1, and otherwise leaves it hidden until another event
     * shows it.
     */
    private void applyEnableShow(boolean _enableShow) {
        enableShow = _enableShow;
        if (!_enableShow) {
            clearInfoAnimation();
            setLayoutVisibility(false);
            return;
        }
        if (isPlaying()) {
            setInfoLayoutVisibility(true);
        }
    }

    /**
     * Taps on the panel body open the player page unless enableSkipToPlayer was turned off.
     */
    private void onInfoClick(View view) {
        if (enableSkipToPlayer) {
            openPlayer();
        }
    }

    public boolean isLayoutVisible() {
        return infoLayout != null && infoLayout.getVisibility() == VISIBLE;
    }

    /**
     * True only for devices accepted by DeviceFiltersKt.isDmaClient or isPc5Client; a null device
     * gives false.
     */
    public final boolean isDeviceSupported(BaseDevice selectedDevice) {
        if (selectedDevice == null) {
            return false;
        }
        return DeviceFiltersKt.isDmaClient(selectedDevice)
                || DeviceFiltersKt.isPc5Client(selectedDevice);
    }

    /**
     * No selected device counts as unavailable. A device passing isDeviceSupported is unavailable
     * unless the panel sits in the central panel; any other device is available. Example:
     * supported device with isShowInCentralPanel false gives true, and the panel stays hidden.
     */
    public final boolean isDeviceUnavailable() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice == null) {
            return true;
        }
        return isDeviceSupported(selectedDevice) && !isShowInCentralPanel;
    }

    /**
     * Does nothing unless the view is visible. Slides it down by its own height while fading to
     * transparent over 300 ms; fillAfter holds the final frame. Unlike setLayoutVisibility it
     * leaves AudioManager2's enabled flag untouched.
     */
    public static void animateOut(View view) {
        if (view.getVisibility() != VISIBLE) {
            return;
        }

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(animation);

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
        // The view is marked GONE as soon as the animation starts, not when it ends.
        view.setVisibility(GONE);
    }

    /**
     * Animated counterpart of setLayoutVisibility; skipped before initView has bound the layout.
     */
    public void setInfoLayoutVisibility(boolean visible) {
        if (infoLayout == null) {
            return;
        }
        if (visible) {
            animateIn(infoLayout);
        } else {
            animateOut(infoLayout);
        }
    }

    /**
     * Only pauses the spin; play state and visibility are kept.
     */
    public void onPause() {
        isResumed = false;
        pauseRotation();
    }

    public void onResume() {
        isResumed = true;

        // Either the local status or AudioManager2 counts as playing, so the spin and button
        // resume even if a status update arrived while paused.
        if (isPlaying() || AudioManager2.getInstance().isPlaying()) {
            AudioLog.debug(TAG, "onResume setSelected true::playing::" + isPlaying()
                    + " isAudioPlaying::" + AudioManager2.getInstance().isPlaying());
            startRotation();
            playPauseButton.setSelected(true);
        }

        // Favorite state is read again from AudioManager2 on every resume.
        updateFavoriteState();
    }

    /**
     * After this the handler is null, so postEnableShow and the toast posts do nothing; call it
     * last.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        unregisterListener();
    }

    public final void openPlayer() {
        String audioKey = AudioManager2.getInstance().getCurrentAudioKey();
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (baseDevice != null && "bluetooth_dma".equals(baseDevice.getType())
                && !TextUtils.isEmpty(audioKey) && audioKey.startsWith("swan_")) {
            if (audioInfo != null && audioInfo.payload != null && audioInfo.payload.getContent() != null) {
                RenderPlayerInfoPayload.ContentBean.ProviderBean providerBean = audioInfo.payload.getContent().getProvider();
                if (providerBean != null && providerBean.getName() != null && providerBean.getName().startsWith("swan_")) {
                    final String appId = providerBean.getName().substring("swan_".length());
                    AudioPlayerConfig audioPlayerConfig = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class);
                    if (audioPlayerConfig != null) {
                        audioPlayerConfig.openScheme("bdswan://swan/" + appId);
                    }
                }
            }
        } else if (baseDevice != null && "bluetooth_dma".equals(baseDevice.getType())
                && !TextUtils.isEmpty(audioKey) && audioKey.startsWith("Immersion_music_")) {
            if (audioInfo != null && audioInfo.payload != null && audioInfo.payload.getContent() != null) {
                RenderPlayerInfoPayload.ContentBean.ProviderBean providerBean = audioInfo.payload.getContent().getProvider();
                if (providerBean != null && providerBean.getName() != null
                        && providerBean.getName().startsWith("Immersion_music_")) {
                    Router2.getInstance().build("/audio/ImmersionMusicActivity").navigate();
                }
            }
        } else {
            // The player page is opened with an empty Bundle.
            Bundle data = new Bundle();
            Router2.getInstance().build("/audio/PlayerActivity")
                    .with(data)
                    .navigate(getContext());
            StatisticsUtil.reportEvent("a0000000067",
                    StatisticsHelper2.getCurrentClientName(), null);
        }
    }

    /**
     * Skips a view that is already visible or an unavailable device. Slides up from one own height
     * below while fading in over 500 ms.
     */
    public final void animateIn(final View view) {
        if (view.getVisibility() == VISIBLE) {
            return;
        }
        if (isDeviceUnavailable()) {
            return;
        }

        // The actual switch to VISIBLE and the AudioManager2 enabling happen here; with enableShow
        // false the view stays GONE even though the animation below still starts.
        setLayoutVisibility(true);

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(animation);

        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);

        view.startAnimation(animationSet);
    }

    /**
     * setViewState(true) shows the panel only if audio info exists, and refreshView fills it in; a
     * null value is checked before unboxing, and only true marks the status as playing.
     */
    private void onPlayerStarted(Boolean started) {
        setViewState(true);
        refreshView();
        if (started != null && started) {
            updatePlayStatus(1);
        }
    }

    /**
     * Shows the panel only on init and only when the selected device's clientId equals the one
     * captured in onAudioInfoChanged; any other device hides it.
     */
    public void updateForDevice(boolean isInit) {
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (isInit && baseDevice != null && TextUtils.equals(this.clientId, baseDevice.getClientId())) {
            setLayoutVisibility(true);
        } else {
            setLayoutVisibility(false);
        }
    }

    /**
     * The raw status goes to updatePlayStatus; values other than 0 or 1 are stored but change
     * neither the button nor the spin.
     */
    private void onPlayStatusChanged(PlayStatus playStatus) {
        AudioLog.debug(TAG, "getPlayerBntStatus::" + playStatus.getStatus());
        updatePlayStatus(playStatus.getStatus());
    }

    /**
     * Records the clientId of the device selected when this audio arrived, or null with no device;
     * refreshView later hides the panel on a supported device while clientId is null.
     */
    private void onAudioInfoChanged(AudioInfo audioInfo) {
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        clientId = null;
        if (baseDevice != null) {
            clientId = baseDevice.getClientId();
        }

        // Both buttons are shown first; refreshView may then make the favorite button INVISIBLE
        // for swan, bluetooth or immersion audio.
        playPauseButton.setVisibility(VISIBLE);
        favoriteButton.setVisibility(VISIBLE);

        refreshView();
    }

    /**
     * Receives the loading LiveData; only true marks the status as stopped, and false leaves it
     * unchanged.
     */
    private void onPlayerStopped(Boolean stopped) {
        if (stopped) {
            updatePlayStatus(0);
        }
    }

    /**
     * Receives the playing LiveData; any value hides the panel and the argument is ignored.
     */
    private void onStateReset(Boolean visibile) {
        setViewState(false);
    }

    /**
     * Receives the error LiveData; any value asks to show the panel.
     */
    private void onStateShown(Boolean visibile) {
        setViewState(true);
    }

    /**
     * Receives the completed LiveData; only true hides the panel.
     */
    private void onStateHidden(Boolean visibile) {
        if (visibile) {
            setViewState(false);
        }
    }

    /**
     * Without audio info and payload the panel always hides; otherwise inited is passed on, and
     * setLayoutVisibility still has the final say.
     */
    private void setViewState(boolean inited) {
        if (infoLayout == null) {
            return;
        }
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (audioInfo == null || audioInfo.payload == null) {
            setLayoutVisibility(false);
            return;
        }
        boolean visible = inited;

        setLayoutVisibility(visible);
    }

    /**
     * Single gate for plain visibility. Hides and disables AudioManager2 when enableShow is false,
     * visible is false or the device is unavailable. Otherwise it tries to start the spin and,
     * only on a GONE to VISIBLE change, shows the layout and enables AudioManager2.
     */
    private void setLayoutVisibility(boolean visible) {
        if (infoLayout == null) {
            return;
        }
        if (!enableShow || !visible || isDeviceUnavailable()) {
            infoLayout.setVisibility(GONE);
            AudioManager2.getInstance().setEnabled(false);
        } else {
            startRotation();
            if (infoLayout.getVisibility() == GONE) {
                infoLayout.setVisibility(VISIBLE);
                AudioManager2.getInstance().setEnabled(true);
            }
        }
    }

    // 播放状态：1 为播放中，0 为已停止
    public final boolean isPlaying() {
        return playStatus == 1;
    }

    /**
     * Skipped before the layout exists and for repeated values. Status 1 selects the button and
     * spins only while resumed; status 0 deselects and pauses regardless of isResumed.
     */
    public final void updatePlayStatus(int playStatus) {
        if (infoLayout == null) {
            return;
        }
        if (this.playStatus == playStatus) {
            return;
        }
        this.playStatus = playStatus;
        AudioLog.verbose(TAG, "updatePlayStatus " + playStatus);
        if (playStatus == 1) {
            playPauseButton.setSelected(true);
            if (isResumed) {
                startRotation();
            }
        } else if (playStatus == 0) {
            playPauseButton.setSelected(false);
            pauseRotation();
        }
    }

    /**
     * Clears any slide first so an earlier animation's held frame is dropped, then resyncs status
     * from AudioManager2; visible false only updates status and does not hide.
     */
    public void refreshVisibility(boolean visible) {
        clearInfoAnimation();
        boolean playing = AudioManager2.getInstance().isPlaying();
        updatePlayStatus(playing ? 1 : 0);
        if (visible) {
            setLayoutVisibility(true);
            refreshView();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing while there is no current audio.
        int id = view.getId();
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (audioInfo == null) {
            return;
        }
        // The statistics event is chosen by whether AudioManager2 reports playing at click time,
        // then play is called with the current audio in both cases.
        if (id == com.baidu.duer.superapp.commonui.R.id.home_play_pause) {
            String clientName = StatisticsHelper2.getCurrentClientName();
            boolean isPlaying = AudioManager2.getInstance().isPlaying();
            if (isPlaying) {
                StatisticsUtil.reportEvent("a0000000069", clientName, null);
            } else {
                StatisticsUtil.reportEvent("a0000000068", clientName, null);
            }
            AudioManager2.getInstance().play(audioInfo);
        } else if (id == com.baidu.duer.superapp.commonui.R.id.home_play_favorite) {
            // The failure message is resolved now and shown only if the favorite request fails.
            String message = BaseApplication.Companion.getContext().getString(R.string.audio_favorite_success_failed);
            onFavoriteClicked(audioInfo, message);

        }
    }

    /**
     * Static so it can be posted by method reference without holding this view.
     */
    public static void showFavoriteNotSupported() {
        SystemUtils.showShortToast(BaseApplication.Companion.getContext(), R.string.audio_favorite_not_support);
    }

    /**
     * An empty token does nothing. Unsupported audio posts a toast to the main thread. General
     * show, speak or clock devices and bluetooth devices send a FAVORITE event on EventBus and
     * leave the local state alone. Otherwise the button flips at once and the DCS event is sent;
     * on failure a toast shows and the flip is undone, e.g. false shows true, then returns to
     * false.
     */
    public void onFavoriteClicked(final AudioInfo audioInfo, final String message) {
        String token = audioInfo.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (!AudioManager2.getInstance().isFavoriteSupported(audioInfo)) {
            if (handler != null) {
                handler.post(MiniPlayerView::showFavoriteNotSupported);
            }
        } else {
            boolean useCommonApi = AudioManager2.getInstance().deviceHasType("general_show")
                    || AudioManager2.getInstance().deviceHasType("general_speak")
                    || AudioManager2.getInstance().deviceHasType("general_clock")
                    || AudioManager2.getInstance().isBluetoothDevice();
            if (useCommonApi) {
                EventBus.getDefault().post(new DlpAudioControlEvent(DlpAudioControlEvent.EventType.FAVORITE, token));
            } else {
                isFavorite = !isFavorite;
                favoriteButton.setSelected(isFavorite);

                AppComponentHolder.getInstance().getDcsSdk()
                        .sendEvent(Form.favoriteButtonClicked(token), new IResponseListener() {
                            @Override
                            public void onSucceed(int i) {
                                AudioLog.verbose(TAG, "setFavoriteButton onSucceed");
                            }

                            @Override
                            public void onFailed(DcsErrorCode dcsErrorCode) {
                                if (handler != null) {
                                    handler.post(() -> SystemUtils.showShortToast(
                                            BaseApplication.Companion.getContext(), message));
                                }
                                // Undoes the early flip so the button matches the server state
                                // again.
                                isFavorite = !isFavorite;
                                favoriteButton.setSelected(isFavorite);
                            }

                            // A cancelled request keeps the early flip.
                            @Override
                            public void onCancel(String s) {

                            }
                        });
            }
        }
    }

    public void clearInfoAnimation() {
        if (infoLayout != null) {
            infoLayout.clearAnimation();
        }
    }

    // 在主线程 Handler 上执行
    public void postEnableShow(final boolean enableShow) {
        // Lets callers change enableShow from any thread; the change lands on the main thread
        // after work already queued, and does nothing after release.
        if (handler != null) {
            handler.post(() -> applyEnableShow(enableShow));
        }
    }

    public final void initView() {
        // Because a parent is passed, inflate attaches the layout to this view and returns this
        // view itself, so infoLayout's visibility and click listener are the panel's own.
        infoLayout = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(com.baidu.duer.superapp.commonui.R.layout.common_mini_player_layout, this);
        titleView = infoLayout.findViewById(R.id.audio_title);
        singerView = infoLayout.findViewById(R.id.audio_singer);
        logoView = infoLayout.findViewById(R.id.audio_logo);
        playPauseButton = infoLayout.findViewById(com.baidu.duer.superapp.commonui.R.id.home_play_pause);
        favoriteButton = infoLayout.findViewById(com.baidu.duer.superapp.commonui.R.id.home_play_favorite);
        playPauseButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        infoLayout.setOnClickListener(this::onInfoClick);
        // Linear 0 to 360 degree turn every 20 seconds, repeated without end.
        rotationAnimator = ObjectAnimator.ofFloat(logoView, "rotation", 0f, 360f);
        rotationAnimator.setDuration(20 * 1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Listener, content and observers are set up only after every view is bound, since each of
        // them touches the views.
        registerListener();
        refreshView();
        observeViewModel();
    }

    /**
     * Returns before initView has bound the views. With no audio info or payload it clears the
     * text, shows the default cover, deselects play and hides the panel.
     */
    public final void refreshView() {
        if (favoriteButton == null) {
            return;
        }

        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (audioInfo == null || audioInfo.payload == null) {
            titleView.setText(null);
            singerView.setText(null);
            logoView.setImageResource(R.drawable.mini_player_circle_default);
            playPauseButton.setSelected(false);
            setLayoutVisibility(false);
            return;
        }

        // 小程序、蓝牙和沉浸式音乐不显示收藏按钮
        if (audioInfo.isSwan() || audioInfo.token.startsWith("bluetooth_") || audioInfo.isImmersionMusic()) {
            // For these audio types the panel hides when there is no current audio key or the
            // audio reports isUnvailable; otherwise the favorite button becomes INVISIBLE and
            // keeps its space.
            if (TextUtils.isEmpty(AudioManager2.getInstance().getCurrentAudioKey()) ||
                    audioInfo.isUnvailable()) {
                Logger2.tag(TAG).d("miniplayer hide::" + audioInfo.token);
                setLayoutVisibility(false);
                return;
            }
            favoriteButton.setVisibility(INVISIBLE);
        } else {
            playPauseButton.setVisibility(VISIBLE);
            favoriteButton.setVisibility(VISIBLE);
        }

        isFavorite = AudioManager2.getInstance().isCollected(audioInfo);
        favoriteButton.setSelected(isFavorite);

        RenderPlayerInfoPayload.ContentBean contentBean = audioInfo.payload.getContent();
        if (contentBean != null) {
            String title = null;
            String subtitle = null;
            String album = null;
            if (!TextUtils.isEmpty(contentBean.getTitle())) {
                title = contentBean.getTitle();
            }

            if (!TextUtils.isEmpty(contentBean.getTitleSubtext1())) {
                subtitle = contentBean.getTitleSubtext1();
            }

            if (!TextUtils.isEmpty(contentBean.getTitleSubtext2())) {
                album = contentBean.getTitleSubtext2();
            }

            // 单播音乐 title 与 subtitle 位置相反
            if (TextUtils.equals(audioInfo.payload.getContent().getAudioItemType(), AudioTypeEnum.UNICAST.name())) {
                subtitle = title;
                title = album;
            }

            // An empty line is hidden rather than left blank, for both title and singer.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);
            }

            if (TextUtils.isEmpty(subtitle)) {
                singerView.setVisibility(GONE);
            } else {
                singerView.setVisibility(VISIBLE);
                singerView.setText(subtitle);
            }

            // Cover art is cropped to a circle, with the default drawable as placeholder and on
            // error; the application context ties the load to the app rather than to this view.
            if (getContext() != null && contentBean.getArt() != null && !TextUtils.isEmpty(contentBean.getArt().getSrc())) {
                String url = contentBean.getArt().getSrc();
                Glide.with(getContext().getApplicationContext()).load(url)
                        .placeholder(R.drawable.mini_player_circle_default)
                        .apply(RequestOptions.circleCropTransform()
                                .error(R.drawable.mini_player_circle_default))
                        .into(logoView);
            } else {
                // 无封面时显示默认图
                Glide.with(BaseApplication.Companion.getContext())
                        .load(R.drawable.mini_player_circle_default)
                        .placeholder(R.drawable.mini_player_circle_default)
                        .apply(RequestOptions.circleCropTransform())
                        .into(logoView);
            }
        }

        // On a supported device the panel hides until onAudioInfoChanged has recorded a clientId.
        if (isDeviceSupported(DeviceConnectionManager.getInstance()
                .getSelectedDevice()) && clientId == null) {
            setLayoutVisibility(false);
        }
    }

    /**
     * Pausing keeps the current angle, so startRotation resumes from there.
     */
    public final void pauseRotation() {
        if (rotationAnimator.isRunning()) {
            rotationAnimator.pause();
        }
    }

    public final void startRotation() {
        // Spins if either the local status or AudioManager2 says playing; the first call starts
        // the animator, later calls only resume a paused one, and a running one is left alone.
        if (playStatus == 1
                || AudioManager2.getInstance().isPlaying()) {
            if (!rotationAnimator.isStarted()) {
                rotationAnimator.start();
            } else if (rotationAnimator.isPaused()) {
                rotationAnimator.resume();
            }
        }
    }

    public final void observeViewModel() {
        // The ViewModel is scoped to the activity, so every panel in the same activity shares one
        // instance; observers follow the activity lifecycle.
        PlayerViewModel viewModel = new ViewModelProvider(activity,
                AudioManager2.getInstance().createPlayerViewModelFactory(activity.getApplication())).get(PlayerViewModel.class);
        viewModel.getStartedLiveData().observe(activity, this::onPlayerStarted);
        viewModel.getPlayStateLiveData().observe(activity, this::onPlayStatusChanged);
        viewModel.getAudioInfoLiveData().observe(activity, this::onAudioInfoChanged);
        viewModel.getLoadingLiveData().observe(activity, this::onPlayerStopped);
        viewModel.getPlayingLiveData().observe(activity, this::onStateReset);
        viewModel.getCompletedLiveData().observe(activity, this::onStateHidden);
        viewModel.getErrorLiveData().observe(activity, this::onStateShown);
    }

    /**
     * Stops local playback in favour of QPlay and keeps the panel in step with it.
     */
    public final QPlayListener playerListener = new QPlayListener() {
        @Override
        public void onQPlayStarted() {
            // Only local music whose item id does not start with "QQ" is stopped and slid out when
            // QPlay starts.
            if (isPlayableMusic()) {
                AudioManager2.getInstance().stopPlayer();
                setInfoLayoutVisibility(false);
            }
        }

        @Override
        public void onQPlayStatusChanged() {
            AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
            if (audioInfo != null && audioInfo.payload != null && audioInfo.payload.getContent() != null) {
                // For music items the player and QPlay are kept exclusive: if QPlay is active the
                // local player stops, otherwise QPlay is deactivated; the panel then hides if
                // nothing plays.
                if (TextUtils.equals(audioInfo.payload.getContent().getAudioItemType(), AudioItemType.MUSIC.name())) {
                    if (QPlayManager.getInstance().isActive()) {
                        AudioManager2.getInstance().stopPlayer();
                    } else {
                        QPlayManager.getInstance().deactivate();
                    }
                    if (!AudioManager2.getInstance().isPlaying()) {
                        setLayoutVisibility(false);
                    }
                }
            }
        }

        @Override
        public void onQPlayStopped() {
        }
    };

    /**
     * True only for MUSIC content with a non-null item id not starting with "QQ"; any missing
     * payload or content gives false.
     */
    public final boolean isPlayableMusic() {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        return audioInfo != null && audioInfo.payload != null && audioInfo.payload.getContent() != null
                && TextUtils.equals(audioInfo.payload.getContent().getAudioItemType(), AudioItemType.MUSIC.name())
                && audioInfo.payload.getAudioItemId() != null && !audioInfo.payload.getAudioItemId().startsWith("QQ");
    }

    /**
     * 注册和取消注册 QPlay 监听
     */
    public final void registerListener() {
        // Failures are logged and not rethrown, so view setup and release carry on.
        try {
            if (playerListener != null) {
                QPlayManager.getInstance().registerListener(playerListener);
            }
        } catch (Exception e) {
            Logger2.tag("HomeMiniPlayer").d("registerListener " + e);
        }
    }

    public final void unregisterListener() {
        try {
            if (playerListener != null) {
                QPlayManager.getInstance().unregisterListener(playerListener);
            }
        } catch (Exception e) {
            Logger2.tag("HomeMiniPlayer").d("unregisterListener " + e);
        }
    }

    /**
     * Only re-reads the collected flag; title, cover and visibility are left as they are.
     */
    public final void updateFavoriteState() {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (audioInfo == null || favoriteButton == null) {
            return;
        }
        isFavorite = AudioManager2.getInstance().isCollected(audioInfo);
        favoriteButton.setSelected(isFavorite);
    }

    /**
     * Only stores the flag; unlike postEnableShow it neither hides nor shows until the next
     * setLayoutVisibility call.
     */
    public void setEnableShow(boolean enableShow) {
        this.enableShow = enableShow;
    }

    public void setEnableSkipToPlayer(boolean enableSkipToPlayer) {
        this.enableSkipToPlayer = enableSkipToPlayer;
    }

    // 设置该面板在中央面板显示
    public void setIsShowInCentralPanel(boolean isShowInCentralPanel) {
        // Read by isDeviceUnavailable, so it takes effect at the next visibility check.
        this.isShowInCentralPanel = isShowInCentralPanel;
    }
}
