/*
 * Shows a horizontal strip of thumbnails for preview items, marking one "current" item with an
 * indicator and dimming items that are not selected. Callers change the strip only through the
 * public methods, and each method edits `previewItems` and then sends the matching adapter
 * notification, so adapter positions always equal list indices. `currentItem` is held separately
 * and may point at an item that is not in the list. Scrolls are posted so they run after the
 * pending layout pass, and thumbnail taps are forwarded to the registered listener.
 */
package com.baidu.duer.superapp.album.ui.phone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import thumbnail.CallSessionHub
import com.baidu.duer.superapp.album.R
import com.baidu.duer.superapp.album.vo.ImagePreviewItem
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView

/**
 * 图片预览下方的缩略图view
 */
class PhoneAlbumPreviewThumbView : SuperRecyclerView {
    private var selectMode = 0

    /**
     * Ordered thumbnails. Adapter row N is element N, so any edit here without a notify call
     * leaves the adapter out of step.
     */
    private var previewItems = mutableListOf<ImagePreviewItem>()
    /**
     * Item that shows the indicator. When it is not in the list, `indexOf` returns -1 and no old
     * row is refreshed.
     */
    private var currentItem: ImagePreviewItem? = null

    private var thumbClickListener: OnThumbClickListener? = null

    /**
     * Change animations are turned off so the row refreshes for indicator and alpha swaps rebind
     * in place without a crossfade. The layout is a horizontal, non-reversed list.
     */
    constructor(context: Context) : super(context) {
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false)
        adapter = ThumbAdapter()

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false)
        adapter = ThumbAdapter()
    }

    /**
     * Appends the item, marks it selected and makes it current. Example: list [A,B] with B
     * current; adding C gives old=1 and new=2, so B is redrawn without its indicator, C is
     * inserted, and the strip scrolls to C once layout has run.
     */
    fun addPreviewItem(item: ImagePreviewItem) {
        item.isSelected = true
        previewItems.add(item)
        val oldPosition = previewItems.indexOf(currentItem)
        val newPosition = previewItems.size - 1
        currentItem = item
        if (oldPosition >= 0) {
            adapter!!.notifyItemChanged(oldPosition)
        }
        adapter!!.notifyItemInserted(newPosition)
        post {
            smoothScrollToPositionWithSnap(newPosition, 2)
        }
    }

    /**
     * Replaces the contents with one item but leaves `currentItem` as it was. `clear()` empties
     * the list object itself, which may be the list a caller passed to `setPreviewItems`.
     */
    fun setSingleItem(item: ImagePreviewItem) {
        previewItems.clear()
        item.isSelected = true
        previewItems.add(item)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * An item that is not in the list is ignored and keeps its `isSelected` flag. Removing the
     * current item leaves `currentItem` pointing at it.
     */
    fun removePreviewItem(item: ImagePreviewItem) {
        val oldPosition = previewItems.indexOf(item)
        if (oldPosition >= 0) {
            item.isSelected = false
            previewItems.removeAt(oldPosition)
            adapter!!.notifyItemRemoved(oldPosition)
        }
    }

    /**
     * A null item does nothing. Both the old and the new rows are rebound so the indicator moves.
     * An item that is not in the list still becomes current but causes no scroll.
     */
    fun setCurrentItem(item: ImagePreviewItem?, enableScroll: Boolean, smoothScroll: Boolean) {
        if (item == null) {
            return
        }
        val oldPosition = previewItems.indexOf(currentItem)
        val newPosition = previewItems.indexOf(item)
        currentItem = item
        if (oldPosition >= 0) {
            adapter!!.notifyItemChanged(oldPosition)
        }
        if (newPosition >= 0) {
            adapter!!.notifyItemChanged(newPosition)
            if (enableScroll) {
                post {
                    if (smoothScroll) {
                        smoothScrollToPositionWithSnap(newPosition, 2)
                    } else {
                        // Centers the thumbnail. Example: width 1080 and thumb size 120 give an
                        // offset of 480. A negative result, when the view is narrower than one
                        // thumb, is clamped to 0. This runs inside `post` so `width` has been
                        // measured.
                        val spaceLeft = (width - context.resources.getDimensionPixelOffset(
                                R.dimen.album_phone_preview_thumb_size)) / 2
                        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                newPosition, if (spaceLeft < 0) 0 else spaceLeft)
                    }

                }
            }
        }
    }

    /**
     * Stores the caller's list reference, so later add, remove and clear calls change that same
     * list.
     */
    fun setPreviewItems(previewItems: MutableList<ImagePreviewItem>, mode: Int) {
        this.selectMode = mode
        this.previewItems = previewItems
        adapter!!.notifyDataSetChanged()
    }

    fun setOnThumbClickListener(listener: OnThumbClickListener?) {
        this.thumbClickListener = listener
    }

    inner class ThumbAdapter : RecyclerView.Adapter<ThumbViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.album_phone_preview_thumb_item_layout,
                    parent, false)
            return ThumbViewHolder(view)
        }

        override fun getItemCount(): Int {
            return previewItems.size
        }

        /**
         * Skips binding once the hosting activity is destroyed. The cast needs `context` to be a
         * `FragmentActivity`, or it throws. Selected items are drawn fully opaque (0xFF) and other
         * items at about half alpha (0x7F).
         */
        override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
            val item = previewItems[position]
            if ((context as FragmentActivity).isDestroyed) {
                return
            }
            CallSessionHub.loadPreviewImage(context, item, holder.thumbImage)
            holder.indicatorImage.visibility = if (item == currentItem) View.VISIBLE else View.GONE
            holder.thumbImage.imageAlpha = if (item.isSelected) 0xFF else 0x7F
            holder.itemView.setOnClickListener {
                // The listener is read at click time, so a later `setOnThumbClickListener` also
                // applies to rows that are already bound.
                val listener = thumbClickListener
                listener?.onThumbClick(item)
            }


        }
    }

    inner class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbImage: ImageView = itemView.findViewById(R.id.iv_image)
        val indicatorImage: ImageView = itemView.findViewById(R.id.iv_indicator)
    }

    interface OnThumbClickListener {
        fun onThumbClick(previewItem: ImagePreviewItem)
    }
}
