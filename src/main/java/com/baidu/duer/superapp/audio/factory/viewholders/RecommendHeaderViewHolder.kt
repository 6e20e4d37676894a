/*
 * A header row that spans the full parent width at a small fixed height.
 */
package com.baidu.duer.superapp.audio.factory.viewholders

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.audio.factory.bean.BaseData

import app.util5.DensityUtils2 as DensityUtils

class RecommendHeaderViewHolder(itemView: View) : BaseHolderView(itemView) {

    override fun bind(baseData: BaseData, position: Int) {

        // New layout params are set on every bind, and the height works out to 6dp in pixels.
        val layoutParams = RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(itemView.context) * 0 + DensityUtils.dp2px(itemView.context, 6f))
        itemView.layoutParams = layoutParams
    }
}
