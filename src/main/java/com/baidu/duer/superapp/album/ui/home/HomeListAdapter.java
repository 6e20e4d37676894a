/*
 * Feeds a RecyclerView from one flat list that mixes section headers and media items. Each item's
 * isSection flag picks the view type. That type decides both the layout inflated and the holder
 * that binds the item. Media holders get the shared HomeMediaCallback.
 */
package com.baidu.duer.superapp.album.ui.home;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeMediaCallback;
import com.baidu.duer.superapp.album.vo.HomeAlbumListItem;
import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;
import com.baidu.duer.superapp.album.vo.HomeAlbumListSection;

import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_SECTION = 2;

    /**
     * Null until setItems is called; getItemCount reports 0 then, so the other methods are not
     * asked about positions.
     */
    private List<HomeAlbumListItem> items;
    private HomeMediaCallback homeMediaCallback;

    public HomeListAdapter(HomeMediaCallback homeMediaCallback) {
        this.homeMediaCallback = homeMediaCallback;
    }

    /**
     * Replaces the list reference and redraws everything, with no per-item change tracking.
     */
    public void setItems(List<HomeAlbumListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case TYPE_PICTURE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_picture_item, parent, false);
                viewHolder = new HomeMediaViewHolder(view, homeMediaCallback);
                break;
            case TYPE_SECTION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_section_item, parent, false);
                viewHolder = new HomeSectionViewHolder(view);
                break;
            default:
                // Unreachable through getItemViewType, which returns only the two known types.
                throw new IllegalArgumentException("error view type");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on isSection matching the item's concrete class:
        // HomeAlbumListSection for sections, HomeAlbumListMedia otherwise.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_PICTURE:
                if (holder instanceof HomeMediaViewHolder) {
                    ((HomeMediaViewHolder) holder).bind((HomeAlbumListMedia) items.get(position));
                }
                break;
            case TYPE_SECTION:
                if (holder instanceof HomeSectionViewHolder) {
                    ((HomeSectionViewHolder) holder).bind((HomeAlbumListSection) items.get(position));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item not marked as a section is treated as a picture, so media of any kind share the
        // picture layout.
        if (items.get(position).isSection()) {
            return TYPE_SECTION;
        }
        return TYPE_PICTURE;
    }
}
