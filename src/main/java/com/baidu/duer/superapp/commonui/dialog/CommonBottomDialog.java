/*
 * Bottom action sheet that lists title-and-description rows in a RecyclerView, followed by a fixed
 * cancel row. Callers provide the list through setItems and a callback through setListener. show()
 * refreshes the adapter before BottomDialog styles and displays the window. Any tap dismisses the
 * dialog first, then reports either the tapped position or a cancel to the listener, if one is
 * set.
 */
package com.baidu.duer.superapp.commonui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtils2;

import com.baidu.duer.superapp.commonui.R;

import java.util.ArrayList;
import java.util.List;

public class CommonBottomDialog extends BottomDialog {

    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    /**
     * The list starts empty, so a dialog shown without setItems has only the cancel row.
     */
    public List<ItemData> items = new ArrayList<>();
    public ItemClickListener listener;

    public CommonBottomDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Called from both constructors, so the content view is set when the dialog is built.
     */
    public final void initView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.parseColor("#EBEBEB"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(recyclerView,params);
    }

    @Override
    public void show() {
        // setItems swaps the list without notifying the adapter, so refreshing here shows the
        // latest list on each show.
        adapter.notifyDataSetChanged();
        super.show();
    }

    public interface ItemClickListener {

        /**
         * 当点击position位置
         */
        void onItemClick(int position);

        /**
         * 当点击取消按钮
         */
        void onCancel();

    }

    /**
     * Positions 0 to items.size() - 1 map to items, and position items.size() is the cancel row.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.common_bottom_dialog_item, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
            // With 3 items, getItemCount is 4, so position 3 becomes the cancel row.
            if (position == getItemCount() - 1) {
                RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
                // A 6 dp gap separates the cancel row from the items above it.
                layoutParams.topMargin = DensityUtils2.dpToPx(getContext().getApplicationContext(), 6);
                holder.titleView.setText(R.string.common_ui_cancel);
                holder.descView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the callback runs, for both cancel and
                        // item taps.
                        dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            } else {
                RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
                // Margin goes back to 0 because a recycled holder may still carry the cancel row's
                // 6 dp margin.
                layoutParams.topMargin = DensityUtils2.dpToPx(getContext().getApplicationContext(), 0);
                holder.titleView.setText(items.get(position).title);
                // TextUtils.isEmpty treats both null and "" as no description, which hides the
                // view.
                if (TextUtils.isEmpty(items.get(position).desc)) {
                    holder.descView.setVisibility(View.GONE);
                } else {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(items.get(position).desc);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (listener != null) {
                            // The position is read at click time instead of capturing the bound
                            // one. If the holder is no longer attached, it reports
                            // RecyclerView.NO_POSITION (-1).
                            listener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the cancel row.
            return items.size() + 1;
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    public static class ItemData {
        public String title;
        public String desc;

        public ItemData() {
        }

        public ItemData(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }
    }

    public void setItems(List<ItemData> items) {
        // The reference is stored as given; a null list makes the next getItemCount throw.
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


}
