package com.baidu.duer.superapp.childmode.face.capture.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * Shows a taken picture under a square crop frame (the area outside it masked); the picture is
 * dragged to place the part that is kept, and getCroppedBitmap gives that part.
 */
class CropView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    // The picture's scale on screen and the screen position of its top-left corner.
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f
    private val cropRect = RectF()
    private var lastX = 0f
    private var lastY = 0f

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val maskPaint = Paint().apply { color = 0x99000000.toInt() }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.displayMetrics.density
    }

    /** Loads the picture at path, scaled down so that it is about maxWidth pixels wide at most. */
    fun setImagePath(path: String, maxWidth: Int) {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        while (maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2
        }
        bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        resetCropArea()
    }

    /** The crop frame back in the middle, the picture filling it. */
    fun resetCropArea() {
        val bmp = bitmap
        if (bmp == null || width == 0 || height == 0) {
            invalidate()
            return
        }
        val side = min(width, height) * 0.8f
        cropRect.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
        scale = max(side / bmp.width, side / bmp.height)
        offsetX = (width - bmp.width * scale) / 2
        offsetY = (height - bmp.height * scale) / 2
        invalidate()
    }

    fun getCroppedBitmap(): Bitmap? {
        val bmp = bitmap ?: return null
        if (cropRect.isEmpty) {
            return null
        }
        val left = ((cropRect.left - offsetX) / scale).toInt().coerceIn(0, bmp.width - 1)
        val top = ((cropRect.top - offsetY) / scale).toInt().coerceIn(0, bmp.height - 1)
        val side = (cropRect.width() / scale).toInt()
        val w = min(side, bmp.width - left)
        val h = min(side, bmp.height - top)
        if (w <= 0 || h <= 0) {
            return null
        }
        return Bitmap.createBitmap(bmp, left, top, w, h)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetCropArea()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bmp = bitmap ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The picture always covers the crop frame.
                offsetX = (offsetX + event.x - lastX)
                    .coerceIn(cropRect.right - bmp.width * scale, cropRect.left)
                offsetY = (offsetY + event.y - lastY)
                    .coerceIn(cropRect.bottom - bmp.height * scale, cropRect.top)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        canvas.save()
        canvas.translate(offsetX, offsetY)
        canvas.scale(scale, scale)
        canvas.drawBitmap(bmp, 0f, 0f, bitmapPaint)
        canvas.restore()
        val mask = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRect(cropRect, Path.Direction.CW)
        }
        canvas.drawPath(mask, maskPaint)
        canvas.drawRect(cropRect, borderPaint)
    }
}
