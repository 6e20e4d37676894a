/*
 * Adapter that binds MediaItems into PhoneMediaViewHolders for the phone album grid. It passes
 * each holder the selection rules from SelectSpec along with the item's state from the current
 * SelectedCollection. Both setters replace their data and redraw the whole list.
 */
package com.baidu.duer.superapp.album.ui.phone;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.phone.interfaces.PhoneMediaCallback;
import com.baidu.duer.superapp.album.vo.MediaItem;
import com.baidu.duer.superapp.album.vo.SelectSpec;

import java.util.List;

/**
 * 原生相册图片列表
 */
public class PhoneListAdapter extends RecyclerView.Adapter<PhoneMediaViewHolder> {
    
    private PhoneMediaCallback mPhoneMediaCallback;
    private List<MediaItem>    mediaItems;
    private SelectSpec         selectSpec;
    private SelectedCollection selectedCollection;
    
    public PhoneListAdapter(SelectSpec selectSpec, PhoneMediaCallback callback) {
        this.selectSpec = selectSpec;
        mPhoneMediaCallback = callback;
        // Stable ids are on, and getItemId uses the position as the id.
        setHasStableIds(true);
    }
    
    public void setMediaItemList(List<MediaItem> mediaItemList) {
        mediaItems = mediaItemList;
        notifyDataSetChanged();
    }
    
    public void setSelectCollection(SelectedCollection selectedCollection) {
        this.selectedCollection = selectedCollection;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public PhoneMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_media_item_view, parent, false);
        return new PhoneMediaViewHolder(item, mPhoneMediaCallback);
    }
    
    @Override
    public void onBindViewHolder(@NonNull PhoneMediaViewHolder holder, int position) {
        MediaItem item = mediaItems.get(position);
        holder.setMediaItem(item);
        // Binding reads selectedCollection without a check, so setSelectCollection must have run
        // before any item with data is bound.
        holder.setCheckInfo(selectSpec.directReturn, selectedCollection.reachMax(), selectSpec.selectCountable,
                selectSpec.maxSelectCount, selectedCollection.indexOfItem(item));
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as zero items, so nothing is bound before setMediaItemList.
        return mediaItems == null ? 0 : mediaItems.size();
    }
    
    @Override
    public long getItemId(int position) {
        return (long) position;
    }
}
