/*
 * Full-width share sheet anchored to the bottom, listing share targets in a horizontal
 * RecyclerView above a cancel button. AbsDialog's constructor calls getLayoutResId and then
 * onViewCreated, which finds the views, attaches a ShareMenuAdapter and fills it. Tapping an item
 * or cancel dismisses the dialog first, then notifies the matching listener if one is set.
 */
package com.baidu.duer.swan.share.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.swan.R;

import model.DbManager;

import java.util.ArrayList;
import java.util.List;

public class ShareMenu extends AbsDialog {

    public RecyclerView recyclerView;
    public TextView cancelButton;
    public ShareMenuAdapter adapter;

    /**
     * Read when a click happens rather than captured earlier, so it may be set after construction;
     * while null, clicks only dismiss.
     */
    public ShareMenuAdapter.ItemClickListener itemClickListener;
    public CancelListener cancelListener;


    public ShareMenu(@NonNull Context context) {
        super(context, R.style.dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_share_menu;
    }

    @Override
    public void onViewCreated(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        cancelButton = v.findViewById(R.id.btn_cancel);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ShareMenuAdapter(context);
        recyclerView.setAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        adapter.setItemClickListener(new ShareMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int itemId) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemId);
                }
            }
        });

        populateShareItems();
    }

    /**
     * Builds a new list on every call and hands it to the adapter, replacing any earlier list;
     * each entry is made from a number, a drawable and a string resource.
     */
    public final void populateShareItems(){
        List<DbManager> items = new ArrayList<>();
        items.add(new DbManager(2, R.drawable.ic_share_weixin_friend, R.string.share_wx_friend));
        items.add(new DbManager(3, R.drawable.ic_share_weixin_timeline, R.string.share_wx_timeline));
        adapter.setItems(items);
    }

    public void setItemClickListener(ShareMenuAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Called only after the cancel button dismisses the sheet; touching outside or pressing back
     * also dismisses, but does not reach this listener.
     */
    public interface CancelListener {
        void onCancel();
    }
}
