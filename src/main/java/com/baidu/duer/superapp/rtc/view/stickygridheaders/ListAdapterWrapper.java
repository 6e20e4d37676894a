/*
 * Adapts a plain ListAdapter to the sticky-header contract as a single flat list with no headers.
 * Every item call is forwarded to the wrapped adapter. Change and invalidation events from the
 * wrapped adapter are passed on through this adapter's own observers.
 */
package com.baidu.duer.superapp.rtc.view.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class ListAdapterWrapper extends BaseAdapter implements StickyHeaderAdapter {

    public ListAdapter adapter;

    public ListAdapterWrapper(ListAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // This works even though observer is declared below the constructor, because field
            // initializers run before the constructor body.
            adapter.registerDataSetObserver(observer);
        }
    }

    public DataSetObserver observer = new DataSetObserver() {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getHeaderItemCount(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return null;
    }


    @Override
    public int getCount() {
        // A null adapter is treated as an empty list.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter == null ? null : adapter.getItem(position);

    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);

    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);

    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();

    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

}
