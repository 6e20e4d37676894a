/*
 * Turns touches on the player into playback actions and draws the matching on-screen feedback. The
 * layer's FrameLayout sends each touch down a fixed chain: an active long press first, then the
 * kernel content view, then a GestureDetector driven by OnDoubleClick, and last the BdVideoGesture
 * helper. The helper calls back into the IBdVideoGestureListener methods, which show the seek,
 * volume and brightness popups and apply the change to the bound player or the system. Player,
 * layer and control events switch the loading spinner, sync the thumb seek bar and show or hide
 * the orientation lock button. Long-press state is shared by the touch chain, configuration
 * changes and foreground/background events, and all of them end it through onLongPressComplete.
 * initLayer must run before any event or callback arrives, because it creates the helper, the
 * detector and every view.
 */
package com.baidu.nadcore.player.layer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.core.AdRuntime;
import com.baidu.nadcore.player.BaseVideoPlayer;
import com.baidu.nadcore.player.UniversalPlayer;
import com.baidu.nadcore.player.constants.PlayerStatus;
import com.baidu.nadcore.player.event.LayerEvent;
import com.baidu.nadcore.player.event.VideoEvent;
import com.baidu.nadcore.player.helper.BdVideoGesture;
import com.baidu.nadcore.player.helper.BdVideoGestureNew;
import com.baidu.nadcore.player.interfaces.IBdVideoGestureListener;
import com.baidu.nadcore.player.session.VideoSessionManager;
import com.baidu.nadcore.player.strategy.IVideoUpdateStrategy;
import com.baidu.nadcore.player.utils.BdNetUtils;
import com.baidu.nadcore.player.utils.BdVideoLog;
import com.baidu.nadcore.player.utils.BdVolumeUtils;
import com.baidu.nadcore.player.utils.VideoNotchUtils;
import com.baidu.nadcore.player.utils.VideoPlayerSpUtil;
import com.baidu.nadcore.utils.BdMathUtils;
import com.baidu.nadcore.utils.ScreenBrightUtils;
import com.baidu.nadcore.video.videoplayer.invoker.InvokerUtils;
import com.baidu.nadcore.video.videoplayer.ui.full.BdThumbSeekBar;
import com.baidu.nadcore.video.videoplayer.ui.full.BdVideoCacheView;
import com.baidu.nadcore.video.videoplayer.ui.full.BdVideoNewCacheView;
import com.baidu.nadcore.video.videoplayer.ui.full.BdVideoPopImageView;
import com.baidu.nadcore.video.videoplayer.ui.full.BdVideoSeekbarImageView;
import com.baidu.nadcore.video.videoplayer.widget.LockImageView;
import com.baidu.nadcore.widget.R;

public class GestureLayer extends BasePlayerLayer implements View.OnClickListener, IBdVideoGestureListener {

    private final static String TAG = "GestureLayer";

    /**
     * Popup sizes used by updateSeekBarView. The larger pair is for full mode, where the icon is
     * shown, and the smaller pair is for other modes. Each is converted to pixels once, when the
     * class is initialised.
     */
    private static final int UI_SEEKBAR_WIDTH = InvokerUtils.di2pi(124);
    private static final int UI_SEEKBAR_HEIGHT = InvokerUtils.di2pi(85);
    private static final int UI_HALF_SEEKBAR_WIDTH = InvokerUtils.di2pi(119);
    private static final int UI_HALF_SEEKBAR_HEIGHT = InvokerUtils.di2pi(50);

    /**
     * Centred loading spinner. Only startOrStopLoading shows or hides it.
     */
    private BdVideoCacheView mCacheView;
    public FrameLayout mContainer;
    public BdThumbSeekBar mThumbSeekBar;
    public BdVideoSeekbarImageView mSeekBarForward;
    public BdVideoSeekbarImageView mSeekBarBack;
    public BdVideoPopImageView mVolumeOpen;
    public BdVideoPopImageView mVolumeClose;
    public BdVideoPopImageView mBrightView;
    public GestureDetector mGestureDetector;
    public GestureDetector.SimpleOnGestureListener mOnGestureListener;
    public BdVideoGesture mGestureHelper;
    /**
     * Last panel visibility reported by layer_event_panel_visible_changed. While it is true, the
     * thumb seek bar is hidden and a delayed lock-hide message leaves the lock button alone.
     */
    public boolean mIsPanelShow = false;
    public boolean isNewVolumeBar = false; // 是否是新版音量控件，新版不添加本层的音量提示
    public LockImageView mOrientationLock;
    /**
     * When false, startOrStopLoading returns at once, so the spinner keeps whatever state it last
     * had.
     */
    private boolean mIsNeedLoading = true;

    /**
     * Set in handleLongPress and cleared only in onLongPressComplete. While it is true, the
     * container consumes every touch, and longPressBackRunnable keeps rescheduling itself.
     */
    private boolean isLongPressing = false;
    /**
     * 长按前的播放倍率，长按快进结束后恢复
     */
    private float mCurrentSpeed = 1.0f;
    /**
     * 长按后快进or快退的判断
     */
    private String mLongPressSeekStatus = LONG_PRESS_FORWARD ;

    /**
     * onLongPressComplete compares mLongPressSeekStatus with this value only. Any other value
     * counts as a backward long press: the back-seek runnable is cancelled and the speed is not
     * restored.
     */
    private static final String LONG_PRESS_FORWARD = "speed";

    private static final String LONG_PRESS_BACK = "backward";

    private static final String LONG_PRESS_FULL_SCREEN = "full_screen";

    private static final String LONG_PRESS_HALF_SCREEN = "half_screen";

    /**
     * 长按快退默认 1s
     */
    private static final long LONG_PRESS_BACK_EVENT_INTERVAL = 1000;

    /**
     * 长按快退每次后退的位置
     */
    private static final int LONG_PRESS_BACK_SEEK_INTERVAL = 5;

    public GestureLayer() {
        super();
    }

    public GestureLayer(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * isNewVolumeBar has to be fixed before initLayer runs. When it is true, the volume popups are
     * never created and those fields stay null, which is why every later volume-popup access
     * checks this flag first.
     */
    public GestureLayer(@NonNull Activity activity, boolean isNewVolumeBar) {
        super(activity);
        this.isNewVolumeBar = isNewVolumeBar;
    }

    public GestureLayer(boolean isNewVolumeBar) {
        super();
        this.isNewVolumeBar = isNewVolumeBar;
    }

    @Override
    @Nullable
    public int[] getSubscribeEvent() {
        return new int[]{4, 2, 3, 5};
    }

    /**
     * The helper gets this layer as its listener, so slide callbacks come back to the onXxxSlide
     * methods. The detector gets OnDoubleClick for taps, double taps and long presses. Both are
     * created here, before the container exists.
     */
    private void initGesture() {
        mGestureHelper = new BdVideoGestureNew(mContext, this);
        mOnGestureListener = new OnDoubleClick();
        // 这里初始化双击
        mGestureDetector = new GestureDetector(mContext, mOnGestureListener);
    }

    @Override
    public void initLayer() {

        initGesture();

        mContainer = new FrameLayout(mContext) {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);

                // Forwards the new configuration to the helper only when a context is present.
                if (GestureLayer.this.mContext != null) {
                    mGestureHelper.onConfigurationChanged(GestureLayer.this.mContext);
                }

                // 触发横竖屏切换时取消长按倍速播放
                if (isLongPressing) {
                    onLongPressComplete();
                }
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // While the interactive controls are showing, plain FrameLayout handling is used.
                // No gesture is processed, and an active long press is not ended by this event.
                if (getBindPlayer().isInteractiveCtrlShowing()) {
                    return super.onTouchEvent(event);
                }
                // 处理长按拖动屏幕，取消倍速播放
                if (isLongPressing) {
                    // While a long press is active every touch event is consumed here, so drags
                    // never reach the gesture helper or the detector. Only ACTION_UP,
                    // ACTION_CANCEL, or playback having stopped, ends the long press.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        onLongPressComplete();
                    } else if (!getBindPlayer().isPlaying()) {
                        // 播放已停止时也结束长按
                        onLongPressComplete();
                    }
                    return true;
                }

                // In unlocked full mode, the kernel content view gets the first chance at the
                // event. This happens only when the kernel layer, its content view and its gesture
                // detector all exist, and the chain stops only if that view consumes the event.
                if (getBindPlayer().isFullMode() && !UniversalPlayer.isOrientationLock()) {
                    if (getBindPlayer().getPlayerKernelLayer() != null
                            && getBindPlayer().getPlayerKernelLayer().getContentView() != null
                            && getBindPlayer().getPlayerKernelLayer().getGestureDetector() != null) {
                        boolean consume = getBindPlayer().getPlayerKernelLayer().getContentView().onTouchEvent(
                                event);
                        if (consume) {
                            return true;
                        }
                    }
                }

                // requestInterceptTouchEvent returns false by default. A subclass that returns
                // true stops ancestors from stealing the rest of the gesture.
                if (requestInterceptTouchEvent() && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // The strategy can opt out at two levels. Without gesture handling, the default
                // FrameLayout behaviour applies. Without root touch events, the method returns
                // false, so on ACTION_DOWN Android stops sending the remaining events of that
                // gesture to this view.
                IVideoUpdateStrategy strategy = getBindPlayer().getStrategy();
                if (!strategy.enableGestureHandleTouchEvent()) {
                    return super.onTouchEvent(event);
                }

                if (!strategy.isEnableRootTouchEvent()) {
                    return false;
                }

                boolean isFullMode = getBindPlayer().isFullMode();

                if (getBindPlayer().getVideoSeries() != null) {
                    getBindPlayer().getVideoSeries().getPage();
                }

                if (isFullMode && !kernelGestureDetectorIntercept()
                        && onDanmakuViewTouchEvent(event)) {
                    return true;
                }

                // Every event that reaches this point is fed to the detector, even when its result
                // is ignored. SimpleOnGestureListener.onDown returns false, so ACTION_DOWN is not
                // consumed here and falls through. The ACTION_UP of a tap is consumed through
                // onSingleTapUp, unless allowGestureDetectorIntercept returns false.
                if (mGestureDetector.onTouchEvent(event) && allowGestureDetectorIntercept()) {
                    return true;
                }

                // By default isOpenGesture is true only in full mode. That means the
                // allowSelfHandleHorizontalSlide hook just below is reached only when a subclass
                // widens isOpenGesture.
                if (!UniversalPlayer.isOrientationLock() && isOpenGesture()) {
                    if (!getBindPlayer().isFullMode()) {
                        allowSelfHandleHorizontalSlide(event);
                    }

                    // 判断是否拦截手势事件
                    if (kernelGestureDetectorIntercept()) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    if (mGestureHelper.gestureEvent(event)) {
                        return true;
                    }
                }

                // An unclaimed ACTION_DOWN returns onAllowTouchEvent, which is true by default.
                // Claiming the down is what lets the container, and therefore the detector,
                // receive the later moves, the up and any long-press timeout.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return onAllowTouchEvent(event);
                }
                return super.onTouchEvent(event);
            }
        };

        // The spinner is a 300dp square at the centre. It starts hidden because mIsNeedLoading is
        // still at its default of true at this point, unless setNeedLoading was called earlier.
        FrameLayout.LayoutParams fullCentLP = new FrameLayout.LayoutParams(
                InvokerUtils.di2pi(300), InvokerUtils.di2pi(300));
        mCacheView = new BdVideoNewCacheView(mContext);
        startOrStopLoading(false);
        fullCentLP.gravity = Gravity.CENTER;
        mContainer.addView(mCacheView, fullCentLP);


        // The seek bar sits at the bottom with a negative margin, so it overlaps the edge
        // slightly. It cannot be dragged; syncPos and player_event_set_data are its only inputs.
        FrameLayout.LayoutParams seekbarLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekbarLP.gravity = Gravity.BOTTOM;
        seekbarLP.bottomMargin = InvokerUtils.dip2pix(-4.3f);
        mThumbSeekBar = new BdThumbSeekBar(mContext, 2);
        mThumbSeekBar.setThumbScaleVisible(false);
        mThumbSeekBar.setDragable(false);
        mContainer.addView(mThumbSeekBar, seekbarLP);

        // 屏幕方向锁按钮
        mOrientationLock = new LockImageView(mContext);
        // The lock button's first state comes from the static orientation-lock flag: 1000 when
        // locked, 2000 otherwise. It stays invisible until the panel shows or a locked single tap
        // toggles it.
        mOrientationLock.setBackground(
                mContext.getResources().getDrawable(R.drawable.nad_videoplayer_playbtn_bg));
        mOrientationLock
                .updateLockState(UniversalPlayer.isOrientationLock()
                        ? 1000 : 2000);
        mOrientationLock.setOnClickListener(this);
        mOrientationLock.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams lockLp = getLockLayoutParams();
        mContainer.addView(mOrientationLock, lockLp);

        // One full-size, centred LayoutParams object is shared by every popup added below.
        FrameLayout.LayoutParams fullLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullLP.gravity = Gravity.CENTER;
        // A subclass may supply its own popup through this hook; the default returns null, and a
        // built-in one with the full-mode size is created instead. onPlayPositionSlide calls the
        // hook again and resizes only when it returns null, so a supplied view keeps its own size.
        mSeekBarForward = applySeekBarForward();
        if(null == mSeekBarForward) {
            mSeekBarForward = new BdVideoSeekbarImageView(mContext);
            mSeekBarForward.setIcon(R.drawable.nad_videoplayer_player_seek_forward);
            mSeekBarForward.setWidth(InvokerUtils.di2pi(124));
            mSeekBarForward.setHeight(InvokerUtils.di2pi(85));
        }
        mSeekBarForward.setVisibility(View.INVISIBLE);
        mContainer.addView(mSeekBarForward, fullLP);

        mSeekBarBack = applySeekBarBack();
        if(null == mSeekBarBack) {
            mSeekBarBack = new BdVideoSeekbarImageView(mContext);
            mSeekBarBack.setIcon(R.drawable.nad_videoplayer_player_seek_back);
            mSeekBarBack.setWidth(InvokerUtils.di2pi(124));
            mSeekBarBack.setHeight(InvokerUtils.di2pi(85));
        }
        mSeekBarBack.setVisibility(View.INVISIBLE);
        mContainer.addView(mSeekBarBack, fullLP);

        // 非新版声音手势需要添加
        if (!isNewVolumeBar) {
            mVolumeOpen = new BdVideoPopImageView(mContext);
            mVolumeOpen.setIcon(R.drawable.nad_videoplayer_player_volume_open_big);
            mVolumeOpen.setMsg("100%");
            mVolumeOpen.setVisibility(View.INVISIBLE);
            mContainer.addView(mVolumeOpen, fullLP);

            mVolumeClose = new BdVideoPopImageView(mContext);
            mVolumeClose.setMsg("0%");
            mVolumeClose.setIcon(R.drawable.nad_videoplayer_player_volume_close_big);
            mVolumeClose.setVisibility(View.INVISIBLE);
            mContainer.addView(mVolumeClose, fullLP);
        }

        // The brightness popup is always created, whatever the volume-bar mode.
        mBrightView = new BdVideoPopImageView(mContext);
        mBrightView.setMsg("0%");
        mBrightView.setIcon(R.drawable.nad_videoplayer_player_bright);
        mBrightView.setVisibility(View.INVISIBLE);
        mContainer.addView(mBrightView, fullLP);


    }

    public void orientationLockAnimateToggle() {
        if (mOrientationLock != null) {
            mOrientationLock.animateToggle();
        }
    }

    /**
     * Message 20 is handled in handleLayerMessage 3000 ms later. A toggle or a panel change
     * removes it first, so only the latest schedule counts.
     */
    public void hideLockDelay() {
        mHandler.sendEmptyMessageDelayed(20, 3000);
    }

    /**
     * Lock button: 37dp square, vertically centred, 15dp from the left edge.
     */
    public FrameLayout.LayoutParams getLockLayoutParams() {
        FrameLayout.LayoutParams lP = new FrameLayout.LayoutParams(InvokerUtils.di2pi(37),
                InvokerUtils.di2pi(37));
        lP.gravity = Gravity.CENTER_VERTICAL;
        lP.leftMargin = InvokerUtils.dip2pix(15);
        return lP;
    }

    public void handThumbSeekBarStatus() {
        if (mIsPanelShow) {
            mThumbSeekBar.setVisibility(View.INVISIBLE);
        } else {
            mThumbSeekBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The message is acted on only while the panel is hidden. If the panel is showing when it
     * arrives, the lock stays visible. After a hide, any other queued message 20 is dropped.
     */
    @Override
    public void handleLayerMessage(Message message) {
        super.handleLayerMessage(message);

        // 20: 延迟隐藏方向锁的消息
        if (message != null && message.what == 20
                && !mIsPanelShow) {
            mOrientationLock.setVisibility(View.INVISIBLE);
            mHandler.removeMessages(20);
        }
    }

    @Override
    public void onClick(View view) {
        // The player flips the static lock flag first. The broadcast layer_event_lock_screen also
        // reaches this layer, which then redraws the icon state. The callback reads the flag after
        // the switch, so it receives the new value.
        if (view.equals(mOrientationLock)) {
            getBindPlayer().switchOrientationLock();
            mOrientationLock.animateToggle();
            final VideoEvent lockEvent = LayerEvent.obtainEvent("layer_event_lock_screen");
            VideoSessionManager.getInstance().sendEventToAll(lockEvent);
            //锁屏回调
            getBindPlayer().getPlayerCallbackManager().onOrientationLockClick(UniversalPlayer.isOrientationLock());
        }
    }

    public BdVideoSeekbarImageView applySeekBarForward() {
        return null;
    }
    
    public BdVideoSeekbarImageView applySeekBarBack() {
        return null;
    }

    @Override
    public Activity getBindActivity() {
        return getActivity();
    }

    @Override
    public boolean isPlayerEnd() {
        // Tells the gesture listener interface whether playback has completed, based on the bound
        // player.
        return getBindPlayer().isComplete();
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus newStatus, PlayerStatus oldStatus) {
        super.onPlayerStatusChanged(newStatus, oldStatus);

        // PLAYING hides the spinner and PREPARING shows it. Both statuses also make the container
        // visible, and every other status leaves the spinner and container unchanged.
        if (newStatus == PlayerStatus.PLAYING) {
            mContainer.setVisibility(View.VISIBLE);
            startOrStopLoading(false);
        } else if (newStatus == PlayerStatus.PREPARING) {
            startOrStopLoading(true);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public View getContentView() {
        return mContainer;
    }

    /**
     * The null check covers calls that arrive before initLayer has created the spinner.
     */
    public void startOrStopLoading(boolean isBuffering) {

        if (!mIsNeedLoading) {
            return;
        }
        if (mCacheView != null) {
            if (isBuffering) {
                mCacheView.startCacheRotation(View.VISIBLE);
            } else {
                mCacheView.startCacheRotation(View.INVISIBLE);
            }
        }
    }

    /**
     * Setting this to false does not hide a spinner that is already showing; it only freezes its
     * current state.
     */
    public void setNeedLoading(boolean mIsNeedLoading) {
        this.mIsNeedLoading = mIsNeedLoading;
    }

    public void setProgressColor(@ColorInt int color) {
        if (mThumbSeekBar != null) {
            mThumbSeekBar.setProgressColor(color);
        }
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        String action = event.getAction();

        switch (action) {
            case "control_event_resume":
                mContainer.setVisibility(View.VISIBLE);
                break;
            case "control_event_sync_progress":
                // Extras 1, 2 and 3 carry the current position, the duration and the buffered
                // position, in that order.
                syncPos(event.getIntExtra(1), event.getIntExtra(2),
                        event.getIntExtra(3));
                break;
            default:
                break;
        }
    }

    public void syncPos(int curPos, int duration, int bufferPosition) {
        // For interactive videos, the segment's position and duration replace the whole-video
        // values. The buffered position is passed through unchanged.
        if(getBindPlayer().isInteractiveVideo()) {
            curPos = getBindPlayer().getSegmentPosition();
            duration = getBindPlayer().getSegmentDuration();
        }
        mThumbSeekBar.syncPos(curPos, duration, bufferPosition);
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        String action = event.getAction();
        switch (action) {
            case "layer_event_hide_cache_loading":
                startOrStopLoading(false);
                break;
            case "layer_event_panel_visible_changed":
                // Worked case in locked full mode: the panel shows, so the lock keeps its current
                // visibility and a hide is scheduled. If the panel is still showing 3000 ms later,
                // handleLayerMessage ignores the message, and the lock stays until a later hide or
                // toggle. In floating mode the seek bar is forced visible, overriding
                // handThumbSeekBarStatus.
                mIsPanelShow = (boolean) event.getExtra(9);

                handThumbSeekBarStatus();

                if (getBindPlayer().isFullMode()) {
                    mHandler.removeMessages(20);
                    if (!UniversalPlayer.isOrientationLock()) {
                        mOrientationLock.setVisibility(
                                mIsPanelShow ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        hideLockDelay();
                    }
                } else if (getBindPlayer().isFloatingMode()) {
                    mThumbSeekBar.setVisibility(View.VISIBLE);
                }
                break;
            case "layer_event_switch_full":
                setPaddingForFullScreen();
                break;
            case "layer_event_switch_half":
                // Leaving full screen hides the lock and every gesture popup, and restores the
                // padding that was changed for the notch.
                mOrientationLock.setVisibility(View.INVISIBLE);
                hideGestureIcons();
                resetPadding();
                break;
            case "layer_event_net_error_show":
                startOrStopLoading(false);
                break;
            case "layer_event_click_retry":
                // Retrying shows the spinner only when BdNetUtils.isWifiOrDashengCard reports
                // true; otherwise it stays hidden.
                if (BdNetUtils.isWifiOrDashengCard()) {
                    startOrStopLoading(true);
                }
                break;
            case "layer_event_lock_screen":
                // Redraws the icon from the static flag after any lock change, including this
                // layer's own broadcast from onClick.
                mOrientationLock.updateLockState(UniversalPlayer.isOrientationLock()
                        ? 1000 : 2000);
                break;
            case "layer_event_switch_floating":
                mThumbSeekBar.setVisibility(View.VISIBLE);
                mOrientationLock.setVisibility(View.INVISIBLE);
                break;
            default:
                break;

        }

    }

    /**
     * Clearing the double-tap listener stops onDoubleTap and onSingleTapConfirmed from being
     * delivered. The detector still holds OnDoubleClick as its gesture listener, so long-press
     * callbacks can still arrive.
     */
    @Override
    public void onLayerRelease() {
        super.onLayerRelease();
        mGestureHelper.release();
        mGestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        String action = event.getAction();
        switch (action) {
            // On completion the container is hidden, the helper's gesture is ended and all popups
            // are cleared.
            case "player_event_on_complete":
                mContainer.setVisibility(View.INVISIBLE);
                mGestureHelper.onGestureEnd();
                hideGestureIcons();
                break;
            case "player_event_on_error":
            case "player_event_on_prepared":
                startOrStopLoading(false);
                break;
            case "player_event_on_info":
                // The info code comes from extra 1. Code 701 shows the spinner. Codes 702, 904 and
                // 956 hide it, and 904 or 956 may also trigger the long-press guide.
                int infoCode = event.getIntExtra(1);
                if (701 == infoCode) {
                    startOrStopLoading(true);
                } else if (702 == infoCode) {
                    startOrStopLoading(false);
                } else if (904 == infoCode || infoCode == 956) {
                    startOrStopLoading(false);
                    if (isShowLongPressGuide()) {
                        showLongPressGuide();
                    }
                }
                break;
            case "player_event_set_data":
                // New data resets the seek bar's progress to 0.
                mThumbSeekBar.setProgress(0);
                break;
            case "player_event_go_back_or_foreground":
                // 退出前后台取消长按倍速播放
                if (isLongPressing) {
                    onLongPressComplete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 长按之后是否需要做操作
     *
     * @return
     */
    public boolean allowHandleLongPressEvent() {
        // 默认满屏时,才执行长按操作
        if (getBindPlayer().isFullMode()) {
            return true;
        }
        return false;
    }

    /**
     * 是否正在展示长按引导
     *
     * @return
     */
    public boolean isShowingLongPressGuide() {
        return false;
    }

    /**
     * 是否展示长按引导
     *
     * @return
     */
    public boolean isShowLongPressGuide() {
        // All four conditions must hold. The last one requires a duration of at least 60, in
        // whatever unit getDuration reports.
        return allowGestureDetectorIntercept() && VideoPlayerSpUtil.isShowLongPressGuide() && allowHandleLongPressEvent() && getBindPlayer().getDuration() >= 60;
    }

    private void showLongPressGuide() {
    }

    /**
     * Other plug-ins can implement their own gesture logic
     */
    public void allowSelfHandleHorizontalSlide(MotionEvent e) {
    }

    /**
     * 某些插件一些层不需要响应gestureDetector
     *
     * @return
     */
    public boolean allowGestureDetectorIntercept() {
        // Default true. When false, a detector result never ends the touch chain, and long presses
        // are ignored.
        return true;
    }

    /**
     * 是否请求父布局不拦截触摸事件
     *
     * @return
     */
    public boolean requestInterceptTouchEvent() {
        return false;
    }

    /**
     * 内核手势控制
     *
     * @return true, 不响应本层的手势Gesture事件
     */
    public boolean kernelGestureDetectorIntercept() {
        // Default false. When true, the helper never sees events, and the parent is barred from
        // intercepting.
        return false;
    }

    /**
     * Valid only after initLayer, because the helper is created there.
     */
    public void setEnableUpDownGesture(boolean b) {
        mGestureHelper.setEnableUpDownGesture(b);
    }

    @Override
    public void onSlideUp(BdVideoGesture.VideoPluginGesture gesture) {
        // Popups are hidden, and the slide-complete event is sent, before the callback runs.
        // InitChange maps to the start callback; any other value maps to the end callback.
        hideGestureIcons();
        if (gesture == BdVideoGesture.VideoPluginGesture.InitChange) {
            getBindPlayer().getPlayerCallbackManager().onGestureActionStart();
        } else {
            getBindPlayer().getPlayerCallbackManager().onGestureActionEnd();
        }
    }

    /**
     * @return 判断当前是否允许进行手势操作
     */
    public boolean isOpenGesture() {
        return getBindPlayer().isFullMode();

    }

    @Override
    public void onSeekComplete(int duration, float seekTime) {
        // The two values are added and truncated to an int before seekTo clamps them. Example: 30
        // plus 12.7 gives 42.
        seekTo((int) (duration + seekTime));
    }

    @Override
    public void onVolumeComplete() {
        sendEvent(LayerEvent.obtainEvent("action_adjust_volume_complete"));
    }

    @Override
    public void onBrightSlide(float currentbright) {
        // Full-screen style 1 only reports the gesture as ended, and leaves the brightness alone.
        if (getBindPlayer().getFullScreenStyle() == 1) {
            getBindPlayer().getPlayerCallbackManager().onGestureActionEnd();
            return;
        }
        mBrightView.setVisibility(View.VISIBLE);
        mBrightView.requestLayout();
        // Brightness is on a 0–255 scale. Example: 127.5 / 255 * 100 = 50, so "50%" is shown, and
        // the brightness is set to 127.
        int progress = (int) (currentbright / 255 * 100);
        mBrightView.setMsg(progress + "%");
        ScreenBrightUtils.setBrightness(getActivity(), (int) currentbright);
        sendEvent(LayerEvent.obtainEvent("layer_event_adjust_light"));
        BdVideoLog.d(TAG, "onBrightSlide : " + currentbright);

    }

    /**
     * 手势调节音量
     *
     * @param currentvolume
     */
    @Override
    public void onVolumeSlide(float currentvolume) {
        if (getBindPlayer().getFullScreenStyle() == 1) {
            getBindPlayer().getPlayerCallbackManager().onGestureActionEnd();
            return;
        }
        // Example: volume 7 with a maximum of 15 gives 46.67, truncated to 46%. The system volume
        // is read before setVolume below, so a previous volume of 0 forces 0% for this step,
        // whatever currentvolume is.
        int percent = (int) (currentvolume / BdVolumeUtils.getMaxVolume(mContext) * 100);
        if (BdVolumeUtils.getVolume(mContext) == 0) {
            percent = 0;
        }
        if (!isNewVolumeBar) {
            // Only one of the open and close popups is visible at a time. Visibility changes only
            // when the needed popup is still hidden, which avoids a relayout on every step. Both
            // messages are updated anyway.
            if (percent == 0) {
                if (mVolumeClose.getVisibility() == View.INVISIBLE) {
                    if (mVolumeOpen.getVisibility() == View.VISIBLE) {
                        mVolumeOpen.setVisibility(View.INVISIBLE);
                        mVolumeOpen.requestLayout();
                    }
                    mVolumeClose.setVisibility(View.VISIBLE);
                    mVolumeClose.requestLayout();
                }
            } else {
                if (mVolumeOpen.getVisibility() == View.INVISIBLE) {
                    if (mVolumeClose.getVisibility() == View.VISIBLE) {
                        mVolumeClose.setVisibility(View.INVISIBLE);
                        mVolumeClose.requestLayout();
                    }
                    mVolumeOpen.setVisibility(View.VISIBLE);
                    mVolumeOpen.requestLayout();
                }
            }
            mVolumeOpen.setMsg(percent + "%");
            mVolumeClose.setMsg(percent + "%");
        }
        // Sets the volume through the application context. The layer_event_adjust_volume event
        // carries the same percent in extra 20, including when the new volume bar is in use.
        BdVolumeUtils.setVolume(AdRuntime.applicationContext(), (int) currentvolume);
        VideoEvent event = LayerEvent.obtainEvent("layer_event_adjust_volume");
        event.putExtra(20, percent);
        sendEvent(event);
        BdVideoLog.d(TAG, "onVolumeSlide : " + currentvolume);
    }

    /**
     * 当前位置加上偏移值
     *
     * @param currentPosition
     * @param offsetPosition
     */
    @Override
    public void onPlayPositionSlide(int currentPosition, int offsetPosition) {
        // The target is clamped to the range 0 to duration, and the diff is taken from the clamped
        // target. Example: current 50, offset -80 and duration 200 give target 0 and diff -50, so
        // the back popup shows. A diff of 0 counts as forward. The hour format applies from a
        // duration of 3600.
        int duration = getBindPlayer().getDuration();
        int targetPosition = limitPosition(currentPosition + offsetPosition, duration);
        int diffPosition = targetPosition - currentPosition;
        boolean useHourFormat = duration >= 60 * 60;
        String curPosText = BdMathUtils
                .getTextWithSecond(targetPosition, useHourFormat);
        String durationText = BdMathUtils
                .getTextWithSecond(duration, useHourFormat);
        if (diffPosition >= 0) {
            mSeekBarForward.setVisibility(View.VISIBLE);
            // The popup that is not in use is set to GONE here, but hideGestureIcons later sets it
            // to INVISIBLE.
            mSeekBarBack.setVisibility(View.GONE);
            mSeekBarForward.setMsg(curPosText, durationText);
            mSeekBarForward.refreshPositionAndDuration(targetPosition, duration);
            if(applySeekBarForward() == null) {
                updateSeekBarView(mSeekBarForward);
            }
        } else {
            mSeekBarForward.setVisibility(View.GONE);
            mSeekBarBack.setVisibility(View.VISIBLE);
            mSeekBarBack.setMsg(curPosText, durationText);
            mSeekBarBack.refreshPositionAndDuration(targetPosition, duration);
            if(applySeekBarBack() == null) {
                updateSeekBarView(mSeekBarBack);
            }
        }
        mSeekBarBack.requestLayout();
        mSeekBarForward.requestLayout();

        // Extra 2 carries the starting position, and extra 3 carries the clamped diff, not the raw
        // offset.
        VideoEvent event = LayerEvent.obtainEvent("layer_event_position_slide");
        event.putExtra(2, currentPosition);
        event.putExtra(3, diffPosition);
        sendEvent(event);
    }




    /**
     * In full mode the popup shows its icon at the larger size; in any other mode it hides the
     * icon and uses the smaller size.
     */
    private void updateSeekBarView(BdVideoSeekbarImageView seekbar) {
        if (getBindPlayer().isFullMode()) {
            seekbar.setIconVisible(true);
            seekbar.setWidth(UI_SEEKBAR_WIDTH);
            seekbar.setHeight(UI_SEEKBAR_HEIGHT);
        } else {
            seekbar.setIconVisible(false);
            seekbar.setWidth(UI_HALF_SEEKBAR_WIDTH);
            seekbar.setHeight(UI_HALF_SEEKBAR_HEIGHT);
        }
    }

    /**
     * Sends layer_event_position_slide_complete on every call, even when no popup was visible.
     */
    private void hideGestureIcons() {
        mSeekBarForward.setVisibility(View.INVISIBLE);
        mSeekBarBack.setVisibility(View.INVISIBLE);
        if (!isNewVolumeBar) {
            mVolumeOpen.setVisibility(View.INVISIBLE);
            mVolumeClose.setVisibility(View.INVISIBLE);
        }
        mBrightView.setVisibility(View.INVISIBLE);
        sendEvent(LayerEvent.obtainEvent("layer_event_position_slide_complete"));
    }

    /**
     * Example: with duration 200, -10 becomes 0, 250 becomes 200, and 120 is unchanged.
     */
    private int limitPosition(int position, int duration) {
        if (position < 0) {
            position = 0;
        } else if (position > duration) {
            position = duration;
        }
        return position;
    }

    public void setPaddingForFullScreen() {
        VideoNotchUtils.setPaddingForFullScreen(this);
    }

    public void resetPadding() {
        VideoNotchUtils.resetPadding(this);
    }

    @Override
    public int getCurrentPosition() {
        return getBindPlayer().getPosition();
    }

    /**
     * 弹幕层触摸处理，目前不消费事件
     *
     * @return
     */
    private boolean onDanmakuViewTouchEvent(MotionEvent event) {
        UniversalPlayer.isOrientationLock();
        return false;
    }

    public boolean onAllowTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Seeks past the end are pulled back to one unit before the end. Example: duration 100 and pos
     * 100 give 99. If the duration is 1 or less, no clamp applies, and negative positions are
     * passed through as they are.
     */
    private void seekTo(int pos) {
        final int offset = 1;
        final int duration = getBindPlayer().getDuration();
        if (duration > offset && pos > duration - offset) {
            pos = duration - offset;
        }

        getBindPlayer().seekTo(pos);

    }

    /**
     * @return 是否允许触发down事件
     */
    public boolean isCanSendTouchDownEvent() {
        // Returns false only in full mode while the orientation lock is on.
        return !getBindPlayer().isFullMode() || !UniversalPlayer.isOrientationLock();
    }

    /**
     * Every call makes the container visible. Only ACTION_DOWN on a player that has not completed
     * sends layer_event_touch_down.
     */
    private boolean touchEvent(MotionEvent event) {
        mContainer.setVisibility(View.VISIBLE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getBindPlayer().isComplete()) {
                return false;
            }
            sendEvent(LayerEvent.obtainEvent("layer_event_touch_down"));
            return true;
        }
        return false;
    }

    /**
     * When playback is complete or in error, the tap is consumed without any action. Otherwise it
     * either sends a touch-down event or, in locked full mode, toggles the lock button. The tap is
     * always reported as handled.
     */
    private boolean onSingleTap(MotionEvent event) {
        if (getBindPlayer().isComplete() || getBindPlayer().isError()) {
            return true;
        }
        if (isCanSendTouchDownEvent()) {
            touchEvent(event);
        } else {
            toggleLockVisibility();
        }
        return true;
    }

    /**
     * Any pending hide is cancelled first. Showing the button schedules a fresh 3000 ms hide;
     * hiding it schedules nothing.
     */
    public void toggleLockVisibility() {
        mHandler.removeMessages(20);
        if (mOrientationLock.getVisibility() != View.VISIBLE) {
            mOrientationLock.setVisibility(View.VISIBLE);
            hideLockDelay();
        } else {
            mOrientationLock.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A forward press restores the speed saved by computeLongPressForwardSpeed. A backward press
     * removes any queued back-seek run. The callback receives false, meaning the press has ended.
     * Each extra call sets the saved speed again and repeats the callback.
     */
    private void onLongPressComplete() {

        isLongPressing = false;

        boolean event2IsForwardEvent = TextUtils.equals(mLongPressSeekStatus , LONG_PRESS_FORWARD);
        if (event2IsForwardEvent) {
            getBindPlayer().setSpeed(mCurrentSpeed);
        } else {
            mHandler.removeCallbacks(longPressBackRunnable);
        }
        if (getBindPlayer().getPlayerCallbackManager() != null) {
            getBindPlayer().getPlayerCallbackManager().onLongPressSpeed(event2IsForwardEvent, false);
        }
    }

    /**
     * 计算长按快进加速的倍率
     *
     * @return
     */
    private float computeLongPressForwardSpeed() {
        // 记录长按前的播放倍率，长按结束后恢复
        mCurrentSpeed = getBindPlayer().getSpeed();

        // Example: current 1.0, factor 2.0 and cap 3.0 give 2.0; current 2.0 gives min(4.0, 3.0) =
        // 3.0. If the result is 0 or less, the current speed is kept. mCurrentSpeed must be read
        // here, before setSpeed changes it.
        float forwardSpeed = VideoPlayerSpUtil.getFastForwardSpeed();
        float maxSpeed = VideoPlayerSpUtil.getFastForwardMaxSpeed();
        float speed = Math.min(mCurrentSpeed * forwardSpeed, maxSpeed);
        if (speed > 0) {
            //有快进倍速，返回快进倍速
            return speed;
        }
        //没有有效的快进倍速，返回原速
        return mCurrentSpeed;
    }

    /**
     * 长按快退，每隔一段时间后退一次
     */
    public final Runnable longPressBackRunnable = new Runnable() {
        // The first run happens immediately through post, and each later run is delayed by 1000
        // ms. Each run seeks back 5 units, never below 0; example: position 3 gives max(0, -2) =
        // 0. Once isLongPressing is false, the runnable stops reposting.
        @Override
        public void run() {
            if (isLongPressing) {
                seekTo(Math.max(0, getCurrentPosition() - LONG_PRESS_BACK_SEEK_INTERVAL));
                if (mHandler != null) {
                    mHandler.postDelayed(this, LONG_PRESS_BACK_EVENT_INTERVAL);
                }
            }
        }
    };

    /**
     * The detector's listener: it forwards double taps, single taps and long presses to the
     * layer's own handlers.
     */
    public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            BaseVideoPlayer player = getBindPlayer();
            if (player != null && player.getPlayerCallbackManager() != null) {
                if (!UniversalPlayer.isOrientationLock()) {
                    return player.getPlayerCallbackManager().onGestureDoubleClick(e);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return onSingleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true makes the detector report a tap's ACTION_UP as consumed, so the
            // container's chain stops at the detector check.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // Both layer hooks must allow the long press; by default that means full mode only.
            if (allowGestureDetectorIntercept() && allowHandleLongPressEvent()) {
                handleLongPress(event);
            }
        }

        private void handleLongPress(MotionEvent event) {
            // 容器不存在时重置长按标志位
            if (GestureLayer.this.mContainer == null) {
                isLongPressing = false;
                return;
            }

            // 暂停状态下先恢复播放
            if (getBindPlayer().isPause()) {
                getBindPlayer().resume();
            }
            if (!getBindPlayer().isPlaying()) {
                return;
            }

            // 触发长按快进后要拦截事件，不然拖动屏幕影响倍速
            if (mContainer.getParent() != null) {
                mContainer.getParent().requestDisallowInterceptTouchEvent(true);
            }

            // 标志位，防止拖动屏幕影响长按倍速
            isLongPressing = true;

            // 全屏锁定状态下不发送长按事件
            if (getBindPlayer().isFullMode() && UniversalPlayer.isOrientationLock()) {
                // 如果锁显示了则隐藏掉
                if (mOrientationLock.getVisibility() == View.VISIBLE) {
                    toggleLockVisibility();
                }
            }else {
                VideoEvent event1 = LayerEvent.obtainEvent("layer_event_long_press");
                sendEvent(event1);
            }

            /**
             * 长按位置：以屏幕中线为基准，右侧快进，左侧快退
             */
            boolean isSeekForward = event.getX() > ((double)mContainer.getWidth()) / 2;

            if (isSeekForward) {
                mLongPressSeekStatus = LONG_PRESS_FORWARD;
                float maxSpeed = computeLongPressForwardSpeed();
                getBindPlayer().setSpeed(maxSpeed);
            } else {
                mLongPressSeekStatus = LONG_PRESS_BACK;
                // The runnable keeps reposting itself for as long as isLongPressing stays true.
                mHandler.post(longPressBackRunnable);
            }
            if(getBindPlayer().getPlayerCallbackManager() != null) {
                getBindPlayer().getPlayerCallbackManager().onLongPressSpeed(isSeekForward, true);
            }

        }
    }
}
