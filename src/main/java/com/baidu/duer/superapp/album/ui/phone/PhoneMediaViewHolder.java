/*
 * View holder for one grid cell, with a thumbnail, a check box and a cover overlay. setCheckInfo,
 * called on every bind, records in the check box tag whether a tap may change the selection.
 * onClick reads that tag to either forward select or unselect to the callback or show the limit
 * toast.
 */
package com.baidu.duer.superapp.album.ui.phone;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.phone.interfaces.PhoneMediaCallback;
import com.baidu.duer.superapp.album.vo.MediaItem;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.bumptech.glide.Glide;

// 手机相册表格中的item
public class PhoneMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    private ImageView          mThumbnailIV;
    private PhoneMediaCallback mPhoneMediaCallback;
    private MediaItem          mMediaItem;
    private CheckView          mCheckView;
    private View               cover;
    /**
     * Kept only to fill the limit toast text.
     */
    private int                maxSelectCount;
    
    public PhoneMediaViewHolder(View itemView, PhoneMediaCallback callback) {
        super(itemView);
        this.mPhoneMediaCallback = callback;
        mThumbnailIV = itemView.findViewById(R.id.thumbnail);
        cover = itemView.findViewById(R.id.cover);
        // 选择框的初始化及点击事件的监听

        mCheckView = itemView.findViewById(R.id.select);
        // Both views share this listener, and onClick tells them apart by view id.
        mThumbnailIV.setOnClickListener(this);
        mCheckView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.thumbnail) {
            if (mPhoneMediaCallback != null) {
                mPhoneMediaCallback.previewMediaItem(mMediaItem);
            }
        } else if (id == R.id.select) {
            // 状态为true表示点击过程不会超过最大数目
            if (mCheckView.getTag() != null && mCheckView.getTag() instanceof Boolean && (boolean) mCheckView.getTag()) {
                if (mPhoneMediaCallback != null) {
                    // The choice follows the check box's current state, which this method does not
                    // change; the new state only appears after the adapter rebinds.
                    if (mCheckView.isSelected()) {
                        mPhoneMediaCallback.unselectMediaItem(mMediaItem);
                    } else {
                        mPhoneMediaCallback.selectMediaItem(mMediaItem);
                    }
                }
            } else {
                SystemUtils.showToast(itemView.getContext(), itemView.getContext().getString(R.string
                        .album_select_count_limit, maxSelectCount));
            }
        }
    }
    
    // 列表中具体的item对象的设置
    public void setMediaItem(MediaItem mediaItem) {
        mMediaItem = mediaItem;
        // Thumbnail loaded by Glide from the item's URI, tied to the item view's context.
        Glide.with(itemView.getContext()).load(mMediaItem.getUri()).into(mThumbnailIV);
    }
    
    public void setCheckInfo(boolean directReturn, boolean reachMax, boolean countable, int maxCount,
                             int selectedIndex) {
        if (directReturn) {
            // 直接选择返回逻辑，隐藏选择框和遮罩
            mCheckView.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
        } else {
            maxSelectCount = maxCount;
            mCheckView.setCheckInfo(countable, selectedIndex);
            // Example: reachMax true on an unselected item stores false, so a tap shows the toast
            // and the cover uses the disabled color.
            mCheckView.setTag(!reachMax || mCheckView.isSelected());
            // A selected item gets the selected overlay whether or not the maximum is reached.
            // Otherwise the cover shows the disabled color at the maximum or turns INVISIBLE,
            // which keeps its layout space.
            if (selectedIndex > 0) {
                cover.setVisibility(View.VISIBLE);
                cover.setBackgroundColor(itemView.getResources().getColor(R.color.album_thumbnail_cover_seleted));
            } else if (reachMax) {
                cover.setVisibility(View.VISIBLE);
                cover.setBackgroundColor(itemView.getResources().getColor(R.color.album_thumbnail_cover_disable));
            } else {
                cover.setVisibility(View.INVISIBLE);
            }
        }
    }
}
