package com.baidu.duer.superapp.album.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.vo.HomeAlbumListSection;

/**
 * The device album's date header row (album_section_item): shows the section's title, e.g. "今天" or "3月5日".
 */
public class HomeSectionViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public HomeSectionViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.name);
    }

    public void bind(HomeAlbumListSection section) {
        titleView.setText(section.title);
    }
}
