package com.baidu.duer.superapp.childmode.face.capture.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import g9.TypeListener

/**
 * The button row under the camera preview: a round shutter button, and after a picture is taken a
 * cancel (take again) and a confirm button in its place.
 */
class CaptureLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private var captureListener: (() -> Unit)? = null
    private var typeListener: TypeListener? = null

    private val captureButton = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
            setStroke((4 * density).toInt(), Color.LTGRAY)
        }
        setOnClickListener { captureListener?.invoke() }
    }

    private val cancelButton = roundButton("\u2715").apply {
        setOnClickListener { typeListener?.cancel() }
    }

    private val confirmButton = roundButton("\u2713").apply {
        setOnClickListener { typeListener?.confirm() }
    }

    init {
        val size = (72 * density).toInt()
        addView(captureButton, LayoutParams(size, size, Gravity.CENTER))
        addView(cancelButton, LayoutParams(size, size, Gravity.CENTER_VERTICAL or Gravity.START).apply {
            marginStart = size
        })
        addView(confirmButton, LayoutParams(size, size, Gravity.CENTER_VERTICAL or Gravity.END).apply {
            marginEnd = size
        })
        resetCaptureLayout()
    }

    private fun roundButton(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 24f
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
        }
    }

    fun setCaptureLisenter(listener: () -> Unit) {
        captureListener = listener
    }

    fun setTypeLisenter(listener: TypeListener?) {
        typeListener = listener
    }

    /** Back to the shutter button alone. */
    fun resetCaptureLayout() {
        captureButton.visibility = View.VISIBLE
        cancelButton.visibility = View.GONE
        confirmButton.visibility = View.GONE
    }

    fun showConfirmButtons() {
        cancelButton.visibility = View.VISIBLE
        confirmButton.visibility = View.VISIBLE
    }

    fun hideCaptureButton() {
        captureButton.visibility = View.GONE
    }
}
