/*
 * A square image view that loads its url through Glide with a center crop and 20-pixel rounded
 * corners, waiting until it has been drawn. Measuring or laying out clears the drawn flag. The
 * next onDraw sets the flag and posts a message to a main-looper handler, which loads only if url
 * is set and the flag is still true when the message is handled. start() posts the same message,
 * so a caller can trigger a load after setting url on a view that has already drawn. This way,
 * repeated size changes during binding lead to a single load once drawing settles.
 */
package com.baidu.duer.superapp.raisechildassistant

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import logging.Logger2

/**
 * 正方形ImageView，避免在Data绑定设置宽高时的多次回调使Glide图片加载多次调用
 */
class SoldaRexAssistantSquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatImageView(context, attrs, defStyle) {
    private val tag = "SoldaRexAssistantSquareImageView"
    /**
     * Set on the first draw after a measure or layout. If another measure happens before the
     * posted message runs, the flag is false again and that load is skipped; the next draw posts a
     * fresh one.
     */
    private var drawn = false
    var url: String? = null
    private val redrawMessage = 1
    private val handler = ImageHandler(Looper.getMainLooper())

    fun start() {
        Logger2.withTag(tag).log("SoldaRexAssistantSquareImageView in start")
        handler.sendEmptyMessage(redrawMessage)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!drawn) {
            drawn = true
            handler.sendEmptyMessage(redrawMessage)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawn = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec for both dimensions makes the height follow the width, which
        // keeps the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        drawn = false
    }

    private inner class ImageHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == redrawMessage && url != null && this@SoldaRexAssistantSquareImageView.drawn) {
                Glide.with(this@SoldaRexAssistantSquareImageView.context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(CenterCrop(), RoundedCorners(20))
                        .into(this@SoldaRexAssistantSquareImageView.imageView)
            }
        }
    }

    /**
     * Lets the inner handler hand this view to Glide's into().
     */
    private val imageView: ImageView
        get() = this
}
