package com.baidu.duer.superapp.childmode.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager

/**
 * A row of digit boxes for the child-mode unlock password. Digits typed on the number keyboard fill
 * the boxes (shown as dots); the listener hears each change, and the full password once every box is
 * filled.
 */
class PasswordView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface PasswordListener {
        fun onPasswordEntered(pwd: String?)

        fun onPasswordTextChanged(changeText: String?)

        fun onPasswordInputChanged(inputText: String?, isComplete: Boolean)
    }

    private val passwordLength = 4
    private val density = resources.displayMetrics.density
    private val passwordPadding = 12 * density
    private val password = StringBuilder()
    private var listener: PasswordListener? = null

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = Color.GRAY
    }
    private val highLightPaint = Paint(borderPaint).apply { color = Color.BLACK }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setPasswordListener(listener: PasswordListener?) {
        this.listener = listener
    }

    fun clearPassword() {
        password.setLength(0)
        invalidate()
    }

    fun getPassword(): String = password.toString()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val box = ((width - passwordPadding * (passwordLength + 1)) / passwordLength)
            .coerceAtMost(56 * density)
        setMeasuredDimension(width, resolveSize((box + passwordPadding * 2).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val box = ((width - passwordPadding * (passwordLength + 1)) / passwordLength).coerceAtMost(height - passwordPadding * 2)
        var left = (width - box * passwordLength - passwordPadding * (passwordLength - 1)) / 2
        val top = (height - box) / 2
        for (i in 0 until passwordLength) {
            canvas.drawRect(left, top, left + box, top + box, if (i == password.length) highLightPaint else borderPaint)
            if (i < password.length) {
                canvas.drawCircle(left + box / 2, top + box / 2, box / 8, dotPaint)
            }
            left += box + passwordPadding
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
        return true
    }

    override fun onCheckIsTextEditor(): Boolean = true

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        return BaseInputConnection(this, false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.isNotEmpty()) {
                password.deleteCharAt(password.length - 1)
                onChanged(null)
            }
            return true
        }
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            if (password.length < passwordLength) {
                val digit = (keyCode - KeyEvent.KEYCODE_0).toString()
                password.append(digit)
                onChanged(digit)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onChanged(changeText: String?) {
        invalidate()
        val complete = password.length == passwordLength
        listener?.onPasswordTextChanged(changeText)
        listener?.onPasswordInputChanged(password.toString(), complete)
        if (complete) {
            listener?.onPasswordEntered(password.toString())
        }
    }
}
