package com.baidu.duer.superapp.feed.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.feed.card.entity.MultiAlbumInfo;
import com.baidu.duer.superapp.feed.card.entity.MultiUnitInfo;
import com.baidu.duer.superapp.feed.card.entity.SceneRecommendCardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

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

    @Test
    public void scenesWithoutAMoreEntryAreAllShownAsScenes() {
        SceneRecommendAdapter scenes = new SceneRecommendAdapter(activity);
        scenes.setData(new ArrayList<>(List.of(scene("#FFEEDD"), scene("#FFEEDD"), scene("#FFEEDD"))), null);
        assertEquals(SceneRecommendAdapter.VIEW_TYPE_ITEM, scenes.getItemViewType(0));
        assertEquals(SceneRecommendAdapter.VIEW_TYPE_ITEM, scenes.getItemViewType(2));
    }

    @Test
    public void aSceneColourThatDoesNotParseShowsWhite() {
        ResourceUtils.init(activity);
        SceneRecommendAdapter scenes = new SceneRecommendAdapter(activity);
        scenes.setData(new ArrayList<>(List.of(scene("#FFEEDD"), scene("light blue"), scene("#FFEEDD"))), null);
        RecyclerView.ViewHolder cell = scenes.onCreateViewHolder(new FrameLayout(activity), SceneRecommendAdapter.VIEW_TYPE_ITEM);
        scenes.onBindViewHolder(cell, 1);
        assertEquals(Color.WHITE, ((GradientDrawable) cell.itemView.getBackground()).getColor().getDefaultColor());
    }

    private static SceneRecommendCardInfo.Entity scene(String colour) {
        SceneRecommendCardInfo.Entity scene = new SceneRecommendCardInfo.Entity();
        scene.setSceneTitle("scene");
        scene.setSceneBgColor(colour);
        return scene;
    }
}
