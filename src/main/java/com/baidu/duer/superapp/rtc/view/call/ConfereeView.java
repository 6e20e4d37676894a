package com.baidu.duer.superapp.rtc.view.call;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.rtc.core.DeviceType;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;
import com.obvovik.open.RtcUri;
import com.obvovik.open.video.RtcConfereeLayout;
import com.obvovik.open.video.RtcConfereeLayout.LayoutState;
import com.obvovik.open.video.RtcConfereeLayout.VideoMuteReason;
import com.obvovik.open.video.RtcVideoView;

import display.DensityUtil;

/**
 * A conferee's cell in the call's conference view (ConfereeViewGroup): the conferee's video, drawn by the engine's
 * RtcVideoView from the layout the meeting gives; over it, while no video shows (audio only, video muted, not yet
 * received), the conferee's avatar; the name, a tip line, a muted-microphone mark and, on an invitation still
 * ringing, a cancel mark. Touches go to its Listener: down, tap, scroll (drag or volume slide), the end of a drag;
 * the cancel mark names the invited peer and the cell then fades out.
 */
public class ConfereeView extends FrameLayout implements CellView {

    /** What the group hears of a cell. */
    public interface Listener {
        void onExitAnimationEnd(ConfereeView cell);

        void onDragFinished(MotionEvent e, ConfereeView cell);

        boolean onDown(MotionEvent e, ConfereeView cell);

        boolean onTap(MotionEvent e, ConfereeView cell);

        boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY, ConfereeView cell);

        void onPeerClick(RtcUri uri);
    }

    private static final int EXIT_ANIMATION_DURATION = 300;

    public RtcConfereeLayout layoutInfo;
    /** The local preview (the cell made to draw on a texture). */
    public boolean local;

    public final String viewId;
    public final Listener listener;
    public final CellConfig cellConfig;
    public final RtcVideoView videoView;
    public final DeviceAvatarView avatarView;
    public final TextView nameView;
    public final TextView tipView;
    public final ImageView micMutedView;
    public final ImageView cancelView;

    public boolean fullScreen;
    public boolean dragged;
    public boolean scrolled;
    public boolean toolbarShow = true;
    public boolean videoMute;
    public VideoMuteReason videoMuteReason;
    public boolean muteAudio;
    public boolean audioOnly;
    public boolean outgoing;
    public boolean voiceAnswer;
    public boolean selfAudioOnlyClick;
    public boolean exiting;
    public boolean textureReported;
    public String profileName;

    private final GestureDetector gestureDetector;

    public ConfereeView(Context context, String viewId, Listener listener, boolean playAnimation, CellConfig cellConfig) {
        this(context, viewId, listener, playAnimation, true, cellConfig);
    }

    public ConfereeView(Context context, String viewId, Listener listener, boolean playAnimation,
                        boolean canvasAsTexture) {
        this(context, viewId, listener, playAnimation, canvasAsTexture, null);
    }

    private ConfereeView(Context context, String viewId, Listener listener, boolean playAnimation,
                         boolean canvasAsTexture, CellConfig cellConfig) {
        super(context);
        this.viewId = viewId;
        this.listener = listener;
        this.cellConfig = cellConfig;
        this.local = canvasAsTexture;
        setClipChildren(false);

        videoView = new RtcVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        avatarView = new DeviceAvatarView(context);
        int avatarSize = DensityUtil.dp2px(context, 48f);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize, Gravity.CENTER));

        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = DensityUtil.dp2px(context, 4f);
        nameView.setPadding(padding, padding, padding, padding);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        int iconSize = DensityUtil.dp2px(context, 20f);
        micMutedView = new ImageView(context);
        micMutedView.setImageResource(R.drawable.ic_toolbar_mic_muted);
        micMutedView.setVisibility(GONE);
        addView(micMutedView, new LayoutParams(iconSize, iconSize, Gravity.BOTTOM | Gravity.END));

        cancelView = new ImageView(context);
        cancelView.setImageResource(R.drawable.close);
        cancelView.setVisibility(GONE);
        cancelView.setOnClickListener(v -> cancelInvitation());
        addView(cancelView, new LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.END));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                ConfereeView.this.listener.onDown(e, ConfereeView.this);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ConfereeView.this.onSingleTapUp();
                return ConfereeView.this.listener.onTap(e, ConfereeView.this);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolled = true;
                // The group moves the cell by these distances, so they are the finger's, not the view's.
                return ConfereeView.this.listener.onScroll(e1, e2, -distanceX, -distanceY, ConfereeView.this);
            }
        });

        if (playAnimation) {
            AlphaAnimation enter = new AlphaAnimation(0f, 1f);
            enter.setDuration(EXIT_ANIMATION_DURATION);
            startAnimation(enter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (exiting) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrolled = false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolled) {
            scrolled = false;
            listener.onDragFinished(event, this);
        }
        return handled || action == MotionEvent.ACTION_DOWN;
    }

    public RtcConfereeLayout getLayoutInfo() {
        return layoutInfo;
    }

    public void setConfereeLayout(RtcConfereeLayout layout) {
        layoutInfo = layout;
        if (layout != null && layout.layoutState != LayoutState.kLayoutStateAddConferee) {
            videoView.setConfereeLayout(layout);
            reportTexture();
        }
        refreshState();
    }

    /** Whether the layout is this cell's: an invitation by its peer, any other by its layout id. */
    public boolean matches(RtcConfereeLayout layout) {
        if (layout == null || layoutInfo == null) {
            return false;
        }
        if (layout.layoutState == LayoutState.kLayoutStateAddConferee
                || layoutInfo.layoutState == LayoutState.kLayoutStateAddConferee) {
            return layout.layoutState == layoutInfo.layoutState && layout.peerUri != null
                    && layout.peerUri.equals(layoutInfo.peerUri);
        }
        return layout.id == layoutInfo.id;
    }

    /**
     * Shows the layout's state again; an invitation that the group no longer waits on (its answer came back
     * unsuccessful) leaves.
     */
    public void refresh() {
        refreshState();
        if (layoutInfo != null && layoutInfo.layoutState == LayoutState.kLayoutStateAddConferee
                && layoutInfo.peerUri != null && getParent() instanceof ConfereeViewGroup
                && !((ConfereeViewGroup) getParent()).getAddConfereeList().contains(layoutInfo.peerUri.getUid())) {
            startExitAnimation();
        }
    }

    public void setTip(int visibility, String tip) {
        tipView.setText(tip);
        tipView.setVisibility(visibility);
    }

    public void setProfileName(String name) {
        profileName = name;
        refreshState();
    }

    public void setAvatar(String avatarUrl, DeviceType deviceType) {
        avatarView.setAvatarWithType(avatarUrl,
                deviceType == DeviceType.HARD ? DeviceAvatarView.TYPE_NEMO : DeviceAvatarView.TYPE_USER);
    }

    public void setMirror(boolean mirror) {
        videoView.setScaleX(mirror ? -1f : 1f);
    }

    public void setVideoMute(boolean mute, VideoMuteReason reason) {
        videoMute = mute;
        videoMuteReason = reason;
        refreshState();
    }

    public void setMuteAudio(boolean mute) {
        muteAudio = mute;
        refreshState();
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
        refreshState();
    }

    public void setOutgoingModule(boolean outgoing) {
        this.outgoing = outgoing;
        refreshState();
    }

    public void setVoiceAnswer(boolean voiceAnswer) {
        this.voiceAnswer = voiceAnswer;
        refreshState();
    }

    public void setIsSelfAudioOnlyClick(boolean selfAudioOnlyClick) {
        this.selfAudioOnlyClick = selfAudioOnlyClick;
        refreshState();
    }

    public void pause() {
        videoView.onPause();
    }

    public void resume() {
        videoView.onResume();
    }

    public void release() {
        clearAnimation();
        videoView.setConfereeLayout(null);
    }

    /** Whether the conferee's video shows, or the avatar in its place. */
    public boolean isVideoShown() {
        RtcConfereeLayout layout = layoutInfo;
        if (layout == null || videoMute || layout.isVideoMute) {
            return false;
        }
        if (local) {
            return !audioOnly && !outgoing && !selfAudioOnlyClick
                    && layout.layoutState != LayoutState.kLayoutStateMute
                    && layout.layoutState != LayoutState.kLayoutStateAudioOnly
                    && layout.layoutState != LayoutState.kLayoutStateReceivedAudioOnly;
        }
        return layout.layoutState == LayoutState.kLayoutStateReceived && !voiceAnswer;
    }

    public void refreshState() {
        RtcConfereeLayout layout = layoutInfo;
        boolean videoShown = isVideoShown();
        videoView.setVisibility(videoShown ? VISIBLE : INVISIBLE);
        avatarView.setVisibility(videoShown ? GONE : VISIBLE);
        String name = profileName;
        if (TextUtils.isEmpty(name) && layout != null) {
            name = layout.peerName;
        }
        nameView.setText(name);
        nameView.setVisibility(toolbarShow || !fullScreen ? VISIBLE : GONE);
        micMutedView.setVisibility(muteAudio && local || layout != null && layout.isAudioMute ? VISIBLE : GONE);
        boolean inviting = layout != null && layout.layoutState == LayoutState.kLayoutStateAddConferee;
        cancelView.setVisibility(inviting && !exiting ? VISIBLE : GONE);
        setAlpha(layout != null && (layout.layoutState == LayoutState.kLayoutStateTelephone
                || layout.layoutState == LayoutState.kLayoutStateLocalTelephone) ? 0.5f : 1f);
    }

    public void cancelInvitation() {
        RtcConfereeLayout layout = layoutInfo;
        if (layout == null || exiting) {
            return;
        }
        if (layout.peerUri != null) {
            listener.onPeerClick(layout.peerUri);
        }
        startExitAnimation();
    }

    public void startExitAnimation() {
        if (exiting) {
            return;
        }
        exiting = true;
        cancelView.setVisibility(GONE);
        AlphaAnimation exit = new AlphaAnimation(1f, 0f);
        exit.setDuration(EXIT_ANIMATION_DURATION);
        exit.setFillAfter(true);
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(() -> listener.onExitAnimationEnd(ConfereeView.this));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(exit);
    }

    private void reportTexture() {
        if (cellConfig == null || textureReported) {
            return;
        }
        TextureView texture = videoView.getTextureView();
        if (texture != null) {
            textureReported = true;
            cellConfig.onTextureAvailable(texture);
        }
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public String getPeerUri() {
        return layoutInfo != null && layoutInfo.peerUri != null ? layoutInfo.peerUri.getUri() : null;
    }

    @Override
    public RtcConfereeLayout getRtcConfereeLayout() {
        return layoutInfo;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        refreshState();
    }

    @Override
    public boolean isDragged() {
        return dragged;
    }

    @Override
    public void setDragged(boolean dragged) {
        this.dragged = dragged;
    }

    @Override
    public void setToolbarShow(boolean show) {
        toolbarShow = show;
        refreshState();
    }

    @Override
    public void onSingleTapUp() {
        if (cellConfig != null) {
            cellConfig.onClick();
        }
    }
}
