/*
 * Binds one album media entry to a grid cell: it loads the thumbnail with Glide and shows the
 * overlay named video only for category 1. A click on the picture passes the last bound media to
 * the callback.
 */
package com.baidu.duer.superapp.album.ui.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeMediaCallback;
import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class HomeMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView picture;
    private ImageView video;
    private HomeMediaCallback homeMediaCallback;
    /**
     * Set by bind and read on click, so a recycled holder reports the media it was last bound to.
     */
    private HomeAlbumListMedia media;

    public HomeMediaViewHolder(View itemView, HomeMediaCallback homeMediaCallback) {
        super(itemView);
        this.homeMediaCallback = homeMediaCallback;
        picture = itemView.findViewById(R.id.picture);
        video = itemView.findViewById(R.id.video);
        picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.picture) {
            if (homeMediaCallback != null) {
                homeMediaCallback.previewMediaItem(media);
            }
        }
    }

    public void bind(HomeAlbumListMedia media) {
        this.media = media;
        // The same placeholder is used while loading and on failure; Glide ties the request to the
        // image view, so a rebind replaces the earlier load.
        Glide.with(picture.getContext()).load(media.homeAlbumInfo.srcMap.src300)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.album_media_placeholder)
                        .error(R.drawable.album_media_placeholder))
                .into(picture);
        if (media.homeAlbumInfo.category == 1) {
            video.setVisibility(View.VISIBLE);
        } else {
            video.setVisibility(View.GONE);
        }
    }
}
