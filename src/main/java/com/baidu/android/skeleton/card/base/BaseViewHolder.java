/*
 * Holds one BaseCardCreator whose inflated view becomes this holder's itemView, and relays adapter
 * binds, window events, lifecycle steps and divider queries to it. The holder also remembers the
 * bound CommonItemInfo so the first-attach hook can be tied to the item rather than to the view.
 */
package com.baidu.android.skeleton.card.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseCardCreator cardCreator;

    public CommonItemInfo itemInfo;

    public BaseViewHolder(Context context, LayoutInflater layoutInflater, BaseCardCreator cardCreator,
                          ViewGroup viewGroup, RecyclerView recyclerView, BaseListAdapter adapter) {
        // The creator inflates and initialises the view before the superclass receives it.
        super(cardCreator.createView(context, layoutInflater, viewGroup, recyclerView, adapter));
        this.cardCreator = cardCreator;
    }

    public void bindItem(Context context, CommonItemInfo data, int position, RecyclerView recyclerView,
                         BaseListAdapter adapter) {
        // References are refreshed on each bind because a recycled holder may be bound again
        // later.
        cardCreator.mRecyclerView = recyclerView;
        cardCreator.mBaseListAdapter = adapter;
        itemInfo = data;
        cardCreator.bindView(data, position);
    }

    public void attachCard(Context context, RecyclerView recyclerView, BaseListAdapter adapter) {
        cardCreator.mRecyclerView = recyclerView;
        cardCreator.mBaseListAdapter = adapter;
        // Needs bindItem to have run first; the item's shown flag makes
        // onFirstViewAttachedToWindow fire once per item, even if the item is rebound into another
        // holder.
        if (itemInfo.isFirstShow()) {
            itemInfo.setIsShowed();
            cardCreator.onFirstViewAttachedToWindow();
        }
        cardCreator.onAttached();
    }

    public int dividerAtFirstPosition() {
        return cardCreator.dividerAtFirstPositionVertical();
    }

    public int dividerAtLastPosition() {
        return cardCreator.dividerAtLastPositionVertical();
    }

    /**
     * The internal variants cache the creator's answer and substitute an empty array for null.
     */
    public SparseIntArray dividerInDifferentTypeCard() {
        return cardCreator.dividerInDifferentTypeCardVerticalInternal();
    }

    public int dividerInSameTypeCard() {
        return cardCreator.dividerInSameTypeCardVertical();
    }

    public int dividerWithAnyCardExcludeSelf() {
        return cardCreator.dividerWithAnyCardExcludeSelfVertical();
    }

    public SparseIntArray dividerWithNextCard() {
        return cardCreator.dividerWithNextCardVerticalInternal();
    }

    public void destroyCard() {cardCreator.onDestroy();}
    public void pauseCard() {
        cardCreator.pause();
    }

    public void resumeCard() {
        cardCreator.resume();
    }

    public void stopCard() {cardCreator.stop();}

    public void detachCard() {
        cardCreator.onDetached();
    }

    public void recycleCard() {
        cardCreator.onViewRecycled();
    }

    /**
     * The type comes from the creator, not from the bound item info.
     */
    public int getTypeId() {
        return cardCreator.typeId();
    }
}
