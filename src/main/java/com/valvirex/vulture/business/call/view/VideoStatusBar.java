/*
 * Overlay bar that shows a text notice about degraded video during a call and fades in and out.
 * updateVideoStatus maps an integer code, matching the VideoStatus values, to a message. It shows
 * the bar for every code other than normal, hides it for normal, and pushes the status area's left
 * margin up to at least a given offset. setVisible keeps a logical flag and starts the fades. The
 * hide animation's end listener sets GONE only if the flag is still false, so showing again during
 * a fade-out keeps the bar visible.
 */
package com.valvirex.vulture.business.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.call.R;

public class VideoStatusBar extends RelativeLayout {
	
	/**
	 * The codes returned by getStatus are the integers that updateVideoStatus compares against.
	 */
	public enum VideoStatus {
		VIDEO_STATUS_NORMAL(0),
		VIDEO_STATUS_LOW_AS_LOCAL_BW(1),
		VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE(2),
		VIDEO_STATUS_LOW_AS_REMOTE(3),
		VIDEO_STATUS_NETWORK_ERROR(4),
		VIDEO_STATUS_LOCAL_WIFI_ISSUE(5);

		private int status;
		VideoStatus(int status){
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}

	private AlphaAnimation mAlphShowaAnimation = null;
	private AlphaAnimation mAlphHideAnimation = null;
	private RelativeLayout selfArea;
	private TextView mVideoStatusText;
	private int currentVideoStatus;

	/**
	 * Logical visibility; during a fade-out it is already false while the view is still VISIBLE.
	 */
	private boolean mVisible = false;

	public boolean isVisible() {
		return mVisible;
	}
	
	public void setVisible(boolean visible) {
        // Calls that repeat the current state return early, so a running animation is not
        // restarted.
        if(this.mVisible == visible){
            return;
        }
		mVisible = visible;
		// Made VISIBLE before fading in; hiding leaves it VISIBLE until the fade-out ends.
		if (visible) {
            setVisibility(View.VISIBLE);
        }
		startAnimation(visible ? mAlphShowaAnimation
				: mAlphHideAnimation);
            }
            
	private void initAnimations() {
		// Fade-in lasts 150 ms and fade-out 300 ms; fillAfter keeps the bar at alpha 0 once the
		// fade-out ends.
		mAlphShowaAnimation = new AlphaAnimation(0f, 1.0f);
		mAlphShowaAnimation.setDuration(150);
        mAlphHideAnimation = new AlphaAnimation(1.0f, 0f);
		mAlphHideAnimation.setDuration(300);
        mAlphHideAnimation.setFillEnabled(true);
        mAlphHideAnimation.setFillAfter(true);
        mAlphHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Checked again at the end because a show request may have come in during the
                // fade-out.
                if(VideoStatusBar.this.isVisible() == false){
                    VideoStatusBar.this.clearAnimation();
                    VideoStatusBar.this.setVisibility(View.GONE);
                }
            }
        });
	}


	public VideoStatusBar(Context context) {
		super(context);
		initView();
	}

	public VideoStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
    
    /**
	 * 初始化通话中的消息提醒控件
	 */
	public void initView(){
		Context context = getContext();
		
		// Inflates the layout directly into this view as its parent.
		View.inflate(context, R.layout.conversation_videostatus_bar, this);
		mVideoStatusText = (TextView) findViewById(R.id.video_status_text);
		selfArea = (RelativeLayout) findViewById(R.id.conversation_video_status_area);
		initAnimations();
	}


	/**
	 * 根据视频状态显示不同的提示
	 * @param videoStatus
	 */
	public void updateVideoStatus(int videoStatus, int realOffset) {

		// The params object is changed in place and the margin only grows: with leftMargin 20, an
		// offset of 12 keeps 20 and an offset of 40 sets 40.
		RelativeLayout.LayoutParams selfAreaLayoutParams = (LayoutParams) selfArea.getLayoutParams();
      if(selfAreaLayoutParams.leftMargin<realOffset){
         selfAreaLayoutParams.leftMargin = realOffset;
      }
		if (videoStatus == VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
			if (isVisible()) {
				setVisible(false);
			}
        } else {
            // An unrecognised non-zero code keeps the previous text but still shows the bar.
            if (videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_BW.getStatus()) {
                mVideoStatusText.setText(R.string.video_status_as_low_local_bw);
            } else if(videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE.getStatus()){
                mVideoStatusText.setText(R.string.video_status_as_low_local_hardware);
            } else if (videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_REMOTE.getStatus()) {
				mVideoStatusText.setText(R.string.video_status_as_low_local_remote);
            } else if (videoStatus == VideoStatus.VIDEO_STATUS_NETWORK_ERROR.getStatus()) {
				mVideoStatusText.setText(R.string.video_status_network_error);
			} else if (videoStatus == VideoStatus.VIDEO_STATUS_LOCAL_WIFI_ISSUE.getStatus()) {
				mVideoStatusText.setText(R.string.video_status_local_wifi_issue);
            }
            
			if (!isVisible()) {
				setVisible(true);
			}
		}
		
		// Stored on every call, whether or not the bar changed.
		this.currentVideoStatus = videoStatus;
	}


	public int getCurrentVideoStatus() {
		return currentVideoStatus;
	}


	public void setCurrentVideoStatus(int currentVideoStatus) {
		this.currentVideoStatus = currentVideoStatus;
	}
}
