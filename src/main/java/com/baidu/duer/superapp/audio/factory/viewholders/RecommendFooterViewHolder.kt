/*
 * Switches a list footer between a spinning loading icon, an error text and a done text, according
 * to the footer's status.
 */
package com.baidu.duer.superapp.audio.factory.viewholders

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.factory.bean.BaseData
import com.baidu.duer.superapp.audio.factory.bean.FooterData
import com.baidu.duer.superapp.core.log.AudioLog

class RecommendFooterViewHolder(itemView: View) : BaseHolderView(itemView) {
    val loadingView = itemView.findViewById(R.id.iv_loading) as ImageView
    val errorView = itemView.findViewById(R.id.load_error_view) as TextView
    val doneView = itemView.findViewById(R.id.load_done_view) as TextView
    /**
     * Loaded once per holder and reused on every bind.
     */
    val loadingAnimation: Animation = AnimationUtils.loadAnimation(itemView.context, com.baidu.duer.superapp.commonui.R.anim.rotation_repeat_anim)

    override fun bind(baseData: BaseData, position: Int) {
        if (baseData !is FooterData) {
            return
        }

        val data = baseData
        AudioLog.verbose("RecommendFooterViewHolder", "status=${data.status}")

        // A status outside the three constants leaves the views as they were.
        if (data.status == FooterData.STATUS_LOADING) {
            // This guard keeps repeated binds in the loading state from restarting the rotation,
            // which starts only when the icon was not already visible.
            if (loadingView.visibility != View.VISIBLE) {
                loadingView.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                doneView.visibility = View.GONE
                loadingView.startAnimation(loadingAnimation)
            }

        } else if (data.status == FooterData.STATUS_FAILED) {
            // The animation is cleared before hiding. The icon becomes INVISIBLE rather than GONE,
            // so it keeps its space while a text is shown.
            loadingView.clearAnimation()
            loadingView.visibility = View.INVISIBLE
            errorView.visibility = View.VISIBLE
            doneView.visibility = View.GONE

        } else if (data.status == FooterData.STATUS_DONE) {
            loadingView.clearAnimation()
            loadingView.visibility = View.INVISIBLE
            errorView.visibility = View.GONE
            doneView.visibility = View.VISIBLE
        }
    }
}
