/*
 * Fills the base header/item/footer list with transfer entries and inflates its own header and
 * footer rows, whose heights can be overridden. Item add and remove events reach the ItemListener
 * only when the entry's data is a TransData. refreshLastItem patches an empty destination on the
 * last entry and redraws that row.
 */
package com.baidu.duer.superapp.device.trans.display;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.Entry;
import com.baidu.duer.superapp.device.trans.Entry.TransItem;
import com.baidu.duer.superapp.device.trans.data.TransData;

public class TransAdapter extends BaseRecyclerAdapter {
    /**
     * A value of -1 keeps the layout's height; a new value only affects header and footer views
     * created afterwards.
     */
    private int mHeaderHeight = -1;
    private int footerHeight = -1;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setHeaderFooterHeight(int headerHeight, int footerHeight) {
        this.mHeaderHeight = headerHeight;
        this.footerHeight = footerHeight;
    }

    @Override
    protected void onItemEvent(Entry.Item entry, boolean added) {
        // Entries with other data, or a missing listener, produce no callback.
        if (itemListener != null && entry.mData instanceof TransData) {
            itemListener.onTransEvent((TransData) entry.mData, added);
        }
    }

    @Override
    protected View createHeaderView(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.device_trans_list_item_header, null);
        if (mHeaderHeight != -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mHeaderHeight);
            // Replaces the params of the text view inside the header, forcing full width and the
            // given pixel height.
            view.findViewById(R.id.tv_trans_header).setLayoutParams(params);
        }
        return view;
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.device_trans_list_item_footer, null);
        if (footerHeight != -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    footerHeight);
            view.findViewById(R.id.tv_trans_footer).setLayoutParams(params);
        }
        return view;
    }

    /**
     * 若最后一条记录的目的地为空，填入空格并刷新该条目
     */
    public void refreshLastItem() {
        if (items.size() > 0) {
            Object entry = items.get(items.size() - 1);
            // Only the last entry is checked; entries of other types, or with non-TransData data,
            // are left alone.
            if (entry instanceof TransItem && ((TransItem) entry).mData instanceof TransData) {
                TransData transData = (TransData) ((TransItem) entry).mData;
                if (TextUtils.isEmpty(transData.getTransTo())) {
                    transData.setTransTo(" ");
                    // removeItem leaves the entry in the list, so this only redraws the row and
                    // sends the listener a removal event carrying the updated data.
                    removeItem((TransItem) entry);
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {

    }
}
