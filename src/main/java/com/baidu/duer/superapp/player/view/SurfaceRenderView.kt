package com.baidu.duer.superapp.player.view

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import app.player2.PlayerEngine
import com.baidu.duer.superapp.player.player.IMediaPlayer
import app.video.AspectRatioMeasurer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Render view over a SurfaceView. The surface holder is handed to the player (setDisplay); the surface's size
 * follows the video size, so playback waits until the two match (hasVideoSize).
 */
class SurfaceRenderView(context: Context) : SurfaceView(context), IRenderView, SurfaceHolder.Callback {
    private val measurer = AspectRatioMeasurer(this)
    private val callbacks = CopyOnWriteArrayList<IRenderView.RenderCallback>()
    private var surfaceHolder: SurfaceHolder? = null
    private var surfaceFormat = 0
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    init {
        getHolder().addCallback(this)
    }

    private val renderHolder = object : IRenderView.RenderHolder {
        override val renderView: IRenderView
            get() = this@SurfaceRenderView

        override fun bindTo(player: PlayerEngine) {
            player.setDisplay(surfaceHolder)
        }

        override fun bindToMediaPlayer(player: IMediaPlayer) {
            player.setDisplay(surfaceHolder)
        }
    }

    override val view: View
        get() = this

    override fun hasVideoSize(): Boolean = true

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        if (videoWidth > 0 && videoHeight > 0) {
            measurer.setVideoSize(videoWidth, videoHeight)
            getHolder().setFixedSize(videoWidth, videoHeight)
            requestLayout()
        }
    }

    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            measurer.setVideoSampleAspectRatio(videoSarNum, videoSarDen)
            requestLayout()
        }
    }

    /** A SurfaceView cannot be turned; the rotation is only kept for measuring. */
    override fun setVideoRotation(degree: Int) {
        measurer.setVideoRotation(degree)
    }

    override fun setAspectRatio(aspectRatio: Int) {
        measurer.setAspectRatio(aspectRatio)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measurer.measuredWidth, measurer.measuredHeight)
    }

    override fun addRenderCallback(callback: IRenderView.RenderCallback) {
        callbacks.add(callback)
        if (surfaceHolder != null) {
            callback.onSurfaceCreated(renderHolder, surfaceWidth, surfaceHeight)
            callback.onSurfaceChanged(renderHolder, surfaceFormat, surfaceWidth, surfaceHeight)
        }
    }

    override fun removeRenderCallback(callback: IRenderView.RenderCallback) {
        callbacks.remove(callback)
    }

    override fun getSurfaceHolder(): IRenderView.RenderHolder = renderHolder

    /** A SurfaceView's pixels cannot be read back. */
    override fun getBitmap(): Bitmap? = null

    override fun release() {
        callbacks.clear()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        for (callback in callbacks) callback.onSurfaceCreated(renderHolder, 0, 0)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        surfaceHolder = holder
        surfaceFormat = format
        surfaceWidth = width
        surfaceHeight = height
        for (callback in callbacks) callback.onSurfaceChanged(renderHolder, format, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        for (callback in callbacks) callback.onSurfaceDestroyed(renderHolder)
        surfaceHolder = null
        surfaceFormat = 0
        surfaceWidth = 0
        surfaceHeight = 0
    }
}
