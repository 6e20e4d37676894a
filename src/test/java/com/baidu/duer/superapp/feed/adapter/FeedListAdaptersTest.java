package com.baidu.duer.superapp.feed.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.feed.card.entity.MultiAlbumInfo;
import com.baidu.duer.superapp.feed.card.entity.MultiUnitInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's card lists, bound as their cards bind them, on what the server may send.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedListAdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        HostApplication.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void anEmptyPlayCountShowsNoCount() {
        MultiAlbumInfo.SubEntities album = new MultiAlbumInfo.SubEntities();
        album.statisticData = new MultiAlbumInfo.StatisticData();
        album.statisticData.playAmount = "";
        MultiAlbumAdapter albums = new MultiAlbumAdapter(activity);
        albums.setItems(new ArrayList<>(List.of(album)));
        MultiAlbumAdapter.MultiAlbumItemHolder albumRow =
                (MultiAlbumAdapter.MultiAlbumItemHolder) albums.onCreateViewHolder(new FrameLayout(activity), 0);
        albums.onBindViewHolder(albumRow, 0);
        assertEquals(View.GONE, albumRow.playCountView.getVisibility());

        MultiUnitInfo.SubEntities unit = new MultiUnitInfo.SubEntities();
        unit.statisticData = new MultiUnitInfo.StatisticData();
        unit.statisticData.playAmount = "";
        MultiUnitAdapter units = new MultiUnitAdapter(activity);
        units.setData(new ArrayList<>(List.of(unit)));
        MultiUnitAdapter.MultiUnitItemHolder unitRow =
                (MultiUnitAdapter.MultiUnitItemHolder) units.onCreateViewHolder(new FrameLayout(activity), 0);
        units.onBindViewHolder(unitRow, 0);
        assertEquals(View.GONE, unitRow.playCountView.getVisibility());
    }
}
