/*
 * Shows scene recommendation cards in a RecyclerView, optionally framed by a MoreScene entry at
 * each end of the list. setData takes the caller's list, inserts the MoreScene at the first and
 * last positions, and refreshes everything. getItemViewType maps each position to the MORE or ITEM
 * layout by the element's class, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it. Clicks on either kind of row reach the single OnItemClickListener
 * with the bound element, and the listener tells the two kinds apart by their type.
 */
package com.baidu.duer.superapp.feed.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.DensityUtils2
import app.util5.ResourceUtils
import com.baidu.duer.superapp.commonui.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.feed.card.entity.SceneRecommendCardInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import log.Logger2

class SceneRecommendAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the exact list passed to setData, not a copy, and the adapter inserts into it, so the
     * caller's list changes too. It stays null until setData runs, which makes the item count
     * zero.
     */
    private var dataList: MutableList<Any>? = null
    /**
     * Read only when a click happens, so it may be set before or after setData; while it is null,
     * clicks do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    companion object {
        const val TAG = "SceneRecommendAdapter"
        const val VIEW_TYPE_MORE = 0
        const val VIEW_TYPE_ITEM = 1
    }

    /**
     * A MoreScene is inserted only when the list does not already start with one, so calling again
     * with the same list adds no second pair. For example, three entities become five rows, with
     * the MoreScene at 0 and at 4.
     */
    fun setData(list: MutableList<Any>, moreScene: SceneRecommendCardInfo.MoreScene?) {
        dataList = list
        moreScene?.let { scene->

            if(dataList?.getOrNull(0)  !is SceneRecommendCardInfo.MoreScene){
                dataList?.add(0, scene)
                // Runs after the insert at index 0, so size already counts that insert and the
                // same scene object lands after the last entity.
                dataList?.add(dataList!!.size, scene)
            }
        }
        Logger2.tag(TAG).info("setDataAndUpdateUI done:${dataList?.size}")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * View type follows the item: MoreScene rows use the MORE layout, all other rows the ITEM
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        // getOrNull yields null for a position past the end, and null falls through to
        // VIEW_TYPE_ITEM.
        return when (dataList?.getOrNull(position) is SceneRecommendCardInfo.MoreScene) {
            //more scene
            true -> VIEW_TYPE_MORE
            //other
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger2.tag(TAG).info("${TAG}onBindViewHolder execute:${position}")
        val entity = dataList?.getOrNull(position)
        // Both the holder type and the element type must match; otherwise the row keeps whatever
        // it showed when last bound.
        if (holder is SceneRecommendViewHolder && entity is SceneRecommendCardInfo.Entity ) {
            holder.titleView.text = entity.sceneTitle
            holder.descView.text = entity.sceneHit
            Glide.with(context)
                .load(entity.sceneIcon)
                .transform(RoundedCorners(DensityUtils2.dp2px(BaseApplication.app, 8f)))
                .into(holder.imageView)
            // The listener and background are set on every bind because holders are reused for
            // other positions and would keep stale values.
            holder.rootView.setOnClickListener { view -> onItemClick(entity, view) }
            holder.rootView.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                if (entity.sceneBgColor.isNullOrEmpty()) {
                    setColor(Color.parseColor("#FFFFFF"))
                } else {
                    // A color string that cannot be parsed falls back to white instead of throwing
                    // during the bind.
                    setColor(try { Color.parseColor(entity.sceneBgColor) } catch (e: IllegalArgumentException) { Color.WHITE })
                }
                cornerRadius = ResourceUtils.resources.getDimension(R.dimen.common_8dp)

            }
        } else if (holder is SceneRecommendMoreViewHolder && entity is SceneRecommendCardInfo.MoreScene) {
            Logger2.tag(TAG).info("SceneRecommendMoreViewHolder:${position}")
            // Position 0 is the leading MoreScene and shows leftTitle on a tinted background. Any
            // other position, normally the trailing copy, shows rightTitle on white.
            when (position) {
                0 -> {
                    holder.rootView.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(Color.parseColor("#DBE3F8"))
                        cornerRadius = ResourceUtils.resources.getDimension(R.dimen.common_8dp)

                    }
                    holder.moreView.text = entity.leftTitle
                }
                else -> {
                    holder.rootView.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(Color.parseColor("#FFFFFF"))
                        cornerRadius = ResourceUtils.resources.getDimension(R.dimen.common_8dp)

                    }
                    holder.moreView.text = entity.rightTitle
                }
            }

            // The MoreScene itself is passed on, so the listener can tell it apart from an Entity
            // by type.
            holder.rootView.setOnClickListener { view -> onMoreClick(entity, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger2.tag(TAG).info("onCreateViewHolder:${viewType}")
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                SceneRecommendViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(com.baidu.duer.superapp.feed.R.layout.feed_scene_recommend_item, parent, false)
                )
            }
            VIEW_TYPE_MORE -> {
                SceneRecommendMoreViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(com.baidu.duer.superapp.feed.R.layout.feed_scene_recommend_more, parent, false)
                )
            }
            else -> {
                // Only the two types returned by getItemViewType are valid; any other value fails
                // here.
                throw IllegalArgumentException("Invalid ViewType") // 不合法的 item 类型
            }
        }
    }

    /**
     * Looks up its child views once, when the holder is created, so each bind only sets values on
     * them.
     */
    inner class SceneRecommendViewHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {
        val rootView: View = mItemView
        val imageView: ImageView = mItemView.findViewById(com.baidu.duer.superapp.feed.R.id.feed_scene_imageview)
        val titleView: TextView = mItemView.findViewById(com.baidu.duer.superapp.feed.R.id.feed_scene_title)
        val descView: TextView = mItemView.findViewById(com.baidu.duer.superapp.feed.R.id.feed_scene_desc)
    }

    inner class SceneRecommendMoreViewHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {
        val rootView: View = mItemView
        val moreView: TextView = mItemView.findViewById(com.baidu.duer.superapp.feed.R.id.feed_scene_more)
    }

    /**
     * Passes the bound Entity as the listener's itemInfo.
     */
    private fun onItemClick(itemInfo: Any, view: View) {
        onItemClickListener?.onItemClick(view, itemInfo)
    }

    /**
     * Uses the same listener as item rows, so one callback handles both kinds of click.
     */
    private fun onMoreClick(itemInfo: Any, view: View) {
        onItemClickListener?.onItemClick(view, itemInfo)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, itemInfo: Any)
    }
}
