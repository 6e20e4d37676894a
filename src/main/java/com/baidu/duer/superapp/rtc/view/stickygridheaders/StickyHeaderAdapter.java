/*
 * Contract for list adapters that also report a number of header sections, the item count of each
 * section, and a view for each header.
 */
package com.baidu.duer.superapp.rtc.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyHeaderAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);
    int getHeaderItemCount(int position);
    int getHeaderCount();

}
