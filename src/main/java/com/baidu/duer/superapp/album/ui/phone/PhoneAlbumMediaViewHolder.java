/*
 * One picker grid cell: a thumbnail, a duration label for videos, a check view and a cover
 * overlay. The adapter calls bindItem, setDisabled and updateSelectionState on each bind. onClick
 * then acts on the state they left behind: the check view's tag and selected flag, cover
 * visibility, disabled, singleSelect and selectLimit.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.bumptech.glide.Glide;

import java.io.File;

import app.util5.SystemUtils;

import picker.PhoneAlbumItemListener;

public class PhoneAlbumMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView thumbnail;
    public final PhoneAlbumCheckView checkView;
    public final TextView timeText;
    public final View cover;
    /**
     * The maximum selection count, shown in the limit toast.
     */
    public int selectLimit;
    public PhoneAlbumMediaItem item;
    public final PhoneAlbumItemListener listener;
    /**
     * Set by the adapter; it blocks thumbnail clicks only for the card, space and publish sources.
     */
    public boolean disabled = false;
    public boolean singleSelect;
    public final String source;

    public PhoneAlbumMediaViewHolder(View itemView, PhoneAlbumItemListener listener, String source) {
        super(itemView);
        this.listener = listener;

        timeText = itemView.findViewById(R.id.time_text);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        cover = itemView.findViewById(R.id.cover);
        checkView = itemView.findViewById(R.id.select);
        thumbnail.setOnClickListener(this);
        checkView.setOnClickListener(this);
        this.source = source;

    }


    public void updateSelectionState(boolean directSelect, boolean noMoreThanMax,
                                     boolean selectedCountable, int maxSelectCount, int checkNumber, boolean singleSelect) {

        if (directSelect) {
            // In direct mode the check view and cover are both hidden and the limit and tag are
            // left unchanged.
            checkView.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
        } else {

            selectLimit = maxSelectCount;
            checkView.updateCheckState(selectedCountable, checkNumber);
            // The tag is true when more items can be picked or this one is already selected, so a
            // selected item can still be unchecked when the selection is full.
            checkView.setTag(noMoreThanMax || checkView.isSelected());

            // Cover priority: a selected item gets the selected tint, a full selection greys out
            // the others, and otherwise the cover is hidden.
            if (checkNumber > 0) {
                cover.setVisibility(View.VISIBLE);
                cover.setBackgroundColor(itemView.getResources().getColor(R.color.album_thumbnail_cover_seleted));
            } else if (!noMoreThanMax) {
                cover.setVisibility(View.VISIBLE);
                cover.setBackgroundColor(itemView.getResources().getColor(R.color.album_thumbnail_cover_disable));
            } else {
                cover.setVisibility(View.INVISIBLE);
            }
        }

        this.singleSelect = singleSelect;

    }

    public void bindItem(PhoneAlbumMediaItem item) {
        this.item = item;
        String filePath = item.path;
        File file = null;
        // An empty path or a missing file falls back to loading the item's Uri with Glide.
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
        }
        if (file == null || !file.exists()) {
            Glide.with(itemView.getContext()).load(this.item.getUri()).into(thumbnail);
        } else {
            Glide.with(itemView.getContext()).load(file).into(thumbnail);
        }
        if (item.isVideo) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(formatDuration(item.durtion));
            // Videos show their duration and hide the check view, so they can be picked only
            // through the thumbnail.
            checkView.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        // The adapter calls this before updateSelectionState, so a later selection cover can
        // replace the hidden one; calling it afterwards with false would hide that cover.
        if (disabled) {
            cover.setVisibility(View.VISIBLE);
            cover.setBackgroundColor(itemView.getResources().getColor(R.color.album_thumbnail_cover_disable));
        } else {
            cover.setVisibility(View.INVISIBLE);
        }
    }

    public final String formatDuration(String duration) {
        // Converts milliseconds to mm:ss without capping minutes: "75500" gives "01:15" and
        // "3723000" gives "62:03"; null or non-numeric text throws NumberFormatException.
        int timeInt = Integer.parseInt(duration);
        timeInt = timeInt / 1000;
        int minute = timeInt / 60;
        int second = timeInt - minute * 60;
        String time = "";
        String minuteStr, secondStr;
        minuteStr = String.valueOf(minute);
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        secondStr = String.valueOf(second);
        if (second < 10) {
            secondStr = "0" + secondStr;
        }
        time = minuteStr + ":" + secondStr;
        return time;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.thumbnail) {
            // The disabled flag blocks thumbnail clicks only for these sources; other sources
            // still accept the click.
            if (("card".equals(source) || "space".equals(source) || "publish".equals(source))) {
                if (disabled) {
                    return;
                }
            }
            if (listener != null) {

                if (singleSelect) {
                    // In single-select mode, a click counts only when this item is selected or has
                    // no visible cover, and it both selects the item and reports the click;
                    // covered, unselected items ignore taps.
                    if (checkView.isSelected() || cover.getVisibility() != View.VISIBLE) {
                        listener.onMediaSelected(item);
                        listener.onMediaClick(item, 1);
                    }
                } else {
                    listener.onMediaClick(item, 1);
                }
            }
        } else if (id == R.id.select) {
            // The tag written in updateSelectionState decides the action: true toggles the
            // selection, and anything else shows the limit toast with selectLimit.
            if (checkView.getTag() != null && checkView.getTag() instanceof Boolean
                    && (Boolean) checkView.getTag()) {
                if (listener != null) {
                    if (checkView.isSelected()) {
                        listener.onMediaUnselected(item);
                    } else {
                        listener.onMediaSelected(item);
                    }
                }
            } else {

                // selection limit reached
                SystemUtils.showShortToast(itemView.getContext(),
                        itemView.getContext().getString(R.string.album_select_count_limit, selectLimit));
            }
        }
    }
}
