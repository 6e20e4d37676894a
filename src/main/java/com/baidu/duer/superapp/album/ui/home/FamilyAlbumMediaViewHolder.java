/*
 * Shows one media cell of the album grid. bind loads the 300 thumbnail with Glide and applies the
 * selection look, and the click handlers flip the item's isChecked in place before telling the
 * listener. Because isChecked lives on the shared info object, the next bind shows the same state.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import callback.AlbumClickListener;

import album.model.FamilyAlbumItem;

public class FamilyAlbumMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final ImageView pictureView;
    public final CheckBox checkBox;
    public final AlbumClickListener listener;
    /**
     * Replaced on every bind, since RecyclerView reuses holders for other positions.
     */
    public FamilyAlbumItem item;
    public boolean selectMode;
    public final ImageView videoIcon;

    public FamilyAlbumMediaViewHolder(View itemView, AlbumClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.pictureView = itemView.findViewById(R.id.picture);
        this.checkBox = itemView.findViewById(R.id.check);
        this.videoIcon = itemView.findViewById(R.id.video);
        this.pictureView.setOnClickListener(this);
        this.pictureView.setOnLongClickListener(this);
    }

    public void bind(FamilyAlbumItem item, boolean selectMode,boolean limitReached) {
        this.selectMode = selectMode;
        this.item = item;
        // The placeholder covers both loading and failure; srcMap must be non-null here.
        Glide.with(pictureView.getContext()).load(item.info.srcMap.src300)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.album_media_placeholder)
                        .error(R.drawable.album_media_placeholder))
                .into(pictureView);
        // Once the limit is reached, unchecked cells fade to 30% and stop taking clicks, while
        // checked ones stay enabled so they can still be unchecked. Each branch sets alpha, filter
        // and enabled state, because a reused view keeps the previous item's settings.
        if (limitReached && !item.info.isChecked) {
            pictureView.setAlpha(0.3f);
            pictureView.clearColorFilter();
            pictureView.setEnabled(false);
        } else {
            if (item.info.isChecked) {
                pictureView.setAlpha(1.0f);
                pictureView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                pictureView.setEnabled(true);
            } else {
                pictureView.setAlpha(1.0f);
                pictureView.clearColorFilter();
                pictureView.setEnabled(true);
            }
        }

        // The checkbox mirrors isChecked only in select mode.
        if (selectMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.info.isChecked);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The video icon appears only for category 1.
        if (item.info.category == FamilyAlbumListInfo.CATEGORY_VIDEO) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture) {
            if (selectMode) {
                // In select mode a tap flips isChecked and updates this view's checkbox and gray
                // tint without a rebind, then notifies the listener.
                item.info.isChecked = !item.info.isChecked;
                checkBox.setChecked(item.info.isChecked);
                if (item.info.isChecked) {
                    pictureView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                } else {
                    pictureView.clearColorFilter();
                }
                if (listener != null) {
                    listener.onItemSelectionChanged(item);
                }
            } else {
                // Outside select mode the tap is only reported.
                if (listener != null) {
                    listener.onItemClicked(item);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == pictureView) {
            // A long press flips isChecked even outside select mode, but only the checkbox changes
            // here; the tint follows on the next bind.
            item.info.isChecked = !item.info.isChecked;
            checkBox.setChecked(item.info.isChecked);
            if (listener != null) {
                // As in onClick, listeners are called after isChecked flips, so they see the new
                // value.
                listener.onItemLongPressed(item);
                listener.onItemSelectionChanged(item);
            }
        }
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
