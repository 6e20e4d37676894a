/*
 * A LinearLayout that inflates its own child layout into itself and caches references to the
 * title, usage-time, lock, description and in-use skill views, plus four text views that get click
 * listeners. Both constructors call initViews, so every lateinit field is assigned once
 * construction finishes. Reading one of these fields before initViews has run would throw.
 * setUsageEnabled only stores a flag.
 */
package com.baidu.duer.superapp.childmode.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.duer.superapp.childmode.R

class ParentControlUsageStatusView : LinearLayout {
    private lateinit var tvTitle: TextView
    private lateinit var llUsageTimeBody: LinearLayout
    private lateinit var tvUsageTime: TextView
    private lateinit var tvMinutes: TextView
    private lateinit var ivLock: ImageView
    private lateinit var tvDesc: TextView
    private lateinit var rlUsingSkillBody: RelativeLayout
    private lateinit var tvUsingSkillPrefix: TextView
    private lateinit var ivUsingSkillIcon: ImageView
    private lateinit var tvUsingSkillTitle: TextView
    private lateinit var tvUsingSkillDesc: TextView
    private lateinit var ivUsingSkillRightArrow: ImageView

    private lateinit var mTvLockScren: TextView
    private lateinit var mTvUnLockScren: TextView
    private lateinit var mTvPlayContent: TextView
    private lateinit var mTvProtectEyeDuration: TextView

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    /**
     * The initializer runs before either constructor body, so the flag is already true when
     * initViews runs; setUsageEnabled is the only place in this class that changes it.
     */
    private var usageEnabled = true

    private fun initViews() {
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // so the findViewById calls below search that tree. If an id is missing from the layout,
        // the non-null assignment fails at construction.
        LayoutInflater.from(context).inflate(R.layout.childmode_widget_parent_control_usage_status, this)
        tvTitle = findViewById(R.id.tv_title)
        llUsageTimeBody = findViewById(R.id.ll_usage_time_body)
        tvUsageTime = findViewById(R.id.tv_usage_time)
        tvMinutes = findViewById(R.id.tv_minutes)
        ivLock = findViewById(R.id.iv_lock)
        tvDesc = findViewById(R.id.tv_desc)

        rlUsingSkillBody = findViewById(R.id.rl_using_skill_body)
        tvUsingSkillPrefix = findViewById(R.id.tv_using_skill_prefix)
        ivUsingSkillIcon = findViewById(R.id.iv_using_skill_icon)
        tvUsingSkillTitle = findViewById(R.id.tv_using_skill_title)
        tvUsingSkillDesc = findViewById(R.id.tv_using_skill_desc)
        ivUsingSkillRightArrow = findViewById(R.id.iv_using_skill_right_arrow)

        mTvLockScren = findViewById(R.id.tv_lock_screnn)
        mTvUnLockScren = findViewById(R.id.tv_unlock_screnn)
        mTvPlayContent = findViewById(R.id.tv_play_content)
        mTvProtectEyeDuration = findViewById(R.id.tv_protect_eye_duration)
        // set click listener
        mTvLockScren.setOnClickListener { }
        // Each listener is an empty lambda, so a tap on these four views runs no code of its own.
        mTvUnLockScren.setOnClickListener { }
        mTvPlayContent.setOnClickListener { }
        mTvProtectEyeDuration.setOnClickListener { }
    }

    fun setUsageEnabled(enabled: Boolean) {
        usageEnabled = enabled
    }
}
