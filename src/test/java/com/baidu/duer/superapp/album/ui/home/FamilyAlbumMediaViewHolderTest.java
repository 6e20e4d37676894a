package com.baidu.duer.superapp.album.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumSrcMap;

import java.util.ArrayList;
import java.util.List;

import album.model.FamilyAlbumItem;
import callback.AlbumClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A family album cell: a long press and a click in select mode both flip the picture's check, and the list hears of
 * the selection change with the check as it now stands.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumMediaViewHolderTest {

    @Test
    public void selectionListenerSeesTheNewCheck() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View cell = LayoutInflater.from(activity).inflate(R.layout.album_picture_item, new FrameLayout(activity), false);
        List<Boolean> seen = new ArrayList<>();
        FamilyAlbumMediaViewHolder holder = new FamilyAlbumMediaViewHolder(cell, new AlbumClickListener() {
            @Override
            public void onItemClicked(FamilyAlbumItem item) {
            }

            @Override
            public void onItemLongPressed(FamilyAlbumItem item) {
            }

            @Override
            public void onItemSelectionChanged(FamilyAlbumItem item) {
                seen.add(item.info.isChecked);
            }
        });
        FamilyAlbumListInfo info = new FamilyAlbumListInfo();
        info.srcMap = new FamilyAlbumSrcMap();
        holder.bind(new FamilyAlbumItem(info), false, false);

        holder.pictureView.performLongClick();
        assertEquals(List.of(true), seen);
        assertEquals(true, holder.checkBox.isChecked());

        // the list is in select mode now: a click clears the check again
        holder.bind(holder.item, true, false);
        holder.pictureView.performClick();
        assertEquals(List.of(true, false), seen);
        assertEquals(false, holder.checkBox.isChecked());
    }
}
