package com.baidu.duer.superapp.commonui.pickerview.adapters;

import android.content.Context;

/**
 * The items a wheel shows, one a row, as the text of each item.
 */
public class WheelArrayAdapter<T> {
    public Context context;
    public T[] items;

    public WheelArrayAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
