/*
 * A ViewGroup cell that shows one call participant: an OpenGLTextureView draws the frames, a
 * CellStateView overlay shows name, mute, loading and other states, and an optional CellRectView
 * draws a border. setLayoutInfo takes an SDKLayoutInfo and pushes its state into the overlay and
 * the video view. The mute and audio-only setters write back into that same object, so the cell
 * and its caller share it. Touches pass from onTouchEvent into a GestureDetector, whose
 * SurfaceGestureListener forwards them with this cell to the OnCellEventListener. Children are
 * laid out to fill the cell, and layoutSelf replays the last cached bounds.
 */
package com.valvirex.vulture.business.call.view.svc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.log.LoggerFactoryXY;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.vulture.business.call.view.widget.CachedLayoutPosition;
import com.valvirex.vulture.utils.SafeHandler;
import com.obvovik.call.R;

import java.util.logging.Logger;

public class VideoCell extends ViewGroup implements CellStateView.OnCellStateEventListener {

    /**
     * ARGB values: 0x26FFFFFF is white at alpha 0x26 (38/255, about 15% opacity), while the active
     * speaker colour is fully opaque.
     */
    public static final int NORMAL_PARTICIPANT_COLOR = 0x26FFFFFF;
    public static final int ACTIVE_SPEAKER_COLOR = 0xFF0055FF;
    public static final int SITE_NAME_COLOR = Color.WHITE;

    /**
     * 视频roate 常量
     */
    public static final int VIDEO_ROTATE_0 = 0;
    public static final int VIDEO_ROTATE_90 = 90;
    public static final int VIDEO_ROTATE_180 = 180;
    public static final int VIDEO_ROTATE_270 = 270;

    /**
     * video cell 类型
     */
    public static final int CONTENT_VIDEO = -1;
    public static final int LOCAL_VIDEO = -2;
    public static final int CONTENT_SEND_VIDEO = -3;

    public static final int LOCAL_VIEW_ID = 99;

    public static final int NULL_SSRC = 0;

    /**
     * Milliseconds for the slide-in animation started by init when playAnimation is true.
     */
    private static final int LAYOUT_ANIMATION_DURATION = 800;

    private static final Logger LogWriter = LoggerFactoryXY.getLogger("VideoCell");

    protected OpenGLTextureView videoView;//用于绘制图像（视频）

    protected CellRectView rectView;    //框：包括正方形和长方形

    protected CellStateView cellStateView;  //各种状态的view

    protected OnCellEventListener mCellEventListener = null;

    protected float fontHeightPix = 30;//字号

    /**
     * Raw screen coordinates of the last touch point. ACTION_DOWN sets them, onScroll moves them
     * forward, and ACTION_UP or ACTION_CANCEL resets them to 0. onScroll reports deltas measured
     * from them.
     */
    private int mLastDragX;

    private int mLastDragY;
    private GestureDetector mGestureDetector;
    private SurfaceGestureListener mGestureListener = new SurfaceGestureListener();

    /**
     * Bounds from the most recent onLayout, reused by layoutSelf; null until the first layout
     * pass.
     */
    private CachedLayoutPosition position = null;

    private SDKLayoutInfo layoutInfo = null;

    private boolean fullScreen = false;

    //是否拖过
    private boolean mDraged = false;

    public VideoCell(Context context) {
        super(context);
        init(false);
    }

    public VideoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    /**
     * The listener is stored before init runs; with playAnimation true the new cell slides into
     * place.
     */
    public VideoCell(boolean playAnimation, Context context, OnCellEventListener onCellEventListener) {
        super(context);
        setCellEventListener(onCellEventListener);
        init(playAnimation);
    }

    private void initGesture() {
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mGestureDetector.setOnDoubleTapListener(mGestureListener);
    }

    /**
     * Builds the overlay, the gesture detector and the video view. rectView is not created here,
     * so it stays null unless initRectView has run.
     */
    public void init(boolean playAnimation) {
        cellStateView = new CellStateView(getContext(), this);

        //监听手势比如滑动点击双击等等
        initGesture();

        //用于绘制图像（视频）
        initVideoView();

        // Added after initVideoView, so the overlay sits above the video in child order.
        addView(cellStateView);

        // Children are not clipped to the cell's bounds.
        setClipChildren(false);

        // bringToFront reorders children so the overlay, and then the border if present, draw
        // above the video.
        if (cellStateView != null) {
            cellStateView.bringToFront();
        }

        if (rectView != null) {
            rectView.bringToFront();
        }

        if (playAnimation) {
            // Starts one parent width to the left and one parent height up, then moves to its
            // laid-out spot over 800 ms, a diagonal slide in from the top left.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1f,
                    Animation.RELATIVE_TO_PARENT, 0f);
            translateAnimation.setDuration(LAYOUT_ANIMATION_DURATION);
            startAnimation(translateAnimation);
        }
    }

    /**
     * Hook that creates the border, adds it as a child and gives it the translucent normal colour;
     * init does not call it.
     */
    protected void initRectView() {
        rectView = new CellRectView(getContext());
        addView(rectView);
        setRectColor(NORMAL_PARTICIPANT_COLOR);
    }


    /**
     * 初始化用来显示视频的view
     */
    protected void initVideoView() {
        videoView = new OpenGLTextureView(getContext());
        addView(videoView);
    }


    public void onResume(){
        if(videoView != null){
            videoView.onResume();
        }
    }

    public void onPause(){
        if(videoView != null){
            videoView.onPause();
        }
    }

    /**
     * 获取用来显示视频的view
     */
    public OpenGLTextureView getVideoView() {
        return videoView;
    }

    public void removeVideoView() {
        // Queues message 999 to the handler with a 500 ms delay, so the video view is removed half
        // a second later. Each call queues its own message. The videoView field is not cleared, so
        // getVideoView still returns the detached view.
        handler.sendEmptyMessageDelayed(999,500);//此处检查是否删除VideoView用以防抖动
    }

    private void _removeVideoView(){
        if (videoView != null) {
            this.removeView(videoView);
        }
    }

    /**
     * 设置框的颜色
     */
    public void setRectColor(int color) {
        if (rectView != null) {
            rectView.setRectColor(color);
            rectView.invalidate();
        }
    }

    /**
     * 设置框是否可见
     */
    public void setRectVisible(boolean visible) {
        if (rectView != null) {
            //固定gone
            rectView.setVisibility(View.GONE);
            // Lays the cell out again from the cached bounds so the change shows without waiting
            // for a full layout pass.
            layoutSelf();
        }
    }

    public void shake() {
        // Moves 5 px left and back, 20 ms a run, repeated 30 times in reverse, so 31 runs take
        // about 620 ms.
        TranslateAnimation t = new TranslateAnimation(0, -5.0f, 0, 0);
        t.setInterpolator(new OvershootInterpolator());
        t.setInterpolator(getContext(), android.R.interpolator.accelerate_quint);
        t.setDuration(20);
        t.setRepeatCount(30);
        t.setRepeatMode(Animation.REVERSE);
        t.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Nothing is reported when no listener has been set.
                if (mCellEventListener != null) {
                    // Lets the listener act once the shake has finished.
                    mCellEventListener.onShakeDone(VideoCell.this);
                }
            }
        });
        startAnimation(t);
    }

    public interface OnCellEventListener {
        public void onShakeDone(VideoCell cell);

        public void onLongPress(MotionEvent e);

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, VideoCell cell);

        public boolean onDoubleTap(MotionEvent e, VideoCell cell);

        public boolean onSingleTapConfirmed(MotionEvent e, VideoCell cell);

        public void onCancelAddother(VideoCell videoCell);
    }

    public void setCellEventListener(OnCellEventListener mCellEventListener) {
        this.mCellEventListener = mCellEventListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps the pointer index bits, so multi-touch actions such as
        // ACTION_POINTER_DOWN fall to the default branch.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                mLastDragX = mLastDragY = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                mLastDragX = (int) event.getRawX();
                mLastDragY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mLastDragX = mLastDragY = 0;
                break;
            default:
                break;
        }
        // Every event reaches the detector, whatever its action, so taps, long presses and scrolls
        // are recognised from the full stream.
        mGestureDetector.onTouchEvent(event);
        // While the whiteboard is shown, a full-screen cell returns false. The event is then left
        // for other views, and a false on ACTION_DOWN stops the rest of that gesture from reaching
        // this cell.
        if (VideoGroupView.isShowWhiteBoard()) {
            return !isFullScreen();
        } else {
            return true;
        }
    }

    public SDKLayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    /**
     * The field is assigned before the null check, so a null clears it but leaves the overlay as
     * it was. It must also be assigned before isLodingState and isNoVideoState run, because both
     * read the field.
     */
    public void setLayoutInfo(SDKLayoutInfo layoutinfo) {

        this.layoutInfo = layoutinfo;
        if (null == layoutinfo) return;
        LogWriter.info("layoutInfo===" + layoutinfo.toString());

        // setIsSelf is only ever called with true here, so a later info for another source does
        // not clear it.
        if ("LocalPreviewID".equals(layoutinfo.getDataSourceID())) {
            cellStateView.setIsSelf(true);
        }

        cellStateView.setProfileName(layoutinfo.getRemoteName());
        cellStateView.setProfileType(layoutinfo.getRemoteType());

        if(!TextUtils.isEmpty(layoutinfo.getRemoteID())){
            // Passes the real mute reason when video is muted, otherwise MuteByUser.
            cellStateView.setDeviceId(layoutinfo.getRemoteDeviceId(),
                    layoutinfo.isVideoMute() ? layoutinfo.getVideoMuteReason() : SDKLayoutInfo.MuteReason.MuteByUser);

        }
        cellStateView.setDeviceType(layoutinfo.getRemoteType());
        cellStateView.setProfilePicture(layoutinfo.getRemotePicture());

        // Loading covers the Requesting and Idle states.
        boolean loading = isLodingState();
        cellStateView.setLoading(loading);
        cellStateView.setObserverMode(layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving);
        cellStateView.setNoVideo(layoutinfo.getLayoutVideoState(), isNoVideoState(), layoutinfo.getVideoMuteReason());
        cellStateView.setAudioOnly(
                layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateAudioOnly ||
                        layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateReceivedAudioOnly
        );

        cellStateView.setUsingPSTN(
                layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateTelephone
        );

        // Video mode holds for Received, and also for Mute or ReceivedAudioOnly with the camera
        // disabled, and for ReceivedAudioOnly muted by the user.
        cellStateView.setIsVideoMode(
                layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateReceived ||
                        (layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateMute && layoutinfo.getVideoMuteReason() == SDKLayoutInfo.MuteReason.MuteByCameraDisabled) ||
                (layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateReceivedAudioOnly && layoutinfo.getVideoMuteReason() == SDKLayoutInfo.MuteReason.MuteByCameraDisabled) ||
                (layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateReceivedAudioOnly && layoutinfo.getVideoMuteReason() == SDKLayoutInfo.MuteReason.MuteByUser)
        );
        //添加其他按钮控制
        cellStateView.setAddOtherState(layoutinfo.getLayoutVideoState(), layoutinfo.getRemoteType());

        // Both setters write their value back into layoutinfo, which is now the shared field.
        setMuteVideo(layoutinfo.isVideoMute(), layoutinfo.getVideoMuteReason());
        setMuteAudio(layoutinfo.isAudioMute());

        // The video surface is hidden in the Addother, Observing and Telephone states and shown in
        // every other state.
        if (layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother ||
                layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving ||
                layoutinfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateTelephone) {
            videoView.setVisibility(GONE);
        } else {
            videoView.setVisibility(VISIBLE);
        }
        // The source id is set even when the view is hidden.
        videoView.setSourceID(layoutinfo.getDataSourceID());
    }

    /**
     * False when no layout info has been set.
     */
    private boolean isLodingState() {
        if (layoutInfo != null)
            return
                    (layoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateRequesting)
                    || (layoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateIdle);
        else return false;
    }

    /**
     * No-video states are NoDecoder, NoBandwidth and Mute; false without layout info.
     */
    private boolean isNoVideoState() {
        if (layoutInfo != null)
            return
                    (layoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateNoDecoder)
                    || (layoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateNoBandwidth)
                    || (layoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateMute);
        else return false;
    }

    /**
     * Updates the overlay, then the shared layoutInfo, so a later setFullScreen sees the new mute
     * value.
     */
    public void setMuteVideo(boolean muteVideo, SDKLayoutInfo.MuteReason reason) {
        cellStateView.setMuteVideo(muteVideo,reason);
        if (layoutInfo != null) layoutInfo.setVideoMute(muteVideo);
    }

    public void setMuteAudio(boolean muteAudio) {
        cellStateView.setMuteAudio(muteAudio);
        if (layoutInfo != null) layoutInfo.setAudioMute(muteAudio);
    }

    public void setOutgoingModule(boolean show) {
        cellStateView.setOutgoingModule(show);
    }

    public void setToolbarShow(boolean show) {
        cellStateView.setToolbarShow(show);
    }

    public void setAudioOnly(boolean audioOnly) {

        cellStateView.setAudioOnly(audioOnly);
        if (layoutInfo != null) layoutInfo.setAudioOnly(audioOnly);
    }

    public void setVoiceAnswer(boolean voiceAnswer){
        cellStateView.setVoiceAnswer(voiceAnswer);
    }

    public void setAudioReceived(boolean receiving){}

    public void setIsSelfAudioOnlyClick(boolean isSelfAudioOnlyClick) {
        cellStateView.setIsSelfAudioOnlyClick(isSelfAudioOnlyClick);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Resets first to a full-screen look: opaque video, transparent border, no background. When
     * not full screen and the info is audio only, video muted or ReceivedAudioOnly, a small
     * background replaces the video, which becomes transparent. For example, fullScreen false,
     * video muted and state Observing gives the observer background with video alpha 0.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;

        if(videoView != null)
        {
            videoView.setAlpha(1f);
        }
        if(rectView   != null)
        {
            rectView.setAlpha(0f);
        }
        setBackgroundResource(0);

        if (layoutInfo != null && !fullScreen && (layoutInfo.isAudioOnly() || layoutInfo.isVideoMute() ||
                layoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateReceivedAudioOnly)) {

            if (LayoutVideoState.kLayoutStateObserving == layoutInfo.getLayoutVideoState()){
                setBackgroundResource(R.drawable.video_state_observer_bg_small);
            } else {
                setBackgroundResource(R.drawable.video_state_audio_bg_small);
            }
            if(rectView != null)
            {
                rectView  .setAlpha(0f);
            }
            if(videoView  != null)
            {
                videoView .setAlpha(0f);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // One CachedLayoutPosition is created and then updated in place on later passes.
        if (position == null) {
            position = new CachedLayoutPosition(l, t, r, b);
        } else {
            position.setVals(l, t, r, b);
        }

        // Children are laid out in the cell's own coordinates: with l=100 and r=420 they get x
        // from 0 to 320.
        if (cellStateView != null)
            cellStateView.layout(0, 0, r - l - 0, b - t - 0);

        if (videoView != null)
            videoView.layout(0, 0, r - l - 0, b - t - 0);

    }

    /**
     * WrongCall is suppressed because onLayout is called directly. Before the first layout there
     * are no cached bounds, so it falls back to requestLayout.
     */
    @SuppressLint("WrongCall")
    protected void layoutSelf() {
        if (position != null) {
            onLayout(true, position.getL(), position.getT(), position.getR(), position.getB());
            invalidate();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED));
    }

    public void requestRender() {

        if(videoView  != null)
            videoView .requestRender();
    }

    /**
     * An inner class, so it can read the drag fields and listener of its cell.
     */
    public class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            if (mCellEventListener != null) {
                mCellEventListener.onLongPress(e);
            }
        }

        /**
         * 点中之后拖动就传到这里
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean retValue = false;
            // The deltas come from the stored raw position, not the detector's distance arguments,
            // and are current minus previous. For example, down at x=200 and a move to 215 gives
            // 15; a further move to 220 gives 5.
            float mDeltaX = e2.getRawX() - mLastDragX;
            float mDeltaY = e2.getRawY() - mLastDragY;

            if (mCellEventListener != null) {
                retValue = mCellEventListener.onScroll(e1, e2, mDeltaX, mDeltaY, VideoCell.this);
            }
            // Updated after the callback, so the listener gets the change since the previous
            // event.
            mLastDragX = (int) e2.getRawX();
            mLastDragY = (int) e2.getRawY();
            return retValue;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Without a listener it returns false, so the detector treats the tap as not handled.
            boolean retValue = false;
            if (mCellEventListener != null) {
                retValue = mCellEventListener.onDoubleTap(e, VideoCell.this);
            }
            return retValue;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean retValue = false;
            if (mCellEventListener != null) {
                retValue = mCellEventListener.onSingleTapConfirmed(e, VideoCell.this);
            }
            return retValue;
        }

    }

    public boolean isDraged() {
        return mDraged;
    }

    /**
     * The cell itself never changes this flag; only callers set it through this setter.
     */
    public void setDraged(boolean draged) {
        this.mDraged = draged;
    }

    /**
     * Ignores every message code except 999, which removes the video view posted by
     * removeVideoView.
     */
    private SafeHandler<VideoCell> handler = new SafeHandler<VideoCell>(this) {
        @Override
        public void handleMessage(VideoCell host, Message msg) {
            switch(msg.what){
                case 999:
                    host._removeVideoView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callback from CellStateView, passed on to the listener with this cell in place of the state
     * view.
     */
    @Override
    public void onClickCancelAddOther(CellStateView cellStateView) {
        // Nothing is reported when no listener has been set.
        if (mCellEventListener != null) {
            mCellEventListener.onCancelAddother(this);
        }
    }
}
