package com.baidu.duer.superapp.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.show.card.data.ShowUnicastInfo;
import com.baidu.duer.superapp.xiaoyu.card.ContactsDividerCardCreator;
import com.baidu.duer.superapp.xiaoyu.card.SpeakerListItemCreator;
import com.baidu.duer.superapp.xiaoyu.card.data.DividerItemData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bootstrap.ShowCardFactory;
import audio.AudioPlayRequest;
import show.cards.ShowCardTypes;

/**
 * The speaker module's cards, registered as the module's injection does: each of the speaker list's item
 * types (as the speaker device list builds its items) gets the creator declared for it, a card type's data is
 * parsed with its type id, and an unknown type finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowModuleCardsTest {

    @Test
    public void speakerListItemsGetTheirDeclaredCreators() {
        HostApplication.install();
        new ShowModule().onInject();
        CardCreatorRegistry registry = CardCreatorRegistry.getInstance();

        assertTrue(registry.createCreator(111100) instanceof SpeakerListItemCreator);
        assertTrue(registry.createCreator(111106) instanceof ContactsDividerCardCreator);
        assertEquals(111103, registry.createCreator(111105).typeId());   // the waiting list reuses the header card
        for (int type : new int[] {111100, 111101, 111103, 111104, 111106, 7500, 7502, 7503, 7504}) {
            BaseCardCreator creator = registry.createCreator(type);
            assertNotNull("no creator for " + type, creator);
            assertEquals(type, creator.typeId());
        }

        BaseItemData divider = Skeleton.getInstance().parseItemFromJson("speaker.contacts_divider_item", "{}");
        assertTrue(divider instanceof DividerItemData);
        assertEquals(111106, divider.mTypeId);
        assertNull(Skeleton.getInstance().parseItemFromJson("speaker.no_such_card", "{}"));
    }

    private final List<String> played = new ArrayList<>();

    @Subscribe
    public void onPlay(AudioPlayRequest request) {
        played.add(request.url);
    }

    private static CommonItemInfo audioList(int size) {
        ShowUnicastInfo info = new ShowUnicastInfo();
        info.title = "为你推荐";
        info.list = new ArrayList<>();
        for (int i = 1; i <= size; i++) {
            ShowUnicastInfo.ItemInfo item = new ShowUnicastInfo.ItemInfo();
            item.title = "故事" + i;
            item.autoPlayLink = "dueros://audio/play?id=" + i;
            info.list.add(item);
        }
        CommonItemInfo itemInfo = new CommonItemInfo();
        itemInfo.setItemData(info);
        return itemInfo;
    }

    @Test
    public void aShorterAudioListLeavesTheCardsOtherSlotsEmpty() {
        HostApplication.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowDevice display = new ShowDevice();
        display.setConnectionState(2);
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(display);
        EventBus.getDefault().register(this);
        try {
            BaseCardCreator card = new ShowCardFactory().createCreator(ShowCardTypes.TYPE_UNICAST_LIST);
            card.mActivity = activity;
            card.createView(activity, LayoutInflater.from(activity), new FrameLayout(activity), null, null);
            card.bindView(audioList(6), 1);
            // the list's card view is bound again with the next list, as the home list reuses it
            card.bindView(audioList(1), 1);

            assertEquals("", ((TextView) card.mItemView.findViewById(R.id.id_second_title)).getText().toString());
            card.mItemView.findViewById(R.id.id_second_play).performClick();
            card.mItemView.findViewById(R.id.music_2row_third_layout).performClick();
            assertTrue(played.isEmpty());
            card.mItemView.findViewById(R.id.id_first_play).performClick();
            assertEquals("dueros://audio/play?id=1", played.get(0));
        } finally {
            EventBus.getDefault().unregister(this);
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        }
    }
}
