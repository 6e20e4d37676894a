package com.baidu.duer.superapp.device.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.RenderFeedVideoInfo;
import com.baidu.duer.superapp.device.fragment.FeedTabListFragment;
import com.baidu.duer.superapp.player.SuperVideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.bootstrap.AudioServiceRegistrar;
import app.bootstrap.DeviceCardFactory2;

/**
 * The video feed screen: with a feed video in full screen, back leaves full screen and keeps the screen; the next
 * back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoActivityTest {

    @Test
    public void backLeavesTheFullScreenVideoFirst() {
        HostApplication.install();
        new AudioServiceRegistrar().register();   // the audio focus the feed's videos take, as the start binds it
        FeedVideoActivity page = Robolectric.buildActivity(FeedVideoActivity.class).setup().get();
        new DeviceCardFactory2().register();   // the device cards, as the feature module registers them
        Skeleton.getInstance().injectDividerStyle(11, com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_8dp)
                .injectDividerStyle(12, com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_35dp)
                .injectDividerStyle(13, com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_12dp);
        // a video in the feed's list, as the feed's answer brings a RenderFeedVideo item
        FeedTabListFragment feed = (FeedTabListFragment) page.getSupportFragmentManager()
                .findFragmentByTag(FeedTabListFragment.class.getName());
        RenderFeedVideoInfo video = new RenderFeedVideoInfo();
        video.setVideoItem(new RenderFeedVideoInfo.VideoItem());
        video.getVideoItem().setUrl("https://video.example/feed.mp4");
        CommonItemInfo item = new CommonItemInfo();
        item.setTypeId(4116);
        item.setItemData(video);
        feed.adapter.appendAll(Collections.singletonList(item));
        RecyclerView list = feed.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View view = list.getChildAt(0);

        view.findViewById(R.id.video_play).performClick();
        SuperVideoView player = view.findViewById(R.id.feed_video);
        player.findViewById(com.baidu.duer.superapp.player.R.id.iv_full_screen).performClick();
        assertTrue(player.isFullScreen());

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFullScreen());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
