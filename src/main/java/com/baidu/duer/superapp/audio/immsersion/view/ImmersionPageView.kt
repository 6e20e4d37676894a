/*
 * Hosts a shared video view on top of a cover image and animates a play icon. attachVideoView
 * moves the video view out of whatever container holds it, shows the cover in that old page again,
 * and then fills this page's container with the video. loadImage shows the cover and loads it
 * through Glide. showPlayIcon and hidePlayIcon change the icon's visibility right away and then
 * play a scale-and-fade animation. Child views are looked up by id on first access, so the layout
 * must already hold them.
 */
package com.baidu.duer.superapp.audio.immsersion.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.commonui.RoundFrameLayout
import com.baidu.duer.superapp.player.SuperVideoView
import com.bumptech.glide.Glide

public class ImmersionPageView : RoundFrameLayout {
    public fun reset() {

    }

    companion object {
        public const val ANIMATION_DURATION = 500L
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    /**
     * Lazy lookups run findViewById once, on first access, and keep the result.
     */
    val mVideoViewContainer: FrameLayout by lazy { this.findViewById<FrameLayout>(R.id.layout_video_container) }
    private val mVideoPlayIcon: ImageView by lazy { this.findViewById<ImageView>(R.id.video_play) }
    val mCoverImageView: ImageView by lazy { this.findViewById<ImageView>(R.id.cover_view) }

    val mLoadingBar: View by lazy { this.findViewById<View>(R.id.loading_bar) }

    public fun attachVideoView(videoView: SuperVideoView) {
        val videoViewParent = videoView.parent
        if (videoViewParent != null) {
            videoViewParent as ViewGroup
            // A view can have only one parent, so it is detached first; otherwise addView throws
            // IllegalStateException.
            videoViewParent.removeView(videoView)

            // 视频移走后,重新显示原页面的封面
            (videoViewParent.parent as ViewGroup).run {
                findViewById<ImageView>(R.id.cover_view).visibility = View.VISIBLE
            }
        }

        // MATCH_PARENT in both directions makes the video fill this page's container.
        val lp = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mVideoViewContainer.addView(videoView, lp)
    }




    public fun hidePlayIcon() {
        // The early return stops repeated calls from restarting the animation.
        if(mVideoPlayIcon.visibility == View.GONE) {
            return
        }
        mVideoPlayIcon.visibility = View.GONE
        mVideoPlayIcon.clearAnimation();
        val set = AnimationSet(true);
        // Scaling from 1 to 2 about the icon's centre (0.5, 0.5 relative to itself) while alpha
        // goes from 1 to 0 over 500 ms makes the icon grow to double size as it fades out.
        val scaleAnimation =
            ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.duration = ANIMATION_DURATION;
        set.addAnimation(scaleAnimation);
        val alphaAnimation = AlphaAnimation(1f, 0f);
        alphaAnimation.duration = ANIMATION_DURATION;
        set.addAnimation(alphaAnimation);
        mVideoPlayIcon.startAnimation(set);
    }

    public fun loadImage(imageUrl:String) {
        Logger.d("ImmersionMusicActivity", "Immersion::::: loadImage start   imageUrl = ${imageUrl}")
        // The cover is made visible before the request, so it is already shown while Glide loads.
        mCoverImageView.visibility = View.VISIBLE
        Glide.with(context).load(imageUrl).into(mCoverImageView)
    }

    public fun showPlayIcon() {
        if(mVideoPlayIcon.visibility == View.VISIBLE) {
            return
        }
        mVideoPlayIcon.visibility = View.VISIBLE
        mVideoPlayIcon.clearAnimation();
        val set = AnimationSet(true);
        // This is the reverse of hidePlayIcon: the icon shrinks from double size to normal while
        // alpha goes from 0 to 1.
        val scaleAnimation =
            ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.duration = ANIMATION_DURATION;
        set.addAnimation(scaleAnimation);
        val alphaAnimation = AlphaAnimation(0f, 1f);
        alphaAnimation.duration = ANIMATION_DURATION;
        set.addAnimation(alphaAnimation);
        mVideoPlayIcon.startAnimation(set);
    }

}
