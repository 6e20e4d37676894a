package com.baidu.duer.superapp.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.xiaoyu.card.ContactsDividerCardCreator;
import com.baidu.duer.superapp.xiaoyu.card.SpeakerListItemCreator;
import com.baidu.duer.superapp.xiaoyu.card.data.DividerItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
