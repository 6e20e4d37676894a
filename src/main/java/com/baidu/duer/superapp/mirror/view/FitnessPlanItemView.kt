/*
 * Binds one fitness plan item to an inflated layout: a rounded banner, title, subtitle, an
 * optional state icon, an optional colored update tag and an optional progress line. The views are
 * looked up once in init and filled by setData, which sets every optional part to VISIBLE or GONE
 * on each call, so one instance can be rebound to another item without leftover state. The title's
 * vertical bias changes together with the progress line's visibility.
 */
package com.baidu.duer.superapp.mirror.view

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessPlanCard
import com.bumptech.glide.Glide

import util.DensityUtils

/**
 * mirror plans item view
 **/
class FitnessPlanItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val bannerImage: ImageView
    val titleView: TextView
    /**
     * Kept as a field so setData can change verticalBias on this same params object and then
     * reassign it.
     */
    val titleLayoutParams: ConstraintLayout.LayoutParams
    val subtitleView: TextView
    val currentInfoView: TextView
    val planUpdateTagView: TextView
    val planStateTagView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.mirror_fitness_plan_item_view, this)

        bannerImage = findViewById(R.id.iv_banner_image)
        // Gives the banner a 12dp rounded-rect outline; clipToOutline is what makes that outline
        // actually clip the drawn image.
        bannerImage.outlineProvider = RoundOutlineProvider(DensityUtils.dp2px(context, 12.0f).toFloat())
        bannerImage.clipToOutline = true

        titleView = findViewById(R.id.tv_title)
        titleLayoutParams = titleView.layoutParams as ConstraintLayout.LayoutParams
        subtitleView = findViewById(R.id.tv_subtitle)
        currentInfoView = findViewById(R.id.tv_current_info)
        planUpdateTagView = findViewById(R.id.tv_plan_update_tag)
        planStateTagView = findViewById(R.id.iv_plan_state_tag_image)
    }

    fun setData(data: MirrorFitnessPlanCard.PlansItem) {
        Glide.with(bannerImage)
            .load(data.img)
            .into(bannerImage)
        if (!TextUtils.isEmpty(data.planStateTagImage)) {
            Glide.with(planStateTagView)
                .load(data.planStateTagImage)
                .into(planStateTagView)
            planStateTagView.visibility = View.VISIBLE
        } else {
            planStateTagView.visibility = View.GONE
        }
        titleView.text = data.title
        subtitleView.text = data.subTitle
        // The tag shows only with non-empty text; an empty color falls back to white text and an
        // empty background color to the opaque tint 0xffff6543, while non-empty strings go through
        // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        if (data.planUpdateTag != null && !TextUtils.isEmpty(data.planUpdateTag.text)) {
            planUpdateTagView.text = data.planUpdateTag.text
            if (TextUtils.isEmpty(data.planUpdateTag.color)) {
                planUpdateTagView.setTextColor(Color.WHITE)
            } else {
                planUpdateTagView.setTextColor(Color.parseColor(data.planUpdateTag.color))
            }
            if (TextUtils.isEmpty(data.planUpdateTag.backgroundColor)) {
                // setTint is skipped when the tag view has no background drawable.
                planUpdateTagView.background?.setTint(0xffff6543.toInt())
            } else {
                planUpdateTagView.background?.setTint(Color.parseColor(data.planUpdateTag.backgroundColor))
            }
            planUpdateTagView.visibility = View.VISIBLE
        } else {
            planUpdateTagView.visibility = View.GONE
        }
        // Progress text exists only when hiddenProgress is false and planState is 1 or 2; both
        // cases format mirror_practiced with current, total and unit in that order, and any other
        // case yields null.
        val currentInfo =
            if (!data.hiddenProgress && data.planState == 1) {
                resources.getString(
                    R.string.mirror_practiced,
                    data.current,
                    data.total,
                    data.unit
                )
            } else if (!data.hiddenProgress && data.planState == 2) {
                resources.getString(
                    R.string.mirror_practiced,
                    data.current,
                    data.total,
                    data.unit
                )
            } else {
                null
            }
        // With progress shown, bias 0 pins the title to the top of its constraints so the progress
        // line fits below; without it, bias 0.5 centers the title.
        if (currentInfo != null) {
            titleLayoutParams.verticalBias = 0f
            currentInfoView.visibility = View.VISIBLE
            currentInfoView.text = currentInfo
        } else {
            titleLayoutParams.verticalBias = 0.5f
            currentInfoView.visibility = View.GONE
        }
        // Reassigning the params makes the bias change take effect, since setLayoutParams requests
        // a new layout.
        titleView.layoutParams = titleLayoutParams
    }

    /**
     * 圆角裁剪
     */
    class RoundOutlineProvider(val mRadius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, mRadius)
        }
    }

}
