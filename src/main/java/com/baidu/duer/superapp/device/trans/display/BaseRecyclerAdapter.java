/*
 * Lays out a RecyclerView list as one header row, then the data items, then one footer row, and
 * each data item creates and binds its own view holder. Adapter positions map to list indexes by
 * subtracting the header count. With three items, the header is at 0, the items at 1 to 3 and the
 * footer at 4. Holders are created through a per-viewType cache of items, bound by the item at the
 * row, and released by that item when the row leaves the window. Adding or removing an item
 * reports the change to the subclass through onItemEvent.
 */
package com.baidu.duer.superapp.device.trans.display;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.device.trans.DeviceTransManager;
import com.baidu.duer.superapp.device.trans.Entry;
import com.baidu.duer.superapp.device.trans.data.TransData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseRecyclerAdapter<E extends Entry.Item> extends RecyclerView.Adapter {
    /**
     * Backing list that subclasses read directly; getData returns this same list object.
     */
    protected List<E> items = new ArrayList<>();
    private static final String TAG = DeviceTransManager.prefixTag("BaseRecyclerAdapter");
    /**
     * Maps a view type to the first item found with that type; later holders of that type are
     * created by this cached item, whichever item sits at the row.
     */
    private HashMap viewTypeCache = new HashMap<>();
    /**
     * Set through setItemListener; this class only stores it and leaves calling it to subclasses.
     */
    protected ItemListener itemListener;

    public interface ItemListener {
        void onTransEvent(TransData transData, boolean added);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransViewHolder v = (TransViewHolder) holder;
        bindViewHolder(v, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTransViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        TransViewHolder v = (TransViewHolder) holder;
        releaseViewHolder(v);
    }

    /**
     * Header and footer types are checked before the cache, so item view types must avoid 100 and
     * 101. A type that no item reports ends in the RuntimeException.
     */
    public TransViewHolder createTransViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 100: header, 101: footer
        if (viewType == 100) {
            return new TransViewHolder(createHeaderView(parent));
        } else if (viewType == 101) {
            return new TransViewHolder(createFooterView(parent));
        }

        Entry.Item entry = (Entry.Item) viewTypeCache.get(viewType);
        if(null != entry){
            return entry.onCreateViewHolder(parent, viewType);
        }

        for (int i = 0; i < items.size(); i++) {
            if (viewType != items.get(i).getViewType()) {
                continue;
            }
            TransViewHolder transViewHolder = items.get(i).onCreateViewHolder(parent, viewType);
            // Caching after the search means each view type scans the list only once until clear
            // empties the cache.
            viewTypeCache.put(viewType, items.get(i));
            return transViewHolder;
        }
        throw new RuntimeException("wrong viewType");
    }

    public void bindViewHolder(TransViewHolder holder, int position) {
        // Header and footer rows carry no item and need no binding.
        if (getItemViewType(position) == 100 || getItemViewType(position) == 101) {
            return;
        } else if (!isDataPosition(position)) {
            return;
        }

        // The item receives its list index and the whole list along with the holder.
        items.get(toDataIndex(position)).onBindViewHolder(holder, toDataIndex(position), items);
    }

    public void releaseViewHolder(TransViewHolder holder) {
        // The base call runs first. The entry is then found from the holder's adapter position,
        // and a holder without a data position (header, footer or -1) releases nothing.
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (!isDataPosition(position)) {
            return;
        }

        E entry = items.get(toDataIndex(position));
        entry.releaseResource();
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed to one header and one footer: with 3 items, position 4 equals 3 + 1 and is the
        // footer.
        if (position == 0) {
            return 100;
        } else if (position == items.size() + getFooterCount()) {
            return 101;
        }

        return items.get(toDataIndex(position)).getViewType();
    }

    public boolean isDataPosition(int position) {
        // Data rows run from 1 to items.size(), matching the single header row.
        return position > 0 && position < items.size() + 1;
    }

    public int toDataIndex(int position) {
        // Clamps into 0..size-1, so position 0 maps to index 0 and the footer position maps to the
        // last item; with an empty list the result is -1.
        int index = position - getHeaderCount();
        if (index < 0) {
            index = 0;
        }

        if (index >= items.size()) {
            index = items.size() - 1;
        }
        return index;
    }

    public List<E> getData() {
        return items;
    }

    public void addItem(E entry) {
        items.add(entry);
        // Refreshes the previous last row and inserts the new row. With 3 items the count is 5,
        // so positions 2 and 3.
        if (items.size() >= 2) {
            notifyItemChanged(items.size() - 2 + getHeaderCount());
            notifyItemInserted(items.size() - 1 + getHeaderCount());
        } else {
            notifyItemInserted(0 + getHeaderCount());
        }

        dispatchItemEvent(entry, true);
    }

    public void removeItem(E entry) {
        // The item stays in the list; only its row is redrawn and the removal event sent, and an
        // item not in the list does nothing.
        int i = items.indexOf(entry);
        if (i >= 0) {
            notifyItemChanged(i + getHeaderCount());
            dispatchItemEvent(entry, false);
        }
    }

    public void clear() {
        items.clear();
        // The cache is emptied along with the list, so later items reporting a reused type are
        // looked up afresh.
        viewTypeCache.clear();
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    private void dispatchItemEvent(E entry, boolean added) {
        onItemEvent(entry, added);
    }

    /**
     * Called after every addItem, and after removeItem for an item found in the list.
     */
    protected abstract void onItemEvent(E entry, boolean added);

    /**
     * Used in the position arithmetic of addItem, removeItem, getItemCount and toDataIndex.
     */
    public int getHeaderCount() {
        return 1;
    }

    public int getFooterCount() {
        return 1;
    }

    protected abstract View createHeaderView(ViewGroup parent);

    protected abstract View createFooterView(ViewGroup parent);
}
