/*
 * Runs a dedicated loop that draws red packet items onto a SurfaceTexture, about one frame per 50
 * ms. The outer loop waits under the lock until onSurfaceAvailable supplies a texture or update
 * requests a stop. The inner loop then locks a canvas and calls reset to load each item's bitmap
 * and advance it. Next, draw clears the canvas and paints the active items, and the frame is
 * posted before the loop sleeps off the rest of the 50 ms. Decoded bitmaps are shared through one
 * cache, and onDestroy empties both the cache and the item list when the inner loop ends.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.text.TextUtils
import android.view.Surface
import com.baidu.duer.superapp.core.BaseApplication
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class RedPacketRenderThread : Thread("RenderImpl Renderer"), RedPacketContainer {

    /**
     * 当前的 SurfaceTexture
     */
    @Volatile
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Whether the render thread has been told to stop.
     */
    @Volatile
    private var stopped: Boolean = false
    /**
     * Written from the surface callbacks and read each frame through getWidth and getHeight.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * Zero means no frame has run yet, so the first step is the fixed FRAME_STEP.
     */
    private var lastFrameTime = 0L
    /**
     * Frames drawn since the last onDestroy. loadCurrentFrame uses it to pick which loading frame
     * to preload.
     */
    private var frameCount = 0L

    private val lock = Object()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Iteration works on a snapshot, so items added or removed from other threads take effect on a
     * later frame.
     */
    private val viewList = CopyOnWriteArrayList<RedPacketItem?>()
    /**
     * Keys are Integer resource ids or String file names. ConcurrentHashMap rejects null values,
     * so only successful decodes are stored.
     */
    private val bitmapCache = ConcurrentHashMap<Any, Bitmap>()
    private var frameDuration = 300L

    /**
     * Decodes as RGB_565, which keeps no alpha channel. A failed decode returns null and is tried
     * again on the next call.
     */
    private fun loadResourceBitmap(imageRes: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (bitmapCache.containsKey(imageRes)) {
            bitmap = bitmapCache[imageRes]
        } else {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.RGB_565
            bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().resources, imageRes, options)
            if (bitmap != null) {
                bitmapCache[imageRes] = bitmap
            }
        }
        return bitmap
    }

    fun loadFileBitmap(fileName: String): Bitmap? {
        var bitmap: Bitmap?
        val key = fileName
        if (bitmapCache.containsKey(key)) {
            bitmap = bitmapCache[key]
        } else {
            bitmap = RedPacketResMgr.ins.decodeBitmapDefault(fileName)
            if (bitmap != null) {
                bitmapCache[key] = bitmap
            }
        }
        return bitmap
    }

    /**
     * Frees only the bitmap cached under the item's resource id; file-keyed bitmaps stay until
     * onDestroy. Other items sharing that id skip the recycled bitmap in draw until the next reset
     * decodes it again.
     */
    override fun removeItem(view: RedPacketItem?) {
        if (null == view) {
            return
        }
        viewList.remove(view)
        val key = view.getAlpha()
        val bitmap = bitmapCache.remove(key)
        if (bitmap != null) {
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    /**
     * Clears every pixel to transparent, so only active items appear. A null entry in the list
     * throws here.
     */
    override fun draw(canvas: Canvas?) {
        canvas!!.drawColor(0, PorterDuff.Mode.CLEAR)
        for (view in viewList) {
            if (view!!.isActive()) {
                view.draw(canvas, paint)
            }
        }
    }

    /**
     * Advances one frame, scaling the step to real elapsed time. Example: 75 ms since the last
     * frame gives round(75 * 20 / 50) = 30 pixels, and exactly 50 ms gives 20.
     */
    override fun reset() {
        frameCount++
        val curFrameTime = System.nanoTime() // 纳秒
        val stepY: Int
        stepY = if (0L == lastFrameTime) {
            FRAME_STEP
        } else {
            Math.round((curFrameTime - lastFrameTime) / 1000000.0f * FRAME_STEP / DEFAULT_STEP)
        }
        lastFrameTime = curFrameTime

        var log = "mViewList size:" + viewList.size
        // The bitmap is set before setRenderParams, so a file name chosen there is drawn one frame
        // later. Items with no file name fall back to the resource id from getAlpha.
        for (view in viewList) {
            if (!TextUtils.isEmpty(view!!.getFileName())) {
                view.setBitmap(loadFileBitmap(view.getFileName()!!))
            } else {
                view.setBitmap(loadResourceBitmap(view.getAlpha()))
            }
            view.setRenderParams(getWidth(), getHeight(), DEFAULT_STEP, stepY)
        }
        loadCurrentFrame()
    }

    /**
     * Only requests a stop: it sets the flag and wakes the thread if it is waiting for a surface.
     * A running loop exits after its current frame.
     */
    override fun update() {
        synchronized(lock) {
            stopped = true
            lock.notifyAll()
        }
    }

    override fun getHeight(): Int {
        return surfaceHeight
    }

    override fun getWidth(): Int {
        return surfaceWidth
    }

    /**
     * Returns a copy, so changes to the returned list do not affect rendering.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getItems(): MutableList<RedPacketItem> {
        return ArrayList(viewList) as MutableList<RedPacketItem>
    }

    /**
     * Thread.start may be called only once; a second call throws IllegalThreadStateException.
     */
    override fun prepare() {
        this.start()
    }

    override fun addItems(viewList: List<RedPacketItem>?) {
        this.viewList.addAll(viewList!!)
    }

    override fun addItem(view: RedPacketItem?) {
        this.viewList.add(view)
    }

    /**
     * Preloads the loading frame that matches elapsed time at 50 ms per frame. Example: with 40
     * paths, frameDuration is 250 ms, so frame 10 preloads path 2. Past the last path, nothing is
     * loaded.
     */
    fun loadCurrentFrame() {
        val index = (frameCount * DEFAULT_STEP / frameDuration).toInt()
        val paths = RedPacketResMgr.ins.loadingPaths()
        if (index < paths.size){
            loadFileBitmap(paths[index])
        }
    }

    /**
     * The sizes are stored before the texture is published under the lock, so the woken loop sees
     * them on its first frame.
     */
    fun onSurfaceAvailable(st: SurfaceTexture?, width: Int, height: Int) {
        var log = "onSurfaceTextureAvailable($width" + "x" + height + ')'
        surfaceWidth = width
        surfaceHeight = height
        synchronized(lock) {
            surfaceTexture = st
            lock.notifyAll()
        }
    }

    fun onSurfaceSizeChanged(st: SurfaceTexture?, width: Int, height: Int) {
        var log = "onSurfaceTextureSizeChanged($width" + "x" + height + ')'
        surfaceWidth = width
        surfaceHeight = height
    }

    /**
     * Only drops the reference. The running loop keeps its own Surface until lockCanvas fails or
     * returns null.
     */
    fun onSurfaceDestroyed(st: SurfaceTexture?): Boolean {
        synchronized(lock) {
            surfaceTexture = null
        }
        return true
    }

    /**
     * Runs on the render thread after the inner loop ends. Items must be added again before a
     * later surface shows anything.
     */
    override fun onDestroy() {
        if (null != surfaceTexture) {
            surfaceTexture!!.release()
            surfaceTexture = null
        }
        for (bitmap in bitmapCache.values) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle()
            }
        }
        viewList.clear()
        bitmapCache.clear()

        frameCount = 0L
    }

    /**
     * The body of a RenderImpl thread.
     *
     *
     * Waits for a SurfaceTexture, then draws frames until stopped or the
     * canvas can no longer be locked.
     */
    override fun run() {
        // A stop requested before the thread began running is kept, so the loop below never runs.
        while (!stopped) {
            val surface = synchronized(lock) {
                while (!stopped && surfaceTexture == null) {
                    try {
                        lock.wait()
                    } catch (ex: InterruptedException) {
                        // ignore
                    }

                }
                // A stop during the wait gives no Surface. The inner loop is then skipped, and
                // onDestroy still runs.
                if (!stopped) Surface(surfaceTexture) else null
            }
            var elapsedFrameTimeMillis: Long

            val renderTimeMillis = DEFAULT_STEP.toLong()
            while (!stopped) {
                val startTimeNano = System.nanoTime()
                var canvas: Canvas? = null
                if (surface != null) {
                    try {
                        canvas = surface.lockCanvas(null)
                    } catch (ex: Exception) {
                        var log = "lockCanvas failed: " + ex.message
                    }
                }
                // A failed or null lock ends this Surface. The outer loop then retries with
                // whatever texture is current, waiting if there is none.
                if (canvas == null) break
                reset()
                draw(canvas)
                if (surface != null) {
                    try {
                        surface.unlockCanvasAndPost(canvas)
                    } catch (ex: Exception) {
                        var log = "unlockCanvasAndPost failed: " + ex.message
                        break
                    }

                }
                elapsedFrameTimeMillis = (System.nanoTime() - startTimeNano) / 1000000 // ns to ms
                // Example: a frame that took 12 ms sleeps 38 ms, while one that took 50 ms or more
                // goes straight on.
                val waitFrameTime = renderTimeMillis - elapsedFrameTimeMillis
                if (waitFrameTime > 0) {
                    SystemClock.sleep(waitFrameTime)
                }
            }
            surface?.release()

            // Finish up by caling the destructor.
            onDestroy()
        }
    }

    companion object {
        const val DEFAULT_STEP = 50 // 默认一帧的时长（毫秒）

        const val FRAME_STEP = 20 // 每帧的默认移动步长
        const val TAG = "RedPacketRender"
    }

    init {
        // preload interval of each loading frame, in ms
        val size = RedPacketResMgr.ins.loadingPaths().size
        // Spreads the loading frames over 10 seconds. Example: 40 paths give 250 ms each; with no
        // paths the divisor is 30, giving 333 ms.
        frameDuration = (10000 / (if (size == 0) 30 else size)).toLong()
    }
}
