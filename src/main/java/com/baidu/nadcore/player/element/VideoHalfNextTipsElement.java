/*
 * Shows a single TextView tip over the player that fades in when a continue-tips event arrives and
 * fades out after three seconds, on seek, new data or start events, or on any panel toggle.
 * onEventNotify routes the events: full and half switches reshape the view and pick which string
 * resources setContinueTips stores, while the tips-show event picks the text from its ad and
 * gapless extras, positions the view from the last panel visibility and starts the fade-in. Both
 * animators drive the same alpha property, so alpha is the shared visibility state that the hide
 * check and isNextTipVisible read. initElement must run before the other methods, since it creates
 * the view and both animators.
 */
package com.baidu.nadcore.player.element;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.nadcore.player.event.LayerEvent;
import com.baidu.nadcore.player.event.VideoEvent;
import com.baidu.nadcore.video.videoplayer.invoker.InvokerUtils;
import com.baidu.nadcore.widget.R;

public class VideoHalfNextTipsElement extends ControlLayerElement {
    private static final int FADE_ANIMATION_DURATION = 250;
    private static final int NEXT_TIP_DELAY_TIME = 3000;
    /**
     * String resource id set by setContinueTips and resolved only when a tips-show event arrives,
     * so it follows the current full or half mode.
     */
    private int mContinueAdTips;
    private int mContinueVideoTips;
    private String mGaplessPlayCenterName;
    private Animator mHideNextTipAnimator;
    /**
     * Last value passed to togglePanelVisible; it decides whether the tip is placed above the
     * control panel or near the bottom edge.
     */
    public boolean mIsPanelVisible;
    public TextView mNextTips;
    public FrameLayout.LayoutParams mParams;
    private Animator mShowNextTipAnimator;
    /**
     * Pending hide callback posted on the tip view, kept so that each new show can cancel the
     * earlier timer.
     */
    private Runnable mAutoHideRunnable;

    /**
     * Tells other layers through extra key 28 whether the popup is showing; it is sent each time a
     * show or hide animation starts.
     */
    private void sendTipsEvent(boolean isShowEvent) {
        VideoEvent videoEvent = LayerEvent.obtainEvent("action_popup_show");
        videoEvent.putExtra(28, isShowEvent);
        getVideoPlayer().sendEvent(videoEvent);
    }

    private void setFullFrameLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mNextTips.getLayoutParams();
        // -2 is WRAP_CONTENT, so in full mode the tip shrinks to its text plus padding instead of
        // spanning the width.
        params.width = -2;
        params.height = -2;
        this.mNextTips.setBackground(getContext().getResources().getDrawable(R.drawable.nad_videoplayer_immersive_video_next_bg));
        this.mNextTips.setText(getContext().getResources().getText(R.string.nad_videoplayer_video_next_tip));
        // These paddings are raw pixels, unlike the half layout, which converts dp.
        this.mNextTips.setPadding(38, 14, 38, 14);
        this.mNextTips.setLayoutParams(params);
    }

    private void setHalfFrameLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mNextTips.getLayoutParams();
        params.width = -1;
        params.height = InvokerUtils.dip2pix(35.0f);
        this.mNextTips.setPadding(0, 0, InvokerUtils.dip2pix(15.0f), 0);
        this.mNextTips.setText(getContext().getResources().getString(R.string.nad_videoplayer_half_video_next_tip));
        this.mNextTips.setBackground(getContext().getResources().getDrawable(R.drawable.nad_videoplayer_control_panel_background));
        this.mNextTips.setLayoutParams(params);
    }

    public void hideNextVideoTipIfNeed() {
        // Skips the hide when a fade-out is already running or alpha is 0, so the hide event is
        // not sent twice. Because the hide animator has fixed values, a tip caught halfway through
        // fading in jumps to alpha 1.0 before fading out.
        if (!this.mHideNextTipAnimator.isRunning() && this.mNextTips.getAlpha() != 0.0f) {
            this.mHideNextTipAnimator.start();
            sendTipsEvent(false);
        }
    }

    public void initAnimator() {
        // Both fades last 250 ms and animate the view's alpha only; the view stays in the layout.
        this.mShowNextTipAnimator = ObjectAnimator.ofFloat(this.mNextTips, "alpha", 0.0f, 1.0f).setDuration(250L);
        this.mHideNextTipAnimator = ObjectAnimator.ofFloat(this.mNextTips, "alpha", 1.0f, 0.0f).setDuration(250L);
    }

    @Override
    public void initElement() {
        this.mNextTips = new TextView(getContext());
        this.mNextTips.setText(getContext().getResources().getString(R.string.nad_videoplayer_half_video_next_tip));
        this.mNextTips.setTextSize(0, getContext().getResources().getDimensionPixelSize(R.dimen.nad_videoplayer_immersive_video_next_text_size));
        this.mNextTips.setShadowLayer(0.0f, 0.0f, 1.0f, Color.parseColor("#80000000"));
        this.mNextTips.setTextColor(-1);
        this.mParams = new FrameLayout.LayoutParams(-1, InvokerUtils.dip2pix(35.0f));
        this.mParams.gravity = Gravity.BOTTOM | Gravity.END;
        this.mNextTips.setLayoutParams(this.mParams);
        this.mNextTips.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.nad_videoplayer_next_play_tips_background));
        this.mNextTips.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // Starts fully transparent, so the tip is hidden until showNextVideoTip runs.
        this.mNextTips.setAlpha(0.0f);
        this.mNextTips.setPadding(0, 0, InvokerUtils.dip2pix(15.0f), 0);
        initAnimator();
        // Half-screen strings are used until a full-screen switch event arrives.
        setContinueTips(false);
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent videoEvent) {
        super.onEventNotify(videoEvent);
        String action = videoEvent.getAction();
        switch (action) {
            case "player_event_seek_complete":
            case "player_event_set_data":
            case "control_event_start":
                hideNextVideoTipIfNeed();
                break;
            case "layer_event_switch_full":
                setFullFrameLayout();
                setContinueTips(true);
                break;
            case "layer_event_switch_half":
                setHalfFrameLayout();
                setContinueTips(false);
                break;
            case "control_event_continue_tips_show":
                // Interactive videos get no tip, and the return also skips the text and margin
                // updates below.
                if (getVideoPlayer().isInteractiveVideo()) {
                    return;
                }
                // Extras 8 and 9 select the text; ad tips take precedence over gapless play.
                boolean adTips = videoEvent.getBooleanExtra(8, false);
                boolean gaplessPlay = videoEvent.getBooleanExtra(9, false);
                if (adTips) {
                    this.mNextTips.setText(getContext().getResources().getString(this.mContinueAdTips));
                } else if (gaplessPlay) {
                    // With an empty or null gapless name, the previous text and background stay,
                    // but the tip is still shown.
                    if (!TextUtils.isEmpty(this.mGaplessPlayCenterName)) {
                        this.mNextTips.setText(this.mGaplessPlayCenterName);
                        this.mNextTips.setBackground(getContext().getResources().getDrawable(R.drawable.nad_videoplayer_control_panel_background));
                    }
                } else {
                    this.mNextTips.setText(getContext().getResources().getString(this.mContinueVideoTips));
                }
                // The bottom margin lifts the tip above the control panel when the panel is
                // visible.
                if (this.mIsPanelVisible) {
                    setPanelVisibleParams();
                } else {
                    setPanelInvisibleParams();
                }
                showNextVideoTip();
                break;
            default:
                break;
        }
    }

    public void setContinueTips(boolean full) {
        if (full) {
            this.mContinueVideoTips = R.string.nad_videoplayer_video_next_tip;
            this.mContinueAdTips = R.string.nad_videoplayer_full_after_ad_play_next_tip;
            return;
        }
        this.mContinueVideoTips = R.string.nad_videoplayer_half_video_next_tip;
        this.mContinueAdTips = R.string.nad_videoplayer_after_ad_play_next_tip;
    }

    public void setPanelInvisibleParams() {
        if (getVideoPlayer().isFullMode()) {
            this.mParams.bottomMargin = InvokerUtils.dip2pix(7.0f);
        } else {
            // Two raw pixels, not dp, so the tip sits almost on the bottom edge.
            this.mParams.bottomMargin = 2;
            this.mNextTips.setBackground(getContext().getResources().getDrawable(R.drawable.nad_videoplayer_control_panel_background));
        }
        this.mNextTips.setLayoutParams(this.mParams);
    }

    public void setPanelVisibleParams() {
        if (getVideoPlayer().isFullMode()) {
            this.mParams.bottomMargin = InvokerUtils.dip2pix(81.0f);
        } else {
            this.mParams.bottomMargin = InvokerUtils.dip2pix(32.0f);
            // With the panel visible in half mode, the tip loses its background and is set to a 32
            // dp height at a 32 dp margin.
            this.mNextTips.setBackgroundColor(0);
            this.mParams.height = InvokerUtils.dip2pix(32.0f);
        }
        this.mNextTips.setLayoutParams(this.mParams);
    }

    public void showNextVideoTip() {
        this.mNextTips.bringToFront();
        // The show animator always runs from 0 to 1, so a tip that is already visible flickers out
        // and back in.
        this.mShowNextTipAnimator.start();
        // Each show restarts the three-second timer, measured from the latest show.
        autoHideDelayTime();
        sendTipsEvent(true);
    }

    @Override
    public void togglePanelVisible(boolean panelVisible, boolean needAnim) {
        super.togglePanelVisible(panelVisible, needAnim);
        // The visibility is stored for the next tips-show event, and any panel toggle hides a tip
        // that is showing.
        this.mIsPanelVisible = panelVisible;
        hideNextVideoTipIfNeed();
    }

    public void autoHideDelayTime() {
        // Cancels the previous timer so that an earlier show cannot hide a newer tip early.
        this.mNextTips.removeCallbacks(this.mAutoHideRunnable);
        this.mAutoHideRunnable = new Runnable() {
            @Override
            public void run() {
                VideoHalfNextTipsElement.this.hideNextVideoTipIfNeed();
            }
        };
        this.mNextTips.postDelayed(this.mAutoHideRunnable, 3000);
    }

    @Override
    @NonNull
    public View getContentView() {
        return this.mNextTips;
    }

    public boolean isNextTipVisible() {
        // True while fading in or fully opaque; during a fade-out it returns false even though the
        // tip is partly visible.
        if (this.mShowNextTipAnimator.isRunning() || this.mNextTips.getAlpha() == 1.0f) {
            return true;
        }
        return false;
    }

    /**
     * A non-empty name replaces the text of gapless-play tips; otherwise the current text is kept.
     */
    public void setGaplessPlayCenterName(String gaplessPlayCenterName) {
        this.mGaplessPlayCenterName = gaplessPlayCenterName;
    }
}
