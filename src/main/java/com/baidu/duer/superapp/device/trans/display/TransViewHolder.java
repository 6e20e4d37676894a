/*
 * A ViewHolder that caches child view lookups by id, so repeated binding avoids findViewById. It
 * offers typed getters and text setters built on that cache.
 */
package com.baidu.duer.superapp.device.trans.display;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TransViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View mItemView;

    public TransViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }

    public TextView getTextView(int id) {
        return findCachedView(id);
    }

    public ImageView getImageView(int id) {
        return findCachedView(id);
    }

    public Button getButton(int id) {
        return findCachedView(id);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findCachedView(int id) {
        V v = (V) views.get(id);
        if (v == null) {
            v = (V) mItemView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public void setText2(int id, CharSequence value) {
        TextView textView = getTextView(id);
        textView.setText(value);
    }

    public void setTextRes(int id, int textResId) {
        TextView textView = getTextView(id);
        textView.setText(textResId);
    }
}
