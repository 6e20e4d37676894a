/*
 * Builds one zoomable page per preview item for a ViewPager and turns photo taps, outside taps,
 * long presses and play taps into listener calls. Items must be set before pages are built.
 * Original items are optional and only choose the URL sent to the long-press menu. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page,
 * and the long-press flag and drag listener take effect only on pages built after they change.
 */
package com.baidu.duer.superapp.album.ui.preview;

import aa.DragCloseListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.vo.ImagePreviewItem;
import com.baidu.duer.superapp.commonui.photoview.PhotoView;

import java.util.List;

import n6.ImagePreviewListener;

import app.file.ImageLoader;

public class ImagePreviewPagerAdapter extends PagerAdapter {

    public final ImagePreviewListener listener;
    /**
     * A null list gives a page count of 0.
     */
    public List<ImagePreviewItem> items;
    public List<ImagePreviewItem> originalItems;
    /**
     * Handed to each page as it is built, so set it before pages are instantiated.
     */
    public DragCloseListener dragCloseListener;
    public boolean longPressEnabled = false;

    public ImagePreviewPagerAdapter(ImagePreviewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ImagePreviewItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated unattached and added below with match-parent size; the returned view is the
        // page key.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.album_preview_item, container, false);
        PhotoView photoView = view.findViewById(R.id.photoview);
        photoView.setOnDragToCloseListener(dragCloseListener);
        // The page view's tag holds its PhotoView so it can be reached from the page view.
        view.setTag(photoView);
        photoView.setOnPhotoTapListener((view1, x, y) -> onPhotoTap(view1, x, y));
        photoView.setOnOutsidePhotoTapListener(this::onOutsidePhotoTap);
        if (longPressEnabled) {
            // The position is captured when the page is built; rebuilding on data change keeps it
            // matched to the items.
            photoView.setOnLongClickListener((v -> onItemLongPress(position, v)));
        }
        ImageView play = view.findViewById(R.id.play);
        ImagePreviewItem item = items.get(position);
        ImageLoader.load(container.getContext(), item, photoView);
        // Only video items show the play button, which forwards to the listener.
        if (item.isVideo()) {
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(this::onPlayClick);
        } else {
            play.setVisibility(View.GONE);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public boolean getLongPressEnabled() {
        return longPressEnabled;
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    private void onPhotoTap(ImageView view, float x, float y) {
        if (listener != null) {
            listener.onCloseRequested();
        }
    }

    private void onOutsidePhotoTap(ImageView imageView) {
        if (listener != null) {
            listener.onBackRequested();
        }
    }

    /**
     * Returns false only for an empty list or a null item, so a video press is still consumed
     * without showing a menu. For an image, the original URL at the same position is preferred
     * when present and non-empty. The file format always comes from the displayed item.
     */
    private boolean onItemLongPress(int position, View v) {
        if (listener != null) {
            if (items.size() == 0) {
                return false;
            }
            if (items.get(position) == null) {
                return false;
            }
            if (!items.get(position).isVideo()) {
                // Prefer the original image URL when one is available.
                if (originalItems != null && originalItems.size() != 0 && originalItems.get(position) != null
                        && originalItems.get(position).getUrl() != null
                        && !originalItems.get(position).getUrl().isEmpty()) {
                    listener.showLongPressMenu(originalItems.get(position).getUrl(), items.get(position).getFileFormat());
                } else {
                    listener.showLongPressMenu(items.get(position).getUrl(), items.get(position).getFileFormat());
                }
            }
        }
        return true;
    }

    private void onPlayClick(View view) {
        if (listener != null) {
            listener.onPlayClick();
        }
    }

    public void setDragCloseListener(DragCloseListener dragCloseListener) {
        this.dragCloseListener = dragCloseListener;
    }

    /**
     * Does not notify the pager; the list is read only at long-press time.
     */
    public void setOriginalItems(List<ImagePreviewItem> originalItems) {
        this.originalItems = originalItems;
    }
}
