package com.baidu.duer.superapp.player.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import app.player2.PlayerEngine
import com.baidu.duer.superapp.player.player.IMediaPlayer
import app.video.AspectRatioMeasurer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Render view over a TextureView. The surface is made from the view's SurfaceTexture once it is available; the
 * picture can be read back (getBitmap).
 */
class TextureRenderView(context: Context) : TextureView(context), IRenderView, TextureView.SurfaceTextureListener {
    private val measurer = AspectRatioMeasurer(this)
    private val callbacks = CopyOnWriteArrayList<IRenderView.RenderCallback>()
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    init {
        surfaceTextureListener = this
    }

    private val holder = object : IRenderView.RenderHolder {
        override val renderView: IRenderView
            get() = this@TextureRenderView

        override fun bindTo(player: PlayerEngine) {
            val bound = boundSurface()
            if (bound == null) player.setDisplay(null) else player.setSurface(bound)
        }

        override fun bindToMediaPlayer(player: IMediaPlayer) {
            val bound = boundSurface()
            if (bound == null) player.setDisplay(null) else player.setSurface(bound)
        }
    }

    /** The surface over the view's texture, made once the texture is there; null before it is. */
    private fun boundSurface(): Surface? {
        val texture = surfaceTexture ?: return null
        if (surface == null) {
            surface = Surface(texture)
        }
        return surface
    }

    override val view: View
        get() = this

    override fun hasVideoSize(): Boolean = false

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        if (videoWidth > 0 && videoHeight > 0) {
            measurer.setVideoSize(videoWidth, videoHeight)
            requestLayout()
        }
    }

    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            measurer.setVideoSampleAspectRatio(videoSarNum, videoSarDen)
            requestLayout()
        }
    }

    override fun setVideoRotation(degree: Int) {
        measurer.setVideoRotation(degree)
        rotation = degree.toFloat()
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
        // A callback added after the surface came up is told at once.
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(holder, surfaceWidth, surfaceHeight)
            callback.onSurfaceChanged(holder, 0, surfaceWidth, surfaceHeight)
        }
    }

    override fun removeRenderCallback(callback: IRenderView.RenderCallback) {
        callbacks.remove(callback)
    }

    override fun getSurfaceHolder(): IRenderView.RenderHolder = holder

    override fun release() {
        surface?.release()
        surface = null
        callbacks.clear()
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = texture
        surface = null
        surfaceWidth = width
        surfaceHeight = height
        for (callback in callbacks) callback.onSurfaceCreated(holder, width, height)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        for (callback in callbacks) callback.onSurfaceChanged(holder, 0, width, height)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        for (callback in callbacks) callback.onSurfaceDestroyed(holder)
        surfaceTexture = null
        surface?.release()
        surface = null
        surfaceWidth = 0
        surfaceHeight = 0
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }
}
