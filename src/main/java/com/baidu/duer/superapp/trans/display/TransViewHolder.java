/*
 * Caches child views by resource id, so a view that is found is looked up only once, and builds
 * typed getters and text setters on that cache.
 */
package com.baidu.duer.superapp.trans.display;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TransViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public SparseArray<View> views = new SparseArray<>();

    public TransViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    public <V extends View> V findView(int resId) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is used.
        V v = (V) views.get(resId);
        if (v == null) {
            v = (V) rootView.findViewById(resId);
            // A missing view is stored as null, so it is looked up again on every call.
            views.put(resId, v);
        }
        return v;
    }

    public Button getButton(int id) {
        return findView(id);
    }

    public ImageView getImageView(int resId) {
        return findView(resId);
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getTextView(int resId) {
        return findView(resId);
    }

    public void setTextRes(int viewId, int resId) {
        getTextView(viewId).setText(resId);
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }
}
