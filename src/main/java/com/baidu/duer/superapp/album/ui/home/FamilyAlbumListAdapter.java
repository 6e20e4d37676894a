/*
 * Binds a mixed list of section headers and media cells to a RecyclerView. Each item's isSection
 * picks the view type, which chooses the layout and holder class. Media holders receive the
 * adapter's selectMode and limitReached flags on each bind. Callers swap the whole list through
 * setItems, which redraws every row.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;

import java.util.List;

import callback.AlbumClickListener;

import album.model.AlbumItem;
import album.model.FamilyAlbumItem;
import album.model.SectionItem;

public class FamilyAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_MEDIA = 1;
    public static final int VIEW_TYPE_SECTION = 2;
    /**
     * Handed to every media holder; section holders get none.
     */
    public final AlbumClickListener listener;
    public boolean selectMode;
    public boolean limitReached;
    public List<AlbumItem> items;

    public FamilyAlbumListAdapter(AlbumClickListener listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    /**
     * Does not notify; the new mode appears only once rows are bound again, for example after
     * setItems.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
    /**
     * Also does not notify; media cells read it only at bind time.
     */
    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    /**
     * Keeps the caller's list reference, not a copy, and rebinds all rows.
     */
    public void setItems(List<AlbumItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Needs items to be set; RecyclerView asks only for positions below getItemCount.
        if (items.get(position).isSection()) {
            return VIEW_TYPE_SECTION;
        }
        return VIEW_TYPE_MEDIA;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_SECTION:
                View sectionlayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_section_item, parent, false);
                holder = new FamilyAlbumSectionViewHolder(sectionlayout);
                break;
            case VIEW_TYPE_MEDIA:
                View mediaLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_picture_item, parent, false);
                holder = new FamilyAlbumMediaViewHolder(mediaLayout, listener);
                break;
            default:
                // Reached only for a type that getItemViewType does not return.
                throw new IllegalArgumentException("error view type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts assume each position still holds the item type the holder was created for.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_SECTION:
                if (holder instanceof FamilyAlbumSectionViewHolder) {
                    ((FamilyAlbumSectionViewHolder) holder).bind((SectionItem) items.get(position));
                }
                break;
            case VIEW_TYPE_MEDIA:
                if (holder instanceof FamilyAlbumMediaViewHolder) {
                    ((FamilyAlbumMediaViewHolder) holder).bind((FamilyAlbumItem) items.get(position), selectMode, limitReached);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setItems is called, so no view type lookup runs against a null list.
        return items != null ? items.size() : 0;
    }
}
