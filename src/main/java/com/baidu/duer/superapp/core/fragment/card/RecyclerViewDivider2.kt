/*
 * Item decoration that puts a divider under each card in the home list, chosen from that card's
 * holder and the adapter item that follows it. resolveDivider picks a resource id through a chain
 * of rules: header to first card, card to footer, same type, per-type overrides on either side,
 * then the smaller shared id. It passes that id through DrawableResolver, and loadDrawable turns
 * the result into a cached Drawable. getItemOffsets and drawVerticalLine both call resolveDivider
 * with the same inputs, so the space reserved under a child matches the line later drawn there.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.BaseViewHolder
import com.baidu.android.skeleton.card.base.CardCreatorRegistry
import com.baidu.android.skeleton.card.base.recyclerview.WrapperAdapter
import resource.DrawableResolver

/**
 * 首页卡片分割线
 */
internal class RecyclerViewDivider2(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Keyed by the resolved drawable resource id and never cleared, so each drawable loads once
     * per decoration and the same Drawable object is re-bounded on every draw.
     */
    val drawableCache: SparseArray<Drawable> = SparseArray()
    val context: Context = context


    /**
     * 计算两个Item之间的Divider
     */
    fun resolveDivider(parent: RecyclerView,
                       viewHolder: RecyclerView.ViewHolder,
                       nextViewHolder: RecyclerView.ViewHolder?,
                       nextType: Int,
                       position: Int): Drawable? {
        // An id of 0 means no divider; loadDrawable returns null for 0.
        var resId: Int = 0

        // A null next holder means the item after the header is not laid out, so the creator
        // registered for nextType supplies the first-position divider instead.
        if (viewHolder is WrapperAdapter.HeaderContainerViewHolder) {
            // 找到底部的卡片，获取第一位置分隔线的id
            if (nextViewHolder == null) {
                // If no creator exists or its id is not positive, control falls through to the
                // final return of null.
                val creator = CardCreatorRegistry.getInstance().createCreator(nextType)
                if (creator != null) {
                    resId = creator.dividerAtFirstPositionVertical()
                    if (resId > 0) {
                        return loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId))
                    }
                }
            } else if (nextViewHolder is BaseViewHolder) {
                // The first card's own first-position divider decides the gap under the header.
                resId = nextViewHolder.dividerAtFirstPosition()
                return if (resId > 0) loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId)) else null
            }
        } else if (viewHolder is BaseViewHolder) {
            // RecyclerView.INVALID_TYPE is -1, so the last item does not stop here and goes on to
            // the different-type rules.
            if (nextType == 0) {
                return null
            }

            // 最后一个卡片到footer
            if (nextViewHolder is WrapperAdapter.FooterContainerViewHolder) {
                // Between the last card and the footer, the current card's last-position divider
                // is used.
                resId = viewHolder.dividerAtLastPosition()
                return if (resId > 0) loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId)) else null
            }

            // 当前卡片与下一卡片为同一种卡片
            if (viewHolder.typeId == nextType) {
                resId = viewHolder.dividerInSameTypeCard()
                return loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId))
            } else {
                // 根据卡片的特殊设置显示分隔线
                resId = viewHolder.dividerWithNextCard().get(nextType)
                if (resId > 0) {
                    return loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId))
                }

                // Fallback order: the current card's entry for the next type, then the next card's
                // entry for the current type, read from its live holder or, if it is not laid out,
                // from its creator.
                resId = viewHolder.dividerInDifferentTypeCard().get(nextType)
                if (resId <= 0) {
                    if (nextViewHolder is BaseViewHolder) {
                        resId = nextViewHolder.dividerInDifferentTypeCard().get(viewHolder.typeId)
                    } else {
                        val creator = CardCreatorRegistry.getInstance().createCreator(nextType)
                        if (creator != null) {
                            resId = creator.dividerInDifferentTypeCardVerticalInternal().get(viewHolder.typeId)
                        }
                    }
                }
                if (resId > 0) {
                    return loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId))
                }
            }

            // 两个卡片都设置了通用分隔线时取较小的资源id
            var left = viewHolder.dividerWithAnyCardExcludeSelf()
            var right: Int

            // The next side's shared divider comes from its live holder, else from the creator for
            // nextType, else 0.
            if (nextViewHolder is BaseViewHolder) {
                right = nextViewHolder.dividerWithAnyCardExcludeSelf()
            } else {
                val creator = CardCreatorRegistry.getInstance().createCreator(nextType)
                if (creator != null) {
                    right = creator.dividerWithAnyCardExcludeSelfVertical()
                } else {
                    right = 0
                }
            }
            // Both sides must set a shared divider, and the smaller id wins: left 5 and right 3
            // give 3, while left 5 and right 0 give 0.
            if (left > 0 && right > 0) {
                resId = if (left < right) left else right
            } else {
                resId = 0
            }

            return loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId))
        }

        // Reached for holders of any other kind and for header cases that find no divider.
        return null
    }


    /**
     * 加载资源
     */
    fun loadDrawable(res: Int): Drawable? {
        // A 0 id returns null without touching the cache.
        if (res != 0) {
            var drawable = drawableCache.get(res)
            if (drawable == null) {
                drawable = context.resources.getDrawable(res, null)
                // Later calls with the same id reuse this instance instead of inflating it again.
                drawableCache.put(res, drawable)
            }
            return drawable
        }
        return null
    }


    /**
     * 绘制竖直方向的line
     */
    fun drawVerticalLine(c: Canvas?, parent: RecyclerView, state: RecyclerView.State?) {
        // The line spans the parent's width inside its horizontal padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        var childCount = parent.childCount
        if (childCount <= 0) return

        // 分别获取每个子View的类型id并计算对应分割线的位置以及样式
        var i = 0
        while (i < childCount) {
            val child = parent.getChildAt(i)

            val position = parent.getChildAdapterPosition(child)
            var typeId: Int
            // With no adapter position, or when the child is the last item, the next type is
            // INVALID_TYPE; the adapter is assumed to be set.
            typeId = if (RecyclerView.NO_POSITION == position || position + 1 >= parent.adapter!!.itemCount) {
                RecyclerView.INVALID_TYPE
            } else {
                val adapter = parent.adapter
                adapter!!.getItemViewType(position + 1)
            }

            val holder = parent.getChildViewHolder(child)
            // The next holder is null when the position is unknown, and also when the next item is
            // not currently laid out.
            val nextViewHolder = if (RecyclerView.NO_POSITION == position) null else parent.findViewHolderForAdapterPosition(position + 1)

            val delegate = resolveDivider(parent, holder, nextViewHolder, typeId, position)
            if (delegate != null) {
                val params = child.layoutParams as RecyclerView.LayoutParams

                // The line starts below the child's bottom margin and is as tall as the drawable's
                // intrinsic height, the same height getItemOffsets reserved.
                val top = child.bottom + params.bottomMargin
                val bottom = top + delegate.intrinsicHeight

                delegate.setBounds(left, top, right, bottom)
                delegate.draw(c!!)
            }
            i++
        }
    }

    /**
     * The next-item inputs here are computed the same way as in drawVerticalLine, so the offset
     * and the drawn line agree.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        val holder = parent.getChildViewHolder(view)
        val nextViewHolder = if (RecyclerView.NO_POSITION == position) null else parent.findViewHolderForAdapterPosition(position + 1)

        val adapter = parent.adapter
        val typeId = if (RecyclerView.NO_POSITION == position || position + 1 >= adapter!!.itemCount) RecyclerView.INVALID_TYPE else adapter.getItemViewType(position + 1)

        val delegate = resolveDivider(parent, holder, nextViewHolder, typeId, position)
        if (delegate != null) {
            // Only the bottom offset is set, to the divider height; with no divider, outRect is
            // left as RecyclerView passed it.
            outRect.set(0, 0, 0, delegate.intrinsicHeight)
        }
    }

    /**
     * onDrawOver runs after the children are drawn, so dividers paint on top of item content.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVerticalLine(c, parent, state)
    }
}
