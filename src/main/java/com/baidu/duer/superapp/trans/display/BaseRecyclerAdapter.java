/*
 * Frames a list of delegate items between one header row at adapter position 0 and one footer row
 * after the last item, so an adapter position is the data index plus the header count. Each
 * delegate reports its own view type and creates and binds its own holder. The adapter remembers
 * the first delegate found for each view type and reuses it to create later holders. Adds and
 * updates notify RecyclerView first, then pass the change to the subclass through notifyListener.
 */
package com.baidu.duer.superapp.trans.display;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.data.TransData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.trans.delegate.BaseTransDelegate;
import app.trans.delegate.ItemDelegate;

public abstract class BaseRecyclerAdapter<E extends BaseTransDelegate>
        extends RecyclerView.Adapter<TransViewHolder> {
    public static final String TAG = DeviceTransManager
            .buildTag("BaseRecyclerAdapter");
    /**
     * Data items in display order; index i is shown at adapter position i + getHeaderCount().
     */
    public List<E> items = new ArrayList<>();
    /**
     * Maps a view type to a delegate that can create holders of that type. It is filled lazily in
     * onCreateViewHolder and emptied by clear.
     */
    public HashMap itemsByViewType = new HashMap<>();
    public OnItemChangeListener listener;

    public void addItem(E item) {
        items.add(item);
        // refresh the previous last item and insert the new one
        if (items.size() >= 2) {
            // Example: with 3 items the count is 5, so position 2 (data index 1) is refreshed and
            // position 3 (data index 2) is inserted.
            notifyItemChanged(items.size() - 2 + getHeaderCount());
            notifyItemInserted(items.size() - 1 + getHeaderCount());
        } else {
            // For the first item, only an insert right after the header is needed.
            notifyItemInserted(0 + getHeaderCount());
        }
        // Runs after the RecyclerView notifications, with isAdd true.
        dispatchItemChange(item, true);
    }

    public void clear() {
        items.clear();
        itemsByViewType.clear();
        notifyDataSetChanged();
    }

    public abstract View createFooterView(ViewGroup parent);

    public abstract View createHeaderView(ViewGroup parent);

    public int getFooterCount() {
        return 1;
    }

    public int getHeaderCount() {
        return 1;
    }

    public List<E> getData() {
        return items;
    }

    public int getItemCount() {
        return items.size() + getHeaderCount() + getFooterCount();
    }

    /**
     * True for positions 1 through items.size(). For example, with 3 items, positions 1 to 3 are
     * data, while 0 and 4 are the header and footer.
     */
    public boolean isDataPosition(int position) {
        return position > 0 && position < items.size() + 1;
    }

    /**
     * Clamps the result to the data range: a position before the data maps to 0, and one past it
     * maps to the last index, which is -1 when the list is empty.
     */
    public int toDataIndex(int adapterPos) {
        int i = adapterPos - getHeaderCount();
        if (i < 0) {
            i = 0;
        }
        if (i >= items.size()) {
            return items.size() - 1;
        }
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // 100 marks the header and 101 the footer. onBindViewHolder also treats an item view type
        // equal to either value as header or footer.
        if (position == 0) {
            return 100;
        } else if (position == items.size() + getFooterCount()) {
            return 101;
        } else {
            return items.get(toDataIndex(position)).getViewType();
        }
    }

    @Override
    public void onBindViewHolder(TransViewHolder holder, int position) {
        if (getItemViewType(position) == 100
                || getItemViewType(position) == 101) {
        } else {
            if (!isDataPosition(position)) {
                return;
            }
            // The delegate binds itself, given its data index and the whole list.
            items.get(toDataIndex(position)).bind(holder, toDataIndex(position), items);
        }
    }

    @Override
    public TransViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            return new TransViewHolder(createHeaderView(parent));
        } else if (viewType == 101) {
            return new TransViewHolder(createFooterView(parent));
        }
        // Uses a cached delegate for this view type if there is one. Otherwise it scans the items
        // for the first one with this type, uses it to create the holder and caches it.
        ItemDelegate item = (BaseTransDelegate) itemsByViewType.get(viewType);
        if (item != null) {
            return item.createViewHolder(parent, viewType);
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (viewType == items.get(i).getViewType()) {
                    TransViewHolder vh = items.get(i).createViewHolder(parent, viewType);
                    itemsByViewType.put(viewType, items.get(i));
                    return vh;
                }
            }
        }
        // Reached when no current item has the requested view type.
        throw new RuntimeException("wrong viewType");
    }

    @Override
    public void onViewDetachedFromWindow(TransViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The position can be NO_POSITION (-1) once a row is gone; isDataPosition rejects it, as
        // it does the header and footer.
        final int pos = holder.getAdapterPosition();
        if (!isDataPosition(pos)) {
            return;
        }
        // Tells the delegate of a data row that its view has left the window.
        items.get(toDataIndex(pos)).recycle();
    }

    public void update(E item) {
        // The lookup uses equals. An item not in the list is ignored, with no notification and no
        // listener call.
        int index = items.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index + getHeaderCount());
            dispatchItemChange(item, false);
        }
    }

    public final void dispatchItemChange(E item, boolean isAdd) {
        notifyListener(item, isAdd);
    }

    public abstract void notifyListener(E item, boolean isAdd);

    public void setListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public interface OnItemChangeListener {
        void onItemChanged(TransData item, boolean isAdd);
    }
}
