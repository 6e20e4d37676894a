package com.baidu.duer.superapp.map.maincard.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * A page of the map main card's pager: bound to its item, and told when the card pauses, resumes
 * and goes away.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public int position;

    public BaseItemData item;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Keeps the position and item, then hands them to bindData.
     */
    public void bind(int position, BaseItemData item) {
        this.position = position;
        this.item = item;
        bindData(position, item);
    }

    public void bindData(int position, BaseItemData data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * The adapter's end of the page: the page is destroyed.
     */
    public void release() {
        onDestroy();
    }
}
