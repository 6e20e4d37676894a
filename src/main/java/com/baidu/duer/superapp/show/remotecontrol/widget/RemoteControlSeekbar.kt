/*
 * A labeled 0–100 slider view. It inflates its layout, styles the title, colors, icon and divider
 * from XML attributes, and reports user changes to a SeekbarListener. While the user drags, the
 * value text updates at once, but progress reaches the listener through an Rx stream that passes
 * on only the last value per second; the start and end of tracking are forwarded directly. Tapping
 * the icon resets the value to 0 and tells the listener right away. release drops the listener and
 * disposes the stream.
 */
package com.baidu.duer.superapp.show.remotecontrol.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.baidu.duer.superapp.show.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class RemoteControlSeekbar : RelativeLayout {

    interface SeekbarListener {
        /**
         * 进度变化
         * @param progress Int
         */
        fun onProgressChanged(progress: Int)

        /**
         * 拖动进度条
         */
        fun onStartTracking()

        /**
         * 放手
         */
        fun onStopTracking()
    }

    @DrawableRes
    var iconRes: Int? = 0

    var dividerAlpha: Float? = 1.0f

    var title: String? = null
    var titleColor: String? = null
    var valueColor: String? = null

    private var disposables : CompositeDisposable?=null

    lateinit var mTvTitle: TextView
    lateinit var mSeekbar: SeekBar
    lateinit var mIvIcon: ImageView
    lateinit var mTvValue: TextView
    lateinit var mVDivider: View
    private var listener: SeekbarListener? = null
    /**
     * Built from code, every attribute keeps its default, so the title is hidden and no colors or
     * icon are applied.
     */
    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before initViews so that the views it styles pick them up; the
        // TypedArray is recycled in finally even if reading throws.
        val typeArrays = context.obtainStyledAttributes(
            attrs,
            R.styleable.RemoteControlSeekbar, 0, 0
        )
        try {
            title = typeArrays.getString(
                R.styleable.RemoteControlSeekbar_show_seekbar_title)
            titleColor = typeArrays.getString(
                R.styleable.RemoteControlSeekbar_show_seekbar_title_color)
            valueColor = typeArrays.getString(
                R.styleable.RemoteControlSeekbar_show_seekbar_value_color)
            iconRes = typeArrays.getResourceId(
                    R.styleable.RemoteControlSeekbar_show_seekbar_icon, 0)
            dividerAlpha =  typeArrays.getFloat(R.styleable.RemoteControlSeekbar_show_seekbar_divider_alpha,1.0f)
        } finally {
            typeArrays.recycle()


        }

        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.show_widget_seekbar, this)
        mTvTitle = findViewById(R.id.tv_title)
        mSeekbar = findViewById(R.id.seekbar)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvValue = findViewById(R.id.tv_value)
        mVDivider = findViewById(R.id.v_divider)

        if (title.isNullOrEmpty()) {
            mTvTitle.visibility = GONE
        } else {
            mTvTitle.visibility = VISIBLE
            mTvTitle.text = title
        }

        titleColor?.let {
            mTvTitle.setTextColor(Color.parseColor(it))
        }

        valueColor?.let {
            mTvValue.setTextColor(Color.parseColor(it))
        }

        iconRes?.let {
            if (it != 0) {
                mIvIcon.setImageResource(it)
            }
        }

        mIvIcon.setOnClickListener {
            // Setting progress from code gives fromUser false, so the throttled stream is skipped
            // and the listener is notified here instead.
            setValue(0)
            listener?.onProgressChanged(0)
        }

        dividerAlpha?.let {
            mVDivider.alpha = it
        }

        disposables = CompositeDisposable()

        /**
         * 监听事件进行节流，防止刷的太快
         */
        val disposable = Observable.create<Int> {
            mSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user changes are emitted, so values set through setValue do not echo
                    // back to the listener.
                    if(fromUser){
                        mTvValue.text = progress.toString()
                        // throttleLast emits the newest value at the end of each one-second
                        // window: dragging from 10 to 60 within a second sends only 60, up to a
                        // second later, on RxJava's computation scheduler rather than the main
                        // thread.
                        it.onNext(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    listener?.onStartTracking()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    listener?.onStopTracking()
                }

            })
        }
            .throttleLast(1,TimeUnit.SECONDS)
            .subscribe { it->
                listener?.onProgressChanged(it)
            }

        // Kept so release can dispose it; after that, the seekbar still updates its text, but the
        // emissions no longer reach the subscriber.
        disposables?.add(disposable)
    }

    /**
     * 释放控件
     */
    fun release(){
        listener = null
        disposables?.dispose()
        disposables = null
    }

    fun getValue(): Long {
        return mSeekbar.progress.toLong()
    }

    fun setValue(value: Long) {
        // Values outside 0..100 are ignored, leaving both the text and the progress unchanged.
        if (value in 0..100) {
            mTvValue.text = value.toString()
            mSeekbar.progress = value.toInt()
        }

    }

    fun setIconImageResource(@DrawableRes res: Int) {
        mIvIcon.setImageResource(res)
    }

    fun setListener(listener: SeekbarListener) {
        this.listener = listener
    }
}
