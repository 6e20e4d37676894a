/*
 * A RecyclerView that relays lifecycle events to the holders of its card adapter. Each method
 * casts getAdapter() to BaseListAdapter, so an adapter of any other type, or no adapter, fails
 * with an exception. Pause, resume and stop reach only the holders of currently attached child
 * views.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.BaseListAdapter;

public class CardRecyclerView extends RecyclerView {

    public CardRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CardRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroyAllViewHolders() {
        // Walks every data position, but findViewHolderForAdapterPosition returns a holder only
        // for positions that are currently laid out, so items without a view are skipped.
        int size = ((BaseListAdapter) getAdapter()).getData().size();
        for (int i = 0; i < size; i++) {
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(i);
            if (holder != null) {
                ((BaseListAdapter) getAdapter()).onDestroy(holder);
            }
        }
    }

    public void pauseVisibleHolders() {
        // The child count covers only views attached to the RecyclerView, not recycled or
        // off-screen holders.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            RecyclerView.ViewHolder viewHolder = getChildViewHolder(childAt);
            ((BaseListAdapter) getAdapter()).onRecyclerViewOnPause(viewHolder);
        }
    }

    public void resumeVisibleHolders() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            RecyclerView.ViewHolder viewHolder = getChildViewHolder(childAt);
            ((BaseListAdapter) getAdapter()).onRecyclerViewOnResume(viewHolder);
        }
    }

    public void stopVisibleHolders() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            RecyclerView.ViewHolder viewHolder = getChildViewHolder(childAt);
            ((BaseListAdapter) getAdapter()).onRecyclerViewOnStop(viewHolder);
        }
    }
}
