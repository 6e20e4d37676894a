/*
 * Shows one row of skill usage: an icon, a title, and a total time turned from seconds into hour
 * and minute text. Both constructors call init, which inflates the row layout and binds the three
 * views that setData later fills.
 */
package com.baidu.duer.superapp.childmode.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload
import com.bumptech.glide.Glide

class ParentControlMostUsageItem : ConstraintLayout {
    private lateinit var mIvIcon: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvTime: TextView

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.childmode_item_most_usage, this)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.iv_item_title)
        mTvTime = findViewById(R.id.tv_time)
    }

    fun setData(skillInfo: RenderParentControlPayload.SkillInfo) {
        // A null title leaves the previous text in place.
        skillInfo.title?.let {
            mTvTitle.setText(it)
        }
        // Leftover seconds are dropped: 3725 seconds gives 62 minutes, which becomes 1 hour and 2
        // minutes with the hour and minute suffixes.
        val minutes = skillInfo.timeInSeconds / 60
        val hour = minutes / 60
        val minute2 = minutes % 60
        var timeStr = ""
        // Each unit is appended only when it is nonzero. So exactly 3600 seconds shows hours only,
        // and anything under 60 seconds leaves the text empty.
        if (hour > 0) {
            timeStr = hour.toString() + "小时"
        }
        if (minute2 > 0) {
            timeStr = timeStr + minute2.toString() + "分钟"
        }
        mTvTime.setText(timeStr)
        skillInfo.imageUrl?.let {
            // Loads with the application context rather than the view's. A null URL keeps whatever
            // icon is already shown.
            Glide.with(BaseApplication.getInstance())
                    .load(it)
                    .into(mIvIcon)
        }
    }

}
