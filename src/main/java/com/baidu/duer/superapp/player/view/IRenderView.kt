package com.baidu.duer.superapp.player.view

import android.graphics.Bitmap
import android.view.View
import app.player2.PlayerEngine
import com.baidu.duer.superapp.player.player.IMediaPlayer

/**
 * The surface a video is drawn on (a SurfaceView or a TextureView). It sizes itself from the video size, the sample
 * aspect ratio, the rotation and the aspect-ratio mode (AspectRatioMeasurer's AR_* values), and tells its callbacks
 * when its surface comes and goes.
 */
interface IRenderView {
    val view: View

    /** True where the view lays itself out to the video size, so playback waits for a surface of that size. */
    fun hasVideoSize(): Boolean

    fun setVideoSize(videoWidth: Int, videoHeight: Int)

    fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int)

    fun setVideoRotation(degree: Int)

    fun setAspectRatio(aspectRatio: Int)

    fun addRenderCallback(callback: RenderCallback)

    fun removeRenderCallback(callback: RenderCallback)

    fun getSurfaceHolder(): RenderHolder

    /** The frame on screen, or null where the view cannot read it back. */
    fun getBitmap(): Bitmap?

    fun release()

    /** The live surface of a render view, as handed to a player. */
    interface RenderHolder {
        val renderView: IRenderView

        fun bindTo(player: PlayerEngine)

        /** The same for the older player engine interface (the widget video view's). */
        fun bindToMediaPlayer(player: IMediaPlayer)
    }

    interface RenderCallback {
        fun onSurfaceCreated(holder: RenderHolder, width: Int, height: Int)

        fun onSurfaceChanged(holder: RenderHolder, format: Int, width: Int, height: Int)

        fun onSurfaceDestroyed(holder: RenderHolder)
    }
}
