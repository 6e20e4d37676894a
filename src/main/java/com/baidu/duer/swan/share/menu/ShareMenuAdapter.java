/*
 * Shows one icon-and-title row per list entry and reports taps by entry id. setItems swaps in a
 * list and refreshes every row. onBindViewHolder fills a row from the entry's icon and title
 * resources and attaches a click handler that forwards getId to itemClickListener.
 */
package com.baidu.duer.swan.share.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.swan.R;

import model.DbManager;

import java.util.List;

public class ShareMenuAdapter extends RecyclerView.Adapter<ShareMenuAdapter.ItemViewHolder> {

    public Context context;
    /**
     * Held by reference rather than copied, and null until setItems is first called.
     */
    public List<DbManager> items;

    public ItemClickListener itemClickListener;

    public ShareMenuAdapter(Context context){
        this.context = context;
    }

    public void setItems(List<DbManager> items) {
        this.items = items;
        // Rebinds every row, since no difference against the old list is computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_menu, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final DbManager item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());

        holder.title.setText(item.getTitleRes());

        // The entry is captured per binding, so a recycled row reports the id of the entry it was
        // last bound to; the listener is looked up at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returning zero before setItems keeps the RecyclerView empty instead of reading a null
        // list.
        return items != null ? items.size() : 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int itemId);
    }
}
