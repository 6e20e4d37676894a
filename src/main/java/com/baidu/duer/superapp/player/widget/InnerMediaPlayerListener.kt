/*
 * Receives the playback callbacks from the player that SuperVideoView creates in openVideo, and
 * keeps the view's shared fields in step with them. It moves the view's PlayerState, copies video
 * size, sample aspect ratio and rotation into the view and its render view, and shows or hides the
 * caching hint through the view's message queue. Most callbacks then pass the event on to the
 * caller's mMediaPlayerListener when one is set; onVideoSizeChanged does not. Playback starts from
 * here only once the video is prepared and mIsTryToPlaying is set, and only when the surface
 * already fits; otherwise SurfaceHolderCallback.onSurfaceChanged starts it later.
 */
package com.baidu.duer.superapp.player.widget

import com.baidu.duer.superapp.player.player.IMediaPlayer
import com.baidu.duer.superapp.player.player.IMediaPlayerListener
import com.orhanobut.logger.Logger

/**
 * 内置MediaPlayerListener
 *
 */
class InnerMediaPlayerListener(private val videoView: SuperVideoView) : IMediaPlayerListener {

    /**
     * The state is set to PREPARED before start() can be called below, because start() only starts
     * the player once isInPlaybackState is true, and that excludes IDLE and PREPARING.
     */
    override fun onPrepared(mediaPlayer: IMediaPlayer) {
        Logger.t(TAG)!!.d("onPrepared")
        videoView.setCurrentState(SuperVideoView.PlayerState.STATE_PREPARED)
        videoView.sendCachingHintViewVisibilityMessage(false)
        videoView.mVideoWidth = mediaPlayer.videoWidth
        videoView.mVideoHeight = mediaPlayer.videoHeight
        if (null != videoView.mMediaPlayerListener) {
            videoView.mMediaPlayerListener!!.onPrepared(mediaPlayer)
        }
        Logger.t(TAG)!!
                .d("onPrepared:: mVideoWidth=" + videoView.mVideoWidth + ", mVideoHeight=" + videoView.mVideoHeight + "" +
                        "mSurfaceWidth=" + videoView.mSurfaceWidth + ", mSurfaceHeight=" + videoView.mSurfaceHeight)
        // With a zero width or height there is nothing to size, so the surface check is skipped
        // and start() runs at once if playback was requested.
        if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {
            // Without a render view, nothing in this branch starts playback.
            if (videoView.mRenderView != null) {
                videoView.mRenderView!!.setVideoSize(videoView.mVideoWidth, videoView.mVideoHeight)
                // The ratio comes from the fields that onVideoSizeChanged fills, so it is still
                // 0/0 if that callback has not arrived yet.
                videoView.mRenderView!!.setVideoSampleAspectRatio(videoView.mVideoSarNum, videoView.mVideoSarDen)
                // Starts now only if the render view has no size yet or the surface already equals
                // the video size, e.g. a 1280x720 surface for a 1280x720 video; otherwise the
                // start waits for onSurfaceChanged to report a matching surface.
                if (!videoView.mRenderView!!.hasVideoSize() || (videoView.mSurfaceWidth == videoView.mVideoWidth && videoView.mSurfaceHeight == videoView.mVideoHeight)) {
                    if (videoView.mIsTryToPlaying) {
                        videoView.start()
                    }
                }
            }
        } else if (videoView.mIsTryToPlaying) {
            videoView.start()
        }
    }

    override fun onCompletion(mediaPlayer: IMediaPlayer) {
        Logger.t(TAG)!!.d("onCompletion")
        videoView.sendCachingHintViewVisibilityMessage(false)
        // The play request is cleared so that a later surface change does not restart the finished
        // video; start() can still replay it from PLAYBACK_COMPLETED.
        videoView.mIsTryToPlaying = false
        videoView.setCurrentState(SuperVideoView.PlayerState.STATE_PLAYBACK_COMPLETED)
        if (null != videoView.mMediaPlayerListener) {
            videoView.mMediaPlayerListener?.onCompletion(mediaPlayer)
        }
    }

    override fun onBufferingUpdate(mediaPlayer: IMediaPlayer, percent: Int) {
        Logger.t(TAG)!!.d("onBufferingUpdate:: percent=$percent")
        // The value is stored for getBufferPercentage; openVideo resets it to 0 for each new
        // player.
        videoView.mCurrentBufferPercentage = percent
        if (null != videoView.mMediaPlayerListener) {
            videoView.mMediaPlayerListener?.onBufferingUpdate(mediaPlayer, percent)
        }
    }

    override fun onSeekComplete(mediaPlayer: IMediaPlayer) {
        Logger.t(TAG)!!.d("onSeekComplete")
        videoView.sendCachingHintViewVisibilityMessage(false)
        if (null != videoView.mMediaPlayerListener) {
            videoView.mMediaPlayerListener?.onSeekComplete(mediaPlayer)
        }
    }

    override fun onVideoSizeChanged(mediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        Logger.t(TAG)!!.d("onVideoSizeChanged:: width=$width, height=$height, sarNum=$sarNum, sarDen=$sarDen")
        // Size and ratio are read back from the player rather than taken from the callback
        // arguments, and a layout pass is requested only when both dimensions are non-zero.
        videoView.mVideoWidth = mediaPlayer.videoWidth
        videoView.mVideoHeight = mediaPlayer.videoHeight
        videoView.mVideoSarNum = mediaPlayer.videoSarNum
        videoView.mVideoSarDen = mediaPlayer.videoSarDen
        if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {
            if (videoView.mRenderView != null) {
                videoView.mRenderView!!.setVideoSize(videoView.mVideoWidth, videoView.mVideoHeight)
                videoView.mRenderView!!.setVideoSampleAspectRatio(videoView.mVideoSarNum, videoView.mVideoSarDen)
            }
            videoView.requestLayout()
        }

    }

    override fun onInfo(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        Logger.t(TAG)!!.d("onInfo:: what=$what, extra=$extra")
        if (null != videoView.mMediaPlayerListener) {
            videoView.mMediaPlayerListener?.onInfo(mediaPlayer, what, extra)
        }
        // Only 701 and 702 act, by showing and then hiding the caching hint, and 10001 stores
        // extra as the rotation degree; every other listed code is only logged, and unlisted codes
        // do nothing.
        when (what) {
            801 -> Logger.t(TAG)!!
                    .d("onInfo:: MEDIA_INFO_NOT_SEEKABLE")
            3 -> Logger
                    .t(TAG)!!.d("onInfo:: MEDIA_INFO_VIDEO_RENDERING_START")
            701 -> {
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_VIDEO_RENDERING_START")
                videoView.sendCachingHintViewVisibilityMessage(true)
            }
            702 -> {
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_BUFFERING_END")
                videoView.sendCachingHintViewVisibilityMessage(false)
            }
            703 ->
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_BUFFERING_END::$extra")
            800 ->
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_BAD_INTERLEAVING")
            802 ->
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_METADATA_UPDATE")
            10001 -> {
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_VIDEO_ROTATION_CHANGED::$extra")
                videoView.mVideoRotationDegree = extra
                if (null != videoView.mRenderView) {
                    videoView.mRenderView!!.setVideoRotation(extra)
                }
            }
            10002 ->
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_AUDIO_RENDERING_START")
            700 ->
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_VIDEO_TRACK_LAGGING")
            901 ->
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_UNSUPPORTED_SUBTITLE")
            902 ->
                Logger.t(TAG)!!.d("onInfo:: MEDIA_INFO_SUBTITLE_TIMED_OUT")
        }
        // The info is always reported as handled, whatever the outer listener returned.
        return true
    }

    override fun onError(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        Logger.t(TAG)!!.d("onError:: what=$what, extra=$extra")
        // The play request is cleared and the state set to ERROR, so the next start() re-prepares
        // the same player instead of starting it.
        videoView.mIsTryToPlaying = false

        videoView.sendCachingHintViewVisibilityMessage(false)
        videoView.setCurrentState(SuperVideoView.PlayerState.STATE_ERROR)

        // The result is the outer listener's answer, or true when no listener is set; openVideo
        // also calls this method directly when opening fails.
        return if (null != videoView.mMediaPlayerListener) {
            videoView.mMediaPlayerListener!!.onError(mediaPlayer, what, extra)
        } else true

    }

    companion object {
        private val TAG = "SuperVideoView"
    }

}
