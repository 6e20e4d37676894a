/*
 * Shows a bar over the video telling why video quality is reduced. updateStatus is the entry
 * point: a NORMAL status fades the bar out, and any other status sets the matching message and
 * fades it in. Every call records the status and may widen the status area's left margin.
 * Constructors inflate the layout and build the fade animations. The visible flag is the logical
 * state, and the view becomes GONE only when the fade-out ends.
 */
package com.baidu.duer.superapp.rtc.ui.ongoing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.call.R;
import com.obvovik.open.call.RtcCallStatusListener;

public class VideoStatusBar extends RelativeLayout {
    public AlphaAnimation fadeInAnimation = null;
    public AlphaAnimation fadeOutAnimation = null;
    /**
     * Starts false, so the first non-normal status fades the bar in.
     */
    public boolean visible = false;
    public TextView statusText;
    public RtcCallStatusListener.VideoStatus currentVideoStatus;
    public RelativeLayout statusArea;

    public VideoStatusBar(Context context) {
        super(context);
        initViews();
    }

    public VideoStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public boolean isShowing() {
        return visible;
    }

    // 初始化显示与隐藏的动画
    public final void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0, 1.0f);
        fadeInAnimation.setDuration(150L);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0);
        fadeOutAnimation.setDuration(300L);
        fadeOutAnimation.setFillEnabled(true);
        // Holding alpha 0 after the fade-out keeps the bar from reappearing before the end
        // listener sets it GONE.
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // A status that showed the bar again during the fade-out keeps it from being set
                // GONE.
                if (!VideoStatusBar.this.isShowing()) {
                    clearAnimation();
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

    }

    public void initViews() {
        View.inflate(getContext(), R.layout.conversation_videostatus_bar, this);
        statusText = (TextView) findViewById(R.id.video_status_text);
        statusArea = findViewById(R.id.conversation_video_status_area);
        // Animations are built after the views, inside initViews, so both constructors get them.
        initAnimations();

    }

    public void updateStatus(RtcCallStatusListener.VideoStatus status, int marginLeft) {
        RelativeLayout.LayoutParams params = (LayoutParams) statusArea.getLayoutParams();
        // The margin only grows, to the offset given. For example, leftMargin 0 with
        // marginLeft 40 gives 40; another 40 leaves it at 40; 100 then gives 100.
        if (params.leftMargin < marginLeft) {
            params.leftMargin = marginLeft;
        }

        // Hiding happens only when shown, so repeated NORMAL reports do nothing beyond the margin
        // and status record.
        if (status == RtcCallStatusListener.VideoStatus.VIDEO_STATUS_NORMAL) {
            if (isShowing()) {
                setVisible(false);
            }
        } else {
            // A status matching none of these branches keeps the previous message text but still
            // shows the bar.
            if (status == RtcCallStatusListener.VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_BW) {
                statusText.setText(R.string.video_status_as_low_local_bw);
            } else if (status == RtcCallStatusListener.VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE) {
                statusText.setText(R.string.video_status_as_low_local_hardware);
            } else if (status == RtcCallStatusListener.VideoStatus.VIDEO_STATUS_LOW_AS_REMOTE) {
                statusText.setText(R.string.video_status_as_low_local_remote);
            } else if (status == RtcCallStatusListener.VideoStatus.VIDEO_STATUS_NETWORK_ERROR) {
                statusText.setText(R.string.video_status_network_error);
            } else if (status == RtcCallStatusListener.VideoStatus.VIDEO_STATUS_LOCAL_WIFI_ISSUE) {
                statusText.setText(R.string.video_status_local_wifi_issue);
            }
            if (!isShowing()) {
                setVisible(true);
            }
        }
        // Recorded for every status, NORMAL included, after the bar has been updated.
        currentVideoStatus = status;
    }


    public void setVisible(boolean show) {
        // The same state again returns at once, so a running fade is not restarted.
        if (visible == show) {
            return;
        }
        visible = show;
        if (visible) {
            // Made VISIBLE before the fade-in; on hide it stays VISIBLE until the fade-out
            // listener runs.
            setVisibility(View.VISIBLE);
        }
        Animation animation = null;
        if (visible) {
            animation = fadeInAnimation;
        } else {
            animation = fadeOutAnimation;
        }
        startAnimation(animation);

    }

    public RtcCallStatusListener.VideoStatus getCurrentVideoStatus() {
        return currentVideoStatus;
    }

    public void setCurrentVideoStatus(RtcCallStatusListener.VideoStatus currentVideoStatus) {
        this.currentVideoStatus = currentVideoStatus;
    }
}
