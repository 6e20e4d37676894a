/*
 * Adapter for the picker grid: each bind combines an item, the current PhoneAlbumSelection and the
 * select spec into one view holder state. setItems and setSelectionState both trigger a full
 * refresh. Holder callbacks go to the listener passed to the constructor, together with the source
 * string.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumSelectSpec;

import java.util.List;

import picker.PhoneAlbumItemListener;

public class PhoneAlbumListAdapter extends RecyclerView.Adapter<PhoneAlbumMediaViewHolder> {
    public final PhoneAlbumSelectSpec selectSpec;
    public final PhoneAlbumItemListener itemListener;
    public final String source;
    /**
     * Null until setItems is called, and getItemCount reports 0 for null.
     */
    public List<PhoneAlbumMediaItem> items;
    /**
     * Must be set before items bind, since onBindViewHolder dereferences it without a null check.
     */
    public PhoneAlbumSelection selectionState;

    public PhoneAlbumListAdapter(PhoneAlbumSelectSpec selectSpec, PhoneAlbumItemListener listener, String source) {
        this.selectSpec = selectSpec;
        itemListener = listener;
        setHasStableIds(true);
        this.source = source;
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneAlbumMediaViewHolder holder, int position) {
        PhoneAlbumMediaItem item = items.get(position);
        holder.bindItem(item);
        // Reset first because holders are recycled and may still carry a previous item's disabled
        // cover.
        holder.setDisabled(false);
        boolean directReturn = selectSpec.directReturn;
        int selectIndex = selectionState.indexOfSelected(item);
        // "Not full" is passed as the room-left flag, and the item's index in the selection is
        // passed as its check number.
        holder.updateSelectionState(directReturn, !selectionState.isFull(),
                selectSpec.selectCountable, selectSpec.maxSelectCount, selectIndex, selectSpec.singleSelect);

        // Once anything is selected, every video cell is greyed out and disabled.
        if (selectionState.size() > 0) {
            if (item.isVideo) {
                holder.setDisabled(true);
            }
        }
    }

    @NonNull
    @Override
    public PhoneAlbumMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_media_item_view, parent, false);
        return new PhoneAlbumMediaViewHolder(itemView, itemListener, source);
    }

    public void setItems(List<PhoneAlbumMediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectionState(PhoneAlbumSelection state) {
        this.selectionState = state;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();

    }
}
