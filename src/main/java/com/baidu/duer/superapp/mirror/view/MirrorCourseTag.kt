/*
 * Renders a small course tag with an optional icon, a label and an optional rounded background,
 * all filled from an AttributeInfo. The child views come from a layout inflated in init, and the
 * 2dp corner radius is computed lazily from display metrics on first use and reused by every
 * background this tag creates.
 */
package com.baidu.duer.superapp.mirror.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.card.entity.MirrorCourseCardInfo
import com.bumptech.glide.Glide

/**
 * 课程标签视图
 **/
class MirrorCourseTag
@JvmOverloads
constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    val backgroundView: ConstraintLayout
    val iconView: ImageView
    val textView: TextView
    // Held in a Lazy so resources are read only when a background is first built; the radius
    // delegate below reads through it.
    private val radiusLazy: Lazy<Float> = lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.mirror_course_tag, this)

        backgroundView = findViewById(R.id.mirror_course_tag_background)
        iconView = findViewById(R.id.mirror_course_tag_image)
        textView = findViewById(R.id.mirror_course_tag_text)
    }

    val radius by radiusLazy

    /**
     * 创建一个圆角背景
     */
    fun createBackgroundDrawable(solidColor: String): GradientDrawable {
        //背景
        val drawable = GradientDrawable()
        drawable.setColor(Color.parseColor(solidColor))
        drawable.cornerRadius = radius
        return drawable
    }

    /**
     * 设置标签文本的大小
     */
    fun setTextSize(dpSize: Float) {
        // The size is taken as dp rather than sp, so the label does not follow the system font
        // scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpSize)
    }

    /**
     * 设置属性信息
     */
    fun setStyleAttributeInfo(attributeInfo: MirrorCourseCardInfo.AttributeInfo?) {
        // A null attributeInfo leaves the tag untouched.
        attributeInfo?.apply {
            this@MirrorCourseTag.textView.text = label
            if (TextUtils.isEmpty(icon)) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                Glide.with(this@MirrorCourseTag.iconView)
                    .load(icon)
                    .into(this@MirrorCourseTag.iconView)
            }

            val color = labelColor
            // A null or empty labelColor keeps whatever text color was set before.
            if (!color.isNullOrEmpty()) {
                this@MirrorCourseTag.textView.setTextColor(Color.parseColor(color))
            }
            // An empty backgroundColor removes the background; otherwise an existing
            // GradientDrawable is recolored in place, keeping its corners, a missing one is
            // created with the 2dp radius, and any other drawable type is left as it is.
            if (TextUtils.isEmpty(backgroundColor)) {
                this@MirrorCourseTag.backgroundView.background = null
            } else {
                val background = this@MirrorCourseTag.backgroundView.background
                if (background == null) {
                    this@MirrorCourseTag.backgroundView.background =
                        createBackgroundDrawable(backgroundColor)
                } else if (background is GradientDrawable) {
                    background.setColor(Color.parseColor(this.backgroundColor))
                }
            }
        }
    }
}
