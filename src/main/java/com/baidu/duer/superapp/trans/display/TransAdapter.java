/*
 * Inflates the header and footer layouts, optionally forcing their heights, and reports an item
 * change to the listener only when the delegate's data is a TransData. markLastItemFinal closes
 * out a trailing dialogue item whose translation is still empty, marking it final and refreshing
 * its row.
 */
package com.baidu.duer.superapp.trans.display;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.data.TransData;

import app.trans.delegate.BaseTransDelegate;
import app.trans.delegate.DialogueTransDelegate;

public class TransAdapter extends BaseRecyclerAdapter {


    /**
     * -1 keeps the height from the layout. Any other value is set as the text view's height in
     * pixels when the header or footer is created.
     */
    public int headerHeight = -1;
    public int footerHeight = -1;

    @Override
    public View createFooterView(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.trans_list_item_footer, null);
        if (footerHeight != -1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footerHeight);
            view.findViewById(R.id.tv_trans_footer).setLayoutParams(layoutParams);
        }
        return view;
    }

    @Override
    public View createHeaderView(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.trans_list_item_header, null);
        if (headerHeight != -1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
            view.findViewById(R.id.tv_trans_header).setLayoutParams(layoutParams);
        }
        return view;
    }


    @Override
    public void notifyListener(BaseTransDelegate item, boolean isAdd) {
        // Changes are dropped while no listener is set, and also for delegates whose data is not a
        // TransData.
        if (listener != null && item.data instanceof TransData) {
            listener.onItemChanged((TransData) item.data, isAdd);
        }
    }

    public void markLastItemFinal() {
        if (getData().size() > 0) {
            Object lastItem = getData().get(getData().size() - 1);
            if (lastItem instanceof DialogueTransDelegate) {
                DialogueTransDelegate lastTransItem = (DialogueTransDelegate) lastItem;
                if (lastTransItem.data instanceof TransData) {
                    TransData transData = (TransData) lastTransItem.data;
                    // Only a null or empty translation is finalized; an item that already has text
                    // is left unchanged.
                    if (TextUtils.isEmpty(transData.getTransTo())) {
                        transData.setFinalResult(true);
                        // A single space makes the text non-empty, so calling this again does
                        // nothing to the same item.
                        transData.setTransTo(" ");
                        // update refreshes the row and notifies the listener with isAdd false.
                        update(lastTransItem);
                    }
                }
            }
        }
    }

    /**
     * Affects only header and footer views created after this call; existing views keep their
     * height.
     */
    public void setHeights(int headerHeight, int footerHeight) {
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

}
