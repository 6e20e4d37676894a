/*
 * Renders the single placeholder row shown when a schedule is finished or absent, and makes the
 * whole row open a link. bind styles the background, the leading icon and the text from status and
 * tips, then stores link as a click tag on the root view. onClick reads that tag back and passes
 * it to UrlRouter. status, link and tips are fixed when the holder is created, so a holder keeps
 * them across rebinds.
 */
package com.baidu.duer.superapp.mirror.card.creator

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessScheduleCardInfo

import router.UrlRouter

class InnerViewHolder(
    itemView: View,
    var status: String?,
    var context: Activity,
    var link: String?,
    var tips: String?
) : MirrorBaseCardCreator.BindViewHolder<MirrorFitnessScheduleCardInfo.FitnessScheduleInfo>(itemView),
    View.OnClickListener {

    var rootView: View = itemView
    var bgLayout: ConstraintLayout = itemView.findViewById(R.id.cl_bg)
    var contentText: TextView = rootView.findViewById(R.id.tv_content)

    /**
     * The data argument is ignored. For a status other than the two handled values the view keeps
     * its inflated look, and only the click wiring at the end runs.
     */
    override fun bind(data: MirrorFitnessScheduleCardInfo.FitnessScheduleInfo?, position: Int) {
        if (status == "COMPLETE") {
            bgLayout.setBackgroundResource(R.drawable.mirror_bg_done)
            val drawable: android.graphics.drawable.Drawable? =
                context.getDrawable(R.drawable.mirror_done_icon)
            // setCompoundDrawables draws the icon within its current bounds, so without sizing
            // them to the minimum width and height the icon would have empty bounds and not show.
            drawable?.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            ) // 根据需要设置drawable的边界
            contentText.setCompoundDrawables(drawable, null, null, null)
            // A null tips falls back to the packaged string resource.
            contentText.text = tips ?: context.getString(R.string.mirror_schedule_done)
        } else if (status == "NO_FITNESS_SCHEDULE") {
            bgLayout.setBackgroundResource(R.drawable.mirror_bg_add)
            val drawable: android.graphics.drawable.Drawable? =
                context.getDrawable(R.drawable.mirror_add_icon)
            drawable?.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            ) // 根据需要设置drawable的边界
            contentText.setCompoundDrawables(drawable, null, null, null)
            contentText.text = tips ?: context.getString(R.string.mirror_no_schedule)
        }
        rootView.setOnClickListener(this)
        MirrorBaseCardCreator.setViewClickTag(rootView, link)

    }

    override fun onClick(v: View?) {
        if (v == rootView) {
            // The tag is the link stored in bind; a null or non-String tag causes no navigation.
            val link = MirrorBaseCardCreator.getViewClickTag(v)
            if (link is String) {
                UrlRouter.getInstance().route(link)
            }
        }
    }
}
