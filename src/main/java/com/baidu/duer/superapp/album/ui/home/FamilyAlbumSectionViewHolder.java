/*
 * Binds a section header row. A title containing "#" is split across the two text views; any other
 * title goes entirely to the second view, and the first view is hidden.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;

import album.model.SectionItem;

/**
 * 家庭相册分组标题
 */
public class FamilyAlbumSectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;

    public FamilyAlbumSectionViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.name);
        subtitleView = itemView.findViewById(R.id.name1);
    }

    public void bind(SectionItem item) {
        // For "A#B" the first view shows A and the second shows B. A title such as "A#" splits
        // into one piece, so neither view changes. A null item leaves both views as they were.
        if (item != null && item.title != null && item.title.contains("#")) {
            // 标题以 "#" 分成两段
            String[] title = item.title.split("#");
            if (title.length > 1) {
                String month = title[0];
                String year = title[1];
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(month);
                subtitleView.setText(year);
            }
        } else {
            if (item != null) {
                titleView.setVisibility(View.GONE);
                subtitleView.setText(item.title);
            }
        }
    }
}
