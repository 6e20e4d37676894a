package com.baidu.duer.superapp.feed.card.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.ChildCoursePackageInfo;
import com.baidu.duer.superapp.feed.card.entity.CoverImageUnitInfo;
import com.baidu.duer.superapp.feed.card.entity.ImageTextAlbumInfo;
import com.baidu.duer.superapp.feed.card.entity.RankListInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.CommentServiceRegistrar;
import app.bootstrap.HomeCardFactory;
import app.task.Captain;
import audio.AudioJsEvent;
import router.RouterRestart;

/**
 * The home feed's cards as the feed list makes them: the home card factory parses the server's card and creates its
 * creator, which binds it. Cards whose optional data is missing or empty bind and answer taps.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {
    private static final String GUIDANCE = "ai.evnonex.resource.guidance.RenderNative.";
    private static final String HOME_CARD = "ai.evnonex.resource.homecard.RenderNative.";

    private final HomeCardFactory factory = new HomeCardFactory();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        Captain.init(app);   // the application's task runner, which the click reports use
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BaseCardCreator bind(String type, String json) {
        BaseItemData data = factory.findItemData(type, json);
        BaseCardCreator card = factory.createCreator(data.mTypeId);
        card.mActivity = activity;
        card.createView(activity, LayoutInflater.from(activity), new FrameLayout(activity), null, null);
        CommonItemInfo item = new CommonItemInfo();
        item.setItemData(data);
        // A card below the list's first one, as most feed cards are.
        card.bindView(item, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    private String text(BaseCardCreator card, int id) {
        return ((TextView) card.mItemView.findViewById(id)).getText().toString();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aCoverImageCardWithoutUserDataIgnoresAFavoriteTap() {
        new CommentServiceRegistrar().register();
        BaseCardCreator card = bind(HOME_CARD + "COVER_IMAGE_UNIT", "{\"cardId\":\"c6\",\"cardItem\":{\"mainEntity\":"
                + "{\"resourceId\":\"r6\",\"clickUrl\":\"xiaoduapp://play?id=r6\"}}}");

        card.mItemView.findViewById(R.id.collect_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(((CoverImageUnitCardCreator) card).cardInfo.cardItem.mainEntity.userData);
    }

    @Test
    public void anAlarmCardWithOnlyItsBackgroundImageBinds() {
        BaseCardCreator card = bind(GUIDANCE + "IMAGE_TEXT_ALARM", "{\"cardId\":\"c1\",\"cardItem\":{\"mainEntity\":"
                + "{\"title\":\"起床闹钟\",\"images\":[{\"src\":\"https://example.com/bg.png?button=FF6A00\"}],"
                + "\"entityMeta\":{\"featureTip\":\"设置闹钟\"}}}}");

        assertEquals("起床闹钟", text(card, R.id.tv_title));
        assertEquals("设置闹钟", text(card, R.id.tv_sure));
    }

    @Test
    public void aHabitCardWithEmptyImageAndQueryWordListsBinds() {
        BaseCardCreator card = bind(GUIDANCE + "IMAGE_TEXT_HABIT", "{\"cardId\":\"c2\",\"cardItem\":{\"mainEntity\":"
                + "{\"title\":\"早睡\",\"images\":[],\"entityMeta\":{\"queryWords\":[],\"featureTip\":\"去设置\"}}}}");

        assertEquals("早睡", text(card, R.id.tv_title));
        assertEquals(View.VISIBLE, card.mItemView.findViewById(R.id.tv_sure).getVisibility());
    }

    @Test
    public void anIotCardWithoutMetaOpensItsDetailPageOnTap() {
        BaseCardCreator card = bind(GUIDANCE + "IMAGE_TEXT_IOT_DLNA", "{\"cardId\":\"c3\",\"cardItem\":{\"mainEntity\":"
                + "{\"title\":\"投屏\",\"detailUrl\":\"https://example.com/iot\"}}}");

        card.mItemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/iot", started.getStringExtra("web_url"));
    }

    @Test
    public void aCommonGuidanceCardWithoutMetaOpensItsLinkOnTap() {
        BaseCardCreator card = bind(GUIDANCE + "IMAGE_TEXT_COMMON", "{\"cardId\":\"c4\",\"cardItem\":{\"mainEntity\":"
                + "{\"title\":\"新功能\",\"clickUrl\":\"https://example.com/guide\"}}}");

        card.mItemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://example.com/guide", shadowOf(app).getNextStartedActivity().getStringExtra("web_url"));
    }

    @Test
    public void aCommonGuidanceCardReboundToAButtonWithoutLinkIgnoresAnIconTap() {
        String json = "{\"cardId\":\"c8\",\"cardItem\":{\"mainEntity\":{\"title\":\"新功能\",\"entityMeta\":"
                + "{\"button\":{\"featureWord\":\"去看看\",\"icon\":{},\"clickUrl\":\"%s\"}}}}}";
        BaseCardCreator card = bind(GUIDANCE + "IMAGE_TEXT_COMMON", String.format(json, "https://example.com/a"));
        CommonItemInfo item = new CommonItemInfo();
        item.setItemData(factory.findItemData(GUIDANCE + "IMAGE_TEXT_COMMON", String.format(json, "")));
        card.bindView(item, 1);   // the recycled view gets the next card

        card.mItemView.findViewById(R.id.iv_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRankPageNumbersItsTopSongsFromOne() {
        RankListViewPagerCreator card = new RankListViewPagerCreator();
        card.createView(activity, LayoutInflater.from(activity), new FrameLayout(activity), null, null);
        RankListInfo info = (RankListInfo) factory.findItemData("xiaoduapp.resource.home.RenderRankList",
                "{\"list\":[{\"rank\":[{\"title\":\"a\"},{\"title\":\"b\"},{\"title\":\"c\"}]}]}");

        View page = card.buildPageViews(info.list).get(0);

        assertEquals("1", text(page.findViewById(R.id.feed_songs_item_0), R.id.rank_index));
        assertEquals("3", text(page.findViewById(R.id.feed_songs_item_2), R.id.rank_index));
    }

    @Test
    public void aSimpleAlarmCardWithoutMetaIgnoresATap() {
        BaseCardCreator card = bind(GUIDANCE + "SIMPLE_IMAGE_TEXT_ALARM", "{\"cardId\":\"c5\",\"cardItem\":"
                + "{\"mainEntity\":{\"title\":\"闹钟\"}}}");

        card.mItemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPagesFavoriteOrCourseChangeSkipsCardsWithoutUserData() {
        String json = "{\"cardId\":\"c7\",\"cardItem\":{\"mainEntity\":{\"resourceId\":\"r7\",\"title\":\"专辑\"}}}";
        AudioJsEvent favorite = new AudioJsEvent("changeFavoriteStatus", "r7", true);
        AudioJsEvent subscribed = new AudioJsEvent("changeCourseStatus", "r7", true);

        ImageTextAlbumInfo album = (ImageTextAlbumInfo) factory.findItemData(HOME_CARD + "IMAGE_TEXT_ALBUM", json);
        album.onAudioJSSubscribeEvent(favorite);
        ImageTextAlbumCard albumCard = new ImageTextAlbumCard();
        albumCard.albumInfo = album;
        albumCard.onAudioJSSubscribeEvent(favorite);

        CoverImageUnitInfo cover = (CoverImageUnitInfo) factory.findItemData(HOME_CARD + "COVER_IMAGE_UNIT", json);
        cover.onAudioJSSubscribeEvent(favorite);
        CoverImageUnitCardCreator coverCard = new CoverImageUnitCardCreator();
        coverCard.cardInfo = cover;
        coverCard.onAudioJSSubscribeEvent(favorite);

        ChildCoursePackageInfo course = (ChildCoursePackageInfo) factory.findItemData(HOME_CARD + "CHILD_COURSE_PACKAGE", json);
        course.onAudioJSSubscribeEvent(subscribed);
        ChildCoursePackageCard courseCard = new ChildCoursePackageCard();
        courseCard.cardInfo = course;
        courseCard.onAudioJSSubscribeEvent(subscribed);

        assertNull(album.cardItem.mainEntity.userData);
        assertNull(cover.cardItem.mainEntity.userData);
        assertNull(course.cardItem.mainEntity.userData);
    }
}
