/*
 * Item decoration that picks a divider for each gap between adjacent rows by consulting the cards
 * on both sides. For every row, getItemOffsets and drawVerticalLine look up the holder at the next
 * adapter position and the next view type. They ask getDividerDrawable which drawable fits that
 * pair, then reserve its intrinsic height under the row and paint it there. Drawables are loaded
 * through loadDrawable and cached by resource id for the life of the decoration.
 */
package com.baidu.android.skeleton.card.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseViewHolder;
import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.android.skeleton.card.base.recyclerview.WrapperAdapter;

import resource.DrawableResolver;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    public Context context;

    /**
     * Loaded drawables keyed by resolved resource id; entries are never removed.
     */
    public SparseArray<Drawable> drawableCache;

    public RecyclerViewDivider(Context context) {
        this.context = context;
        drawableCache = new SparseArray<Drawable>();
    }

    /**
     * Resolves the divider in priority order and returns null for no divider. A header followed by
     * a card uses that card's first-position divider; next can be null when that holder is not
     * laid out, and the creator for nextViewType answers instead. A card followed by the footer
     * uses its last-position divider. Otherwise the same type gives dividerInSameTypeCard, and a
     * different type tries dividerWithNextCard, then this card's dividerInDifferentTypeCard, then
     * the next card's map keyed by this card's type, and finally dividerWithAnyCardExcludeSelf
     * from both sides. parent and currentItemPosition are not read.
     */
    public final Drawable getDividerDrawable(RecyclerView parent, RecyclerView.ViewHolder current,
                                        RecyclerView.ViewHolder next, int nextViewType,
                                        int currentItemPosition) {
        Drawable drawable = null;
        int resId = 0;
        if (current instanceof WrapperAdapter.HeaderContainerViewHolder) {
            if (next == null) {
                BaseCardCreator creator = CardCreatorRegistry.getInstance().createCreator(nextViewType);
                if (creator != null) {
                    resId = creator.dividerAtFirstPositionVertical();
                    if (resId > 0) {
                        drawable = loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId));
                    }
                }
            } else if (next instanceof BaseViewHolder) {
                resId = ((BaseViewHolder) next).dividerAtFirstPosition();
                if (resId > 0) {
                    drawable = loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId));
                }
            }
        } else if (current instanceof BaseViewHolder && nextViewType != 0) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) current;
            if (next instanceof WrapperAdapter.FooterContainerViewHolder) {
                resId = baseViewHolder.dividerAtLastPosition();
                if (resId > 0) {
                    drawable = loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId));
                }
            } else {
                if (baseViewHolder.getTypeId() == nextViewType) {
                    resId = baseViewHolder.dividerInSameTypeCard();
                    drawable = loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId));
                } else {
                    SparseIntArray nextCardViewTypeArray = baseViewHolder.dividerWithNextCard();
                    // SparseIntArray.get returns 0 for a missing key, so an absent type falls
                    // through to the next rule.
                    resId = nextCardViewTypeArray.get(nextViewType);
                    if (resId > 0) {
                        drawable = loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId));
                    } else {
                        SparseIntArray differentCardViewTypeArray = baseViewHolder.dividerInDifferentTypeCard();
                        resId = differentCardViewTypeArray.get(nextViewType);
                        if (resId <= 0) {
                            // Checks the reverse direction: the next card may name this card's
                            // type in its own map.
                            if (next instanceof BaseViewHolder) {
                                differentCardViewTypeArray = ((BaseViewHolder) next).dividerInDifferentTypeCard();
                                resId = differentCardViewTypeArray.get(baseViewHolder.getTypeId());
                            } else {
                                // When the next row has no attached holder, a fresh creator for
                                // its view type supplies the same map.
                                BaseCardCreator creator = CardCreatorRegistry.getInstance().createCreator(nextViewType);
                                if (creator != null) {
                                    differentCardViewTypeArray = creator.dividerInDifferentTypeCardVerticalInternal();
                                    resId = differentCardViewTypeArray.get(baseViewHolder.getTypeId());
                                }
                            }
                        }
                        if (resId > 0) {
                            drawable = loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId));
                        } else {
                            int excludeSelfResId = baseViewHolder.dividerWithAnyCardExcludeSelf();
                            int excludeSelfResIdNext = 0;
                            if (next instanceof BaseViewHolder) {
                                excludeSelfResIdNext = ((BaseViewHolder) next).dividerWithAnyCardExcludeSelf();
                            } else {
                                BaseCardCreator creator = CardCreatorRegistry.getInstance().createCreator(nextViewType);
                                if (creator != null) {
                                    excludeSelfResIdNext = creator.dividerWithAnyCardExcludeSelfVertical();
                                }
                            }
                            // Both cards must opt in, and the smaller id wins, e.g. 5 and 9 give
                            // 5, while 5 and 0 set resId to 0.
                            if (excludeSelfResId > 0 && excludeSelfResIdNext > 0) {
                                resId = excludeSelfResId < excludeSelfResIdNext ? excludeSelfResId : excludeSelfResIdNext;
                            } else {
                                resId = 0;
                            }
                            drawable = loadDrawable(DrawableResolver.getInstance().getDrawableResId(resId));
                        }
                    }
                }
            }
        }
        return drawable;
    }

    public final Drawable loadDrawable(int resId) {
        Drawable drawable = null;
        // Id 0 means no divider and returns null without touching resources or the cache.
        if (resId != 0) {
            drawable = drawableCache.get(resId);
            if (drawable == null) {
                drawable = context.getResources().getDrawable(resId);
                drawableCache.put(resId, drawable);
            }
        }
        return drawable;
    }

    public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Lookups go by adapter position, so the neighbour is the next item in data order, not
            // the next child on screen.
            int currentPosition = parent.getChildAdapterPosition(child);
            RecyclerView.ViewHolder current = parent.getChildViewHolder(child);
            RecyclerView.ViewHolder next = parent.findViewHolderForAdapterPosition(currentPosition + 1);
            int nextViewType = parent.getAdapter().getItemViewType(currentPosition + 1);
            Drawable mDivider = getDividerDrawable(parent, current, next, nextViewType, currentPosition);
            if (mDivider == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same geometry as the offset: the strip starts below the bottom margin and spans the
            // intrinsic height, e.g. bottom 200, margin 0 and height 1 give 200 to 201.
            int bottom = child.getBottom() + params.bottomMargin;
            int top = bottom + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, bottom, right, top);
            // Unlike the first- and last-position decorations, every qualifying row is drawn.
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentItemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.ViewHolder current = parent.getChildViewHolder(view);
        RecyclerView.ViewHolder next = parent.findViewHolderForAdapterPosition(currentItemPosition + 1);
        int nextViewType = parent.getAdapter().getItemViewType(currentItemPosition + 1);
        Drawable mDivider = getDividerDrawable(parent, current, next, nextViewType, currentItemPosition);
        if (mDivider == null) {
            return;
        }
        // Space goes only below the row, matching where drawVerticalLine paints.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalLine(c, parent, state);
    }

}
