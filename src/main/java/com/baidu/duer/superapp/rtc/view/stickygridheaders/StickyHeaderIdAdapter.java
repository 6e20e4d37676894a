/*
 * Contract for list adapters that tag each item position with a header id and can build a header
 * view from an item position.
 */
package com.baidu.duer.superapp.rtc.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyHeaderIdAdapter extends ListAdapter {
    // 第position项所属的header的id
    long getHeaderId(int position);
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
