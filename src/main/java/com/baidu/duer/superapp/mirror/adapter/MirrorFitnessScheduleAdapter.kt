/*
 * Adapts a schedule list into a RecyclerView with three kinds of row: course rows, live-course
 * rows and a single status placeholder row. The status string decides first: "COMPLETE" or
 * "NO_FITNESS_SCHEDULE" forces exactly one placeholder row, and otherwise each schedule entry's
 * type picks its holder. onCreateViewHolder builds the holder for the type chosen by
 * getItemViewType, and onBindViewHolder then fetches the matching course or liveCourse payload by
 * position. updateSchedules swaps the list and redraws every row, while status, link and tips are
 * read only when holders are created.
 */
package com.baidu.duer.superapp.mirror.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.fitness.FitnessScheduleCreator
import util.DensityUtils

import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.card.creator.InnerViewHolder
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessScheduleCardInfo
import com.baidu.duer.superapp.mirror.card.entity.MirrorLiveCourseCardInfo
import com.baidu.duer.superapp.mirror.holder.MirrorCourseItemViewHolder
import com.baidu.duer.superapp.mirror.holder.MirrorLiveCourseItemViewHolder

import app.listener.OnRefreshListener as DbManager

class MirrorFitnessScheduleAdapter(
    val context: Activity,
    var schedules: List<MirrorFitnessScheduleCardInfo.FitnessScheduleInfo>?,
    val mirrorBaseCardCreator: MirrorBaseCardCreator,
    val itemWidth: Int,
    val itemHeight: Int,
    val gifInfo: MirrorLiveCourseCardInfo.GifInfo?,
    val status: String?,
    var link: String?,
    var tips: String?,
    val callback: DbManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In a placeholder status the count is 1 whatever the list holds; otherwise a null list counts
     * as 0 rows.
     */
    override fun getItemCount(): Int {
        return if (status == "COMPLETE" || status == "NO_FITNESS_SCHEDULE") {
            1
        } else {
            schedules?.size ?: 0
        }
    }

    /**
     * These codes must match the branches in onCreateViewHolder: 0 is a course, 1 is a live course
     * and 2 is the placeholder. Any other type string also maps to 2, so such an entry gets the
     * placeholder layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (status == "COMPLETE" || status == "NO_FITNESS_SCHEDULE" || schedules == null || schedules?.size == 0) {
            2
        } else {
            if (schedules?.get(position)?.type == "course") {
                0
            } else if (schedules?.get(position)?.type == "liveCourse") {
                1
            } else {
                2
            }
        }
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound; no
     * per-item diff is computed.
     */
    fun updateSchedules(list: List<MirrorFitnessScheduleCardInfo.FitnessScheduleInfo>) {
        this.schedules = list
        notifyDataSetChanged()
    }

    /**
     * Each branch returns once it has bound data. A row falls through only when its holder type
     * matches but its payload is null, and it then stays unbound unless it is the placeholder
     * holder, which always binds with null data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MirrorCourseItemViewHolder) {
            schedules?.get(position)?.course?.let {
                holder.bind(it, position)
                return
            }
        }
        if (holder is MirrorLiveCourseItemViewHolder) {
            schedules?.get(position)?.liveCourse?.let {
                holder.bind(it, position)
                return
            }

        }
        if (holder is InnerViewHolder) {
            holder.bind(null, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建一个圆角 Outline Provider
        val radius = DensityUtils.dpToPx(context, 12f)
        // The provider made here is given a 12dp radius converted to pixels, and it shapes only
        // the view inflated in this call because clipToOutline is set on that view.
        val outlineProvider = FitnessScheduleCreator.RoundRectOutlineProvider(radius)

        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.mirror_card_item_course, parent, false)
                // 应用圆角效果
                view.outlineProvider = outlineProvider
                view.clipToOutline = true
                return MirrorCourseItemViewHolder(view, itemWidth, 1, mirrorBaseCardCreator)
            }
            1 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.mirror_card_item_live_course, parent, false)
                // 应用圆角效果
                view.outlineProvider = outlineProvider
                view.clipToOutline = true
                val holder = MirrorLiveCourseItemViewHolder(view, itemWidth, itemHeight, 3)
                holder.setGifInfo(gifInfo)
                holder.setRefreshCallback(callback)
                return holder
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.mirror_card_item_fitness_schedule_none, parent, false)
                // 应用圆角效果
                view.outlineProvider = outlineProvider
                view.clipToOutline = true
                return InnerViewHolder(view, status, context, link, tips)
            }
        }
    }
}
