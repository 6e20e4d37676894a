/*
 * Pager adapter that inflates one zoomable PhotoView page per PreviewItem, loads its image with
 * Glide and shows a play button on videos. Photo taps and play taps go to the PreviewCallback
 * given at construction, which is how the preview fragment toggles full screen or starts playback.
 */
package com.baidu.duer.superapp.album.ui.preview;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.vo.PreviewItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.baidu.duer.superapp.commonui.photoview.PhotoView.OnPhotoTapListener;
import com.baidu.duer.superapp.commonui.photoview.PhotoView;

import java.util.List;

/**
 * Preview viewpager的adapter
 */
public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference; null means an empty pager.
     */
    private List<PreviewItem> previewItems;
    private PreviewCallback previewCallback;

    public PreviewPagerAdapter(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /**
     * Replaces the whole list; because getItemPosition returns POSITION_NONE, every live page is
     * destroyed and rebuilt after this notify.
     */
    public void setPreviewItems(List<PreviewItem> previewItems) {
        this.previewItems = previewItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list also means instantiateItem, which indexes the list without a
        // null check, is never reached.
        return previewItems == null ? 0 : previewItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.album_preview_item, container, false);
        PhotoView photoView = itemView.findViewById(R.id.photoview);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (previewCallback != null) {
                    previewCallback.onPhotoTaped();
                }
            }
        });
        ImageView play = itemView.findViewById(R.id.play);
        PreviewItem previewItem = previewItems.get(position);
        // Type 1 loads a single uri; type 2 shows the thumbnail request first and swaps in the
        // full url when it arrives; any other type loads nothing into the page. Both loads show
        // the same placeholder while loading and on error.
        switch (previewItem.getType()) {
            case 1://本地文件
                Glide
                        .with(container.getContext())
                        .load(previewItem.getUri())
                        .apply(new RequestOptions().placeholder(R.drawable.album_media_placeholder).error(R.drawable.album_media_placeholder))
                        .into(photoView);
                break;
            case 2://云端独立url和thumbnail
                RequestBuilder<Drawable> thumbnailRequest = Glide.with(container.getContext()).load(previewItem.getThumbnailUrl());
                Glide
                        .with(container.getContext())
                        .load(previewItem.getUrl())
                        .thumbnail(thumbnailRequest)
                        .apply(new RequestOptions().placeholder(R.drawable.album_media_placeholder).error(R.drawable.album_media_placeholder))
                        .into(photoView);
                break;
        }

        // The play listener is set only on video pages; other pages hide the button with GONE.
        if (previewItem.isVideo()) {
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (previewCallback != null) {
                        previewCallback.onVideoPlayClicked();
                    }
                }
            });
        } else {
            play.setVisibility(View.GONE);
        }

        // The view is both added and returned as the page key, which is what isViewFromObject
        // compares and what destroyItem casts back to remove.
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    //返回POSITION_NONE,让每次刷新数据时重建item
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
