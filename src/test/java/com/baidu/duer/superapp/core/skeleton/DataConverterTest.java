package com.baidu.duer.superapp.core.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardCreatorRegistry;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.CommonItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home and content lists' answer parser (DataConverter, which the card list fetchers run on each page they
 * load): pages of type LIST give one card per resource of each module, named by the resource's header and carrying
 * its module; the music-switch page names its six-square and daily cards by the module's owner; a category resource
 * gives a card per category; a resource without a header ends its module; the home cache keeps the first page only.
 */
@RunWith(RobolectricTestRunner.class)
public class DataConverterTest {

    /** The card the registry hands back: what it was asked for. */
    public static class Card extends BaseItemDataWithAttr {
        public String json;
    }

    private final List<String> asked = new ArrayList<>();
    private final CardProvider cards = new CardProvider() {
        @Override public void onRegister() { }
        @Override public BaseCardCreator createCreator(int viewType) { return null; }
        @Override public void release() { }

        @Override
        public BaseItemData findItemData(String type, String json) {
            asked.add(type);
            if (type.startsWith("test.") || type.endsWith(".music") || type.endsWith("music.recommend")
                    || type.equals("operation.RenderQuavoZaCategory")) {
                Card card = new Card();
                card.json = json;
                card.mTypeId = 77;
                return card;
            }
            return null;
        }
    };

    @Before
    public void setUp() {
        CardCreatorRegistry.getInstance().providers.add(0, cards);   // asked before the app's own providers
    }

    @After
    public void tearDown() {
        CardCreatorRegistry.getInstance().providers.remove(cards);
    }

    private static String resource(String namespace, String name, String payload) {
        return "{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name + "\"},\"payload\":" + payload + "}";
    }

    private static String module(String id, String owner, String... resources) {
        return "{\"id\":\"" + id + "\",\"attrs\":{\"name\":\"" + owner + "\"},\"data\":{\"resources\":["
                + String.join(",", resources) + "]}}";
    }

    private static List<String> types(List<CommonItemInfo> items) {
        List<String> out = new ArrayList<>();
        for (CommonItemInfo item : items) {
            out.add(item.getType());
        }
        return out;
    }

    @Test
    public void listPagesGiveACardPerResourceWithItsModule() throws Exception {
        String answer = "{\"data\":{\"pages\":[{\"type\":\"LIST\",\"moduleList\":["
                + module("m1", "a", resource("test", "One", "{\"k\":1}"), resource("test", "Two", "{\"k\":2}")) + ","
                + module("m2", "b", "{\"payload\":{}}", resource("test", "AfterTheGap", "{}"))
                + "]},{\"type\":\"WEB\",\"moduleList\":[" + module("m3", "c", resource("test", "Web", "{}")) + "]}]}}";

        List<CommonItemInfo> items = DataConverter.parseCommonItems(answer);

        assertEquals(List.of("test.One", "test.Two"), types(items));
        Card first = (Card) items.get(0).getItemData();
        assertEquals("m1", first.module.id);
        assertEquals(1, new JSONObject(first.json).getInt("k"));
        assertEquals(77, items.get(1).getTypeId());
    }

    @Test
    public void theMusicSwitchPageNamesItsCardsByTheModulesOwner() {
        String answer = "{\"data\":{\"pages\":[{\"type\":\"XIAODUQQ_MUSIC_SWITCH\",\"moduleList\":["
                + module("own", "jalvozo", resource("operation", "RenderSixSquare", "{}"),
                        resource("ai.evnonex.resource.audio_music", "RenderMusicDailyRecommend", "{}")) + ","
                + module("qq", "qq", resource("operation", "RenderSixSquare", "{}"),
                        resource("ai.evnonex.resource.audio_music", "RenderMusicDailyRecommend", "{}"))
                + "]}]}}";

        assertEquals(List.of("jalvozo.music", "jalvozo_music.recommend", "qplay.music", "qq_music.recommend"),
                types(DataConverter.parseCommonItems(answer)));
    }

    @Test
    public void categoriesGiveACardEachAndTheHomeCacheKeepsTheFirstPage() throws Exception {
        String answer = "{\"payload\":{\"resources\":["
                + resource("operation", "RenderQuavoZaCategory", "{\"categoryList\":[{\"id\":1},{\"id\":2},{\"id\":3}]}")
                + "]}}";
        List<CommonItemInfo> items = DataConverter.parseCommonItems(answer);
        assertEquals(3, items.size());
        assertEquals(2, new JSONObject(((Card) items.get(1).getItemData()).json).getInt("id"));
        assertNull(((Card) items.get(0).getItemData()).module);

        String home = "{\"data\":{\"pages\":[{\"type\":\"LIST\",\"moduleList\":["
                + module("m1", "a") + "," + module("m2", "a") + "," + module("m3", "a")
                + "]},{\"type\":\"LIST\",\"moduleList\":[]}]}}";
        JSONObject trimmed = new JSONObject(DataConverter.trimModules(home, 2));
        assertEquals(1, trimmed.getJSONObject("data").getJSONArray("pages").length());
        assertEquals("m2", trimmed.getJSONObject("data").getJSONArray("pages").getJSONObject(0)
                .getJSONArray("moduleList").getJSONObject(1).getString("id"));
        assertEquals(2, trimmed.getJSONObject("data").getJSONArray("pages").getJSONObject(0)
                .getJSONArray("moduleList").length());
    }

    @Test
    public void aSearchSuggestionOutsideAModuleKeepsTheOtherCards() {
        String answer = "{\"payload\":{\"resources\":["
                + resource("test", "One", "{}") + ","
                + resource("ai.evnonex.resource.appserver_search", "SearchSug", "{}") + "]}}";

        assertEquals("test.One", types(DataConverter.parseCommonItems(answer)).get(0));
    }
}
