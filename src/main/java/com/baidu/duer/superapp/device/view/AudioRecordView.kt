/*
 * Draws a scrolling waveform of vertical bars from 16-bit little-endian PCM bytes. Bytes passed to
 * feedPcmBytes fill a direct buffer sized for one bar; each full buffer is reduced to a dB level
 * by AudioVolumeUtils, normalized, mapped to a bar height and queued. An endless ValueAnimator,
 * built on the first measure with non-zero width, reports pixel deltas that accumulate in
 * pendingOffset while updateChunks adds and prunes bars; onDraw then shifts every bar by that
 * offset and resets it. Lifecycle and window attach/detach events pause and resume the animator,
 * and start() is called only in postResumeAnimator, which must run before feedPcmBytes accepts any
 * data.
 */
package com.baidu.duer.superapp.device.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.duer.superapp.core.utils.AudioVolumeUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList
import kotlin.math.roundToInt
import logging.Logger2

/**
 * 实时波形view
 */
class AudioRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), LifecycleObserver
{
    // value is compared with the integer read from the chunkAlignTo attribute; any value other
    // than 2 gives CENTER.
    enum class AlignTo(var value: Int) {
        CENTER(1), BOTTOM(2)
    }

    // value is compared with the integer read from the direction attribute; any value other than 1
    // gives LeftToRight.
    enum class Direction(var value: Int) {
        RightToLeft(1), LeftToRight(2)
    }

    private val tag = "AudioRecordView"

    // the style of chunks
    var chunkSoftTransition = false
    // The setter keeps the paint's stroke cap in step; ROUND caps extend each line by half the
    // stroke width at both ends.
    private var chunkRoundedCorners = false
        set(value) {
            if (value) {
                chunkPaint.strokeCap = Paint.Cap.ROUND
            } else {
                chunkPaint.strokeCap = Paint.Cap.BUTT
            }
            field = value
        }
    var chunkAlignTo = AlignTo.CENTER
    var direction: Direction = Direction.LeftToRight
    private val chunkPaint = Paint()
    // chunkHeights and chunkXs are parallel lists where index i in both describes the same bar, so
    // every add, poll and clear touches both.
    private var chunkHeights = LinkedList<Float>()
    private var chunkXs = LinkedList<Float>()
    // Property initializers bypass setters, which is why initAttributes copies chunkColor and
    // chunkWidth into the paint explicitly.
    private var chunkColor = Color.RED
        set(value) {
            chunkPaint.color = value
            field = value
        }
    private var chunkWidth = 1.dpToPx()
        set(value) {
            chunkPaint.strokeWidth = value
            field = value
        }
    var chunkSpace = 3.dpToPx()

    // initial chunkMaxHeight; replaced by the view height on first use
    private var initialHeight = 0f
    // Starts equal to initialHeight (0); mapToChunkHeight treats that equality as "not set" and
    // replaces it with the usable view height.
    var chunkMaxHeight = initialHeight
    var chunkMinHeight = 1.dpToPx()

    //pcm data queue
    private val pcmQueue = LinkedList<Float>()
    // writePcmBytes stops accepting new bytes once the height queue holds this many entries.
    private val maxQueueSize = 2
    // Hysteresis flag: set when the queue reaches maxQueueSize and cleared only when it is fully
    // empty, so at size 1 the previous state persists.
    var dropData = false
    private lateinit var pcmDataBuffer: ByteBuffer
    // One animator cycle spans measuredWidth pixels in this many milliseconds, so bars scroll at
    // width/4 px per second.
    private var animDuration: Long = 4000
    private var lastAnimValue = 0
    private var animOffset = 0
    private var pendingOffset = 0
    // Bytes of PCM per second, used by calculateParams to size the per-bar buffer.
    var dataSizeInOneSecond = 32 * 1024
    private var dataPerChunk = 0
    private var timePerChunk = 0L
    var step = 0
    private var chunkCount = 0

    // animator is initialized in lateInitIfNeeded
    private var verticalPadding = 0f
    private var animator: ValueAnimator? = null
    private var lastUpdateTime = 0L

    // Observer registration happens only when the context is a LifecycleOwner; otherwise the
    // ON_PAUSE/ON_RESUME/ON_DESTROY hooks never fire.
    init {
        Logger2.tag(tag).log("AudioRecordView::::  init")
        //  read attributes from xml config
        if (attrs != null) {
            initAttributes(attrs)
        }
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
            Logger2.tag(tag).log("AudioRecordView:::: lifecycle.addObserver")
        }
    }


    // Returns 0f when nothing is queued; addOneChunk treats any value of 0 or less as "no data".
    private fun getDataFromCache(): Float {
        return if (pcmQueue.isEmpty()) {
            0f
        } else {
            pcmQueue.poll() ?: 0f
        }
    }

    fun addOneChunk() {
        //  check if there are data in the cache
        var voiceHeight = chunkMinHeight
        val it = getDataFromCache()
        if (it > 0f) {
            voiceHeight = it
        } else {
            //  if there arent any datas in the cache
            // check if we should transition to the minHeight smoothly or not
            if (chunkSoftTransition && chunkHeights.isNotEmpty()) {
                // the larger stepSize, the smoother transition
                val stepSize = 0.9f
                // Example: chunkMinHeight 3 and last height 20 give 3 + 17 × 0.9 = 18.3, so bars
                // decay towards the minimum over several frames.
                voiceHeight =
                    chunkMinHeight + (chunkHeights.last() - chunkMinHeight) * stepSize
            }
        }
        chunkHeights.add(voiceHeight)
        // Each new bar sits one pitch (width + space) left of the previous one, e.g. 0, then −12
        // with a 3 px width and 9 px space.
        val x: Float =
            if (chunkXs.isNotEmpty()) chunkXs.last() - chunkWidth - chunkSpace else 0f
        chunkXs.add(x)
    }

    // Returns early on an unchanged value so animOffset keeps the last non-zero delta. When the
    // animator wraps, the delta spans the end: width 1000, last 980, current 15 gives 1000 − 980 +
    // 15 = 35.
    fun updateAnimOffset(currentValue: Int) {
        if (currentValue == lastAnimValue) return
        animOffset = if (currentValue - lastAnimValue >= 0) {
            currentValue - lastAnimValue
        } else {
            measuredWidth - lastAnimValue + currentValue
        }
        lastAnimValue = currentValue
        pendingOffset += animOffset
    }

    // Called only when the buffer has no space left, so after flip() the limit equals dataPerChunk
    // and exactly dataPerChunk/2 shorts can be read; clear() readies it for the next writes.
    fun processFullPcmBuffer() {
        pcmDataBuffer.run {
            flip()
            val shortArray = ShortArray(dataPerChunk / 2)
            order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray)
            clear()
            val db = AudioVolumeUtils.calculateDbFromShorts(shortArray, 0, shortArray.size)
            val normalized = AudioVolumeUtils.normalize(db)
            val pcmHeight = mapToChunkHeight(normalized)
            pcmQueue.offer(pcmHeight)
        }
    }

    // Reads limit()/2 shorts after flip(), so a partly filled buffer works; an odd trailing byte
    // is ignored.
    fun processRemainingPcmBuffer() {
        pcmDataBuffer.run {
            flip()
            val shortArray = ShortArray(limit() / 2)
            order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray)
            clear()
            val db = AudioVolumeUtils.calculateDbFromShorts(shortArray, 0, shortArray.size)
            val normalized = AudioVolumeUtils.normalize(db)
            val pcmHeight = mapToChunkHeight(normalized)
            pcmQueue.offer(pcmHeight)
        }
    }

    // Needs measuredWidth > 0, which lateInitIfNeeded ensures. Example: width 1080, chunkWidth 3,
    // chunkSpace 9 gives chunkCount 90, timePerPx ≈ 3.704, timePerChunk = 44 ms, dataPerChunk =
    // round(32768 × 0.044) = 1442.
    fun calculateParams() {
        chunkCount = (measuredWidth / (chunkWidth + chunkSpace)).toInt()
        // millis of animation per pixel
        val timePerPx = animDuration.toFloat() / measuredWidth
        Logger2.tag(tag).log("AudioRecordView::::  calculateParams  timePerPx=$timePerPx  ")
        // calculate millis of time per chunk, so we can find the right data slices
        timePerChunk = ((chunkWidth + chunkSpace) * timePerPx).toLong()
        //  bytes of pcm data per chunk
        dataPerChunk = (dataSizeInOneSecond * (timePerChunk.toFloat() / 1000)).roundToInt()
        Logger2.tag(tag).log(
            "AudioRecordView::::  calculateParams  timePerChunk=$timePerChunk   dataPerChunk=$dataPerChunk "
        )
        //  keep dataPerChunk even so it holds whole 16-bit samples
        if ((dataPerChunk % 2) != 0) {
            dataPerChunk++
            Logger2.tag(tag).log(
                "AudioRecordView::::  calculateParams dataPerChunk++++  dataPerChunk=$dataPerChunk  "
            )
        }
        // A fresh buffer is allocated on each call, discarding any bytes still pending in the old
        // one.
        pcmDataBuffer = ByteBuffer.allocateDirect(dataPerChunk)
    }

    // The maximum is clamped to the current usable height on every call. Example: height 200 and
    // no padding gives max 200; percent 0.4 gives 80, 1.5 gives 200, and 0.001 gives 0.2, which is
    // raised to chunkMinHeight.
    fun mapToChunkHeight(percent: Double): Float {
        if (chunkMaxHeight == initialHeight) {
            // still the initial value: use the view height minus the padding
            chunkMaxHeight = (height - (verticalPadding * 2))
        } else if (chunkMaxHeight > height - (verticalPadding * 2)) {
            chunkMaxHeight = (height - (verticalPadding * 2))
        }
        // multiply by percent
        var convertedPercent = (percent * chunkMaxHeight).toFloat()
        // check if the chunk is bigger than expected
        if (convertedPercent > chunkMaxHeight) {
            convertedPercent = chunkMaxHeight
        }
        // check if the chunk is smaller than expected
        else if (convertedPercent < chunkMinHeight) {
            convertedPercent = chunkMinHeight
        }
        return convertedPercent
    }

    // pendingOffset is reset after drawing so each accumulated delta is applied to the bar
    // positions exactly once.
    fun drawChunks(canvas: Canvas) {
        when (direction) {
            Direction.LeftToRight -> drawChunksLeftToRight(canvas)
            Direction.RightToLeft -> drawChunksRightToLeft(canvas)
        }
        pendingOffset = 0
    }

    fun drawChunksLeftToRight(canvas: Canvas) {
        // animOffset stays 0 until the animator's value first changes, so nothing is drawn before
        // then.
        if (animOffset == 0) return
        val itX = chunkXs.listIterator()
        val itH = chunkHeights.listIterator()
        while (itX.hasNext() && itH.hasNext()) {
            val x = itX.next()//往右移
            val h = itH.next()
            // The bar is drawn at its old x while the list stores the shifted x, so movement shows
            // up one frame later.
            itX.set(x + pendingOffset)
            // CENTER centres the bar vertically: height 200 and h 80 give bottom 140 and top 60;
            // height/2 is integer division.
            val bottom = if (chunkAlignTo == AlignTo.BOTTOM) height - verticalPadding else height / 2 + h / 2
            canvas.drawLine(x, bottom - h, x, bottom, chunkPaint)
        }
    }

    fun drawChunksRightToLeft(canvas: Canvas) {
        val itX = chunkXs.listIterator()
        val itH = chunkHeights.listIterator()
        while (itX.hasNext() && itH.hasNext()) {
            val x = itX.next()
            val h = itH.next()
            //往左移
            itX.set(x + pendingOffset)
            val bottom = if (chunkAlignTo == AlignTo.BOTTOM) height - verticalPadding else height / 2 + h / 2
            // Mirrors x against the width, so the same growing offsets move bars leftwards from
            // the right edge.
            canvas.drawLine(
                width - x, bottom - h, width - x, bottom, chunkPaint
            )
        }
    }

    // Each attribute falls back to the current field value; assigning the width, color and
    // rounded-corner properties runs their paint-updating setters.
    fun initAttributes(attrs: AttributeSet) {
        chunkPaint.isAntiAlias = true
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, com.baidu.duer.superapp.device.R.styleable.AudioRecordView, 0, 0
        )
        try {
            chunkSpace = typedArray.getDimension(
                com.baidu.duer.superapp.device.R.styleable.AudioRecordView_chunkSpace, chunkSpace
            )
            chunkMaxHeight = typedArray.getDimension(
                com.baidu.duer.superapp.device.R.styleable.AudioRecordView_chunkMaxHeight,
                chunkMaxHeight
            )
            chunkMinHeight = typedArray.getDimension(
                com.baidu.duer.superapp.device.R.styleable.AudioRecordView_chunkMinHeight,
                chunkMinHeight
            )
            chunkRoundedCorners = typedArray.getBoolean(
                com.baidu.duer.superapp.device.R.styleable.AudioRecordView_chunkRoundedCorners,
                chunkRoundedCorners
            )
            chunkWidth = typedArray.getDimension(
                com.baidu.duer.superapp.device.R.styleable.AudioRecordView_chunkWidth, chunkWidth
            )
            chunkColor = typedArray.getColor(
                com.baidu.duer.superapp.device.R.styleable.AudioRecordView_chunkColor, chunkColor
            )
            chunkAlignTo =
                if (typedArray.getInt(
                        com.baidu.duer.superapp.device.R.styleable.AudioRecordView_chunkAlignTo,
                        chunkAlignTo.value
                    )
                    != AlignTo.BOTTOM.value
                ) {
                    AlignTo.CENTER
                } else {
                    AlignTo.BOTTOM
                }
            direction =
                if (typedArray.getInt(
                        com.baidu.duer.superapp.device.R.styleable.AudioRecordView_direction,
                        direction.value
                    )
                    != Direction.RightToLeft.value
                ) {
                    Direction.LeftToRight
                } else {
                    Direction.RightToLeft
                }
            chunkSoftTransition =
                typedArray.getBoolean(
                    com.baidu.duer.superapp.device.R.styleable.AudioRecordView_chunkSoftTransition,
                    chunkSoftTransition
                )
            //  make sure onDraw gets called
            setWillNotDraw(false)
            chunkPaint.strokeWidth = chunkWidth
            chunkPaint.color = chunkColor
        } finally {
            // release the TypedArray so that it can be reused.
            typedArray.recycle()
        }
    }

    private var lateInited = false
    fun lateInitIfNeeded() {
        Logger2.tag(tag).log(
            "AudioRecordView:::: lateInitIfNeed inited =$lateInited"
        )
        // This runs on the first onMeasure with a non-zero width only. The animator range and all
        // chunk sizes use the measuredWidth of that moment, so later size changes are not picked
        // up. The animator is created here but not started.
        if (!lateInited && measuredWidth > 0) {
            animator = ValueAnimator.ofInt(0, measuredWidth)
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.interpolator = LinearInterpolator()
            animator?.duration = animDuration
            // On each frame the pixel delta is recorded first, then the bar lists are updated and
            // a redraw is requested.
            animator?.addUpdateListener {
                val currentValue: Int = it.animatedValue as Int
                updateAnimOffset(currentValue)
                // schedule chunks for an update
                updateChunks()
            }
            // calculateParams also creates pcmDataBuffer, which is why feedPcmBytes and
            // updateChunks do nothing until lateInited is true.
            calculateParams()
            Logger2.tag(tag).log(
                "AudioRecordView:::: lateInitIfNeed after calculateParams pcmDataBuffer limit =  ${pcmDataBuffer.limit()}  dataPerChunk = $dataPerChunk  animOffset = $animOffset  measuredWidth=$measuredWidth"
            )
            lateInited = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawChunks(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        lateInitIfNeeded()
    }

    private var shouldResumeAnim = false

    // Pauses only an actively running animator and records that fact, so onResume restarts only
    // what this method paused.
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger2.tag(tag).log(
            "AudioRecordView:::: OnLifecycleEvent:::: onPause   isRunning = ${animator?.isRunning} isPause=${animator?.isPaused}  isStart = ${animator?.isStarted}"
        )
        if (animator != null && animator?.isRunning == true && animator?.isPaused == false) {
            shouldResumeAnim = true
            animator?.pause()
            Logger2.tag(tag).log(
                "AudioRecordView:::: OnLifecycleEvent:::: onPause  shouldResumeAnim = $shouldResumeAnim "
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger2.tag(tag).log("AudioRecordView:::: OnLifecycleEvent:::: onResume")
        // Resumes through post so the animator call runs later on the view's thread.
        if (shouldResumeAnim && animator != null && animator?.isPaused == true) {
            postResumeAnimator()
            Logger2.tag(tag).log("AudioRecordView:::: OnLifecycleEvent:::: onResume resumeD Anim")
            shouldResumeAnim = false
        }
    }

    private var resumeOnAttach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            postResumeAnimator()
        }
    }

    // Same pattern as onPause but keyed on resumeOnAttach, so re-attaching resumes only an
    // animator paused here.
    override fun onDetachedFromWindow() {
        if (animator?.isRunning == true && animator?.isPaused == false) {
            resumeOnAttach = true
            animator?.pause()
        }
        super.onDetachedFromWindow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // After cancel() the observer is removed so the owner's lifecycle no longer holds this
        // view.
        animator?.cancel()
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
    }

    // The lateInited check keeps writePcmBytes from touching the lateinit buffer before
    // calculateParams has created it.
    fun feedPcmBytes(byteArray: ByteArray) {
        if (!lateInited) return
        // only accept data while the animation is actually running
        if (animator != null && animator?.let { !(it.isStarted && it.isRunning && !it.isPaused) } == true) return
        writePcmBytes(byteArray)
    }

    // Clearing shouldResumeAnim stops a later ON_RESUME from restarting an animation paused on
    // purpose.
    fun pauseAnimation() {
        shouldResumeAnim = false
        if (animator != null && animator?.isRunning == true) {
            animator?.pause()
        }
    }

    // Bytes already in pcmDataBuffer are kept and feed the next bar.
    fun clearChunks() {
        chunkHeights.clear()
        chunkXs.clear()
        pcmQueue.clear()
        invalidate()
    }

    // The first entry is the oldest bar, the one that has moved farthest along the scroll
    // direction.
    fun removeFirstChunk() {
        chunkXs.poll()
        chunkHeights.poll()
    }

    // At most one bar is removed and one added per frame. An empty list gets its first bar at x 0
    // so first() and last() are always valid below.
    fun updateChunks() {
        if (!lateInited) {
            return
        }
        if (chunkXs.isEmpty()) {
            addOneChunk()
        }
        // 移除已移出屏幕的块
        if (chunkXs.first() - chunkWidth / 2 - chunkSpace > width) {
            removeFirstChunk()
        }
        // 添加新块
        if (chunkXs.last() - chunkWidth / 2 >= 0) {
            addOneChunk()
        }
        invalidate()
    }

    // The queue size is checked once per call, so one large array can queue more than maxQueueSize
    // entries. A full buffer is processed only when the next byte arrives: 3000 bytes with
    // dataPerChunk 1442 queue two heights and leave 116 bytes buffered.
    fun writePcmBytes(byteArray: ByteArray) {
        if (pcmQueue.size >= maxQueueSize) {
            //if the queue is full
            dropData = true
        } else if (pcmQueue.size == 0) {
            // if the queue becomes empty again, turn the queue state to normal
            dropData = false
        }

        if (dropData) {
            //  if queue is overflows. pause the queue insertion
            return
        }
        //  process the new data
        byteArray.forEach { byte ->
            //  check if we filled the buffer up
            if (!pcmDataBuffer.hasRemaining()) {
                //  if the buffer is filled up process its data
                processFullPcmBuffer()
            }
            pcmDataBuffer.put(byte)
        }
    }

    // Moves the value towards compareWith by their difference divided by scaleFactor, only when
    // their ratio exceeds allowedDiff. Example: 10 towards 30 with allowedDiff 1.2 and scale 2
    // gives 10 + 20/2 = 20.
    fun Float.smoothTowards(
        compareWith: Float, allowedDiff: Float, scaleFactor: Float
    ): Float {
        if (scaleFactor == 0f) {
            return this
        }
        var accumulate1 = this
        if (compareWith > accumulate1 && compareWith / accumulate1 > allowedDiff) {
            val max = accumulate1.coerceAtLeast(compareWith)
            val min = accumulate1.coerceAtMost(compareWith)
            accumulate1 += (max - min) / scaleFactor
        } else if (accumulate1 > compareWith && accumulate1 / compareWith > allowedDiff) {
            val max = accumulate1.coerceAtLeast(compareWith)
            val min = accumulate1.coerceAtMost(compareWith)
            accumulate1 -= (max - min) / scaleFactor
        }
        return accumulate1
    }

    // The ranges share their end points and when takes the first match, so 50 gives 1.6 and 100
    // gives 2.2; negative intervals fall to 5.4.
    fun getScaleForInterval(updateTimeInterval: Long): Float {
        return when (updateTimeInterval) {
            in 0..50 -> 1.6f
            in 50..100 -> 2.2f
            in 100..150 -> 2.8f
            in 150..200 -> 4.2f
            in 200..500 -> 4.8f
            else -> 5.4f
        }
    }


    // Uses the system display density, not this view's resources; at density 3, 3.dpToPx() is 9
    // px.
    fun Int.dpToPx(): Float {
        return (this * Resources.getSystem().displayMetrics.density)
    }

    // Resumes a paused animator; otherwise start() begins the 0..measuredWidth cycle from its
    // first value.
    fun postResumeAnimator() {
        post {
            animator?.let {
                if (it.isPaused) {
                    it.resume()
                } else {
                    it.start()
                }
            }
        }
    }
}
