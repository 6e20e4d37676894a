/*
 * Connects render-surface lifecycle events to SuperVideoView, and logs and ignores events from any
 * render view other than the current one. On creation it stores the holder and either binds the
 * existing player or opens the video. On destruction it clears the holder and detaches a
 * SurfaceRenderView's display. On a size change it records the surface size and may start
 * playback.
 */
package com.baidu.duer.superapp.player.widget

import com.baidu.duer.superapp.player.view.IRenderView
import com.baidu.duer.superapp.player.view.IRenderView.RenderHolder as ISurfaceHolder
import com.orhanobut.logger.Logger

/**
 * 播放器显示所用surface的生命周期事件回调
 */
class SurfaceHolderCallback(private val videoView: SuperVideoView) : IRenderView.RenderCallback {

    override fun onSurfaceCreated(
            holder: ISurfaceHolder,
            width: Int,
            height: Int
    ) {
        if (holder.renderView != videoView.mRenderView) {
            Logger.t(TAG)!!.e("onSurfaceCreated: unmatched render callback\n")
            return
        }

        videoView.mSurfaceHolder = holder
        if (videoView.mMediaPlayer != null) {
            videoView.bindSurfaceHolder(videoView.mMediaPlayer, holder)
        } else {
            videoView.openVideo()
        }
    }

    override fun onSurfaceDestroyed(holder: ISurfaceHolder) {
        if (holder.renderView != videoView.mRenderView) {
            Logger.t(TAG)!!.e("onSurfaceDestroyed: unmatched render callback\n")
            return
        }

        videoView.mSurfaceHolder = null
        videoView.releaseWithoutStop()
    }

    override fun onSurfaceChanged(
            holder: ISurfaceHolder,
            format: Int,
            width: Int,
            height: Int
    ) {
        Logger.t(TAG)!!.d("mSHCallback onSurfaceChanged")
        if (holder.renderView != videoView.mRenderView) {
            Logger.t(TAG)!!.e("onSurfaceChanged: unmatched render callback\n")
            return
        }
        videoView.mSurfaceWidth = width
        videoView.mSurfaceHeight = height
        val isValidState = videoView.mIsTryToPlaying
        // Starts only if the caller wants playback and either the render view has no video size or
        // the surface equals it, e.g. 1920x1080 for a 1920x1080 video; start() itself still does
        // nothing before PREPARED.
        val hasValidSize = !videoView.mRenderView!!.hasVideoSize() || videoView.mVideoWidth == width && videoView.mVideoHeight == height
        if (videoView.mMediaPlayer != null && isValidState && hasValidSize) {
            videoView.start()
        }
    }

    companion object {
        private val TAG = "SuperVideoView"
    }

}
