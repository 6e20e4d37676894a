package app.audio4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.audio.bean.RecommendRenderInfo;
import com.baidu.duer.superapp.audio.bean.RenderSingleBean;
import com.baidu.duer.superapp.audio.bean.RenderSongListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The player's recommendation tabs as parsed from the server's answer: known cards kept per tab, the rest skipped. */
@RunWith(RobolectricTestRunner.class)
public class RecommendListParseTest {

    private static JSONObject item(String name, String id) {
        JSONObject payload = new JSONObject();
        payload.put("id", id);
        return new JSONObject().fluentPut("header", new JSONObject().fluentPut("name", name))
                .fluentPut("payload", payload.toJSONString());   // each card's payload comes as a string
    }

    private static JSONObject tab(String name, String title, boolean selected, JSONObject... items) {
        JSONArray resources = new JSONArray();
        for (JSONObject i : items) {
            resources.add(i);
        }
        return new JSONObject().fluentPut("name", name)
                .fluentPut("attrs", new JSONObject().fluentPut("title", title).fluentPut("selected", selected)
                        .fluentPut("nextPageUrl", "next-" + name))
                .fluentPut("data", new JSONObject().fluentPut("resources", resources));
    }

    private static String answer(JSONObject... tabs) {
        JSONArray tabList = new JSONArray();
        for (JSONObject t : tabs) {
            tabList.add(t);
        }
        JSONObject resource = new JSONObject().fluentPut("header", new JSONObject().fluentPut("name", "Tabs"))
                .fluentPut("payload", new JSONObject().fluentPut("tabList", tabList));
        JSONArray resources = new JSONArray();
        resources.add(resource);
        return new JSONObject().fluentPut("status", 0)
                .fluentPut("payload", new JSONObject().fluentPut("resources", resources)).toJSONString();
    }

    @Test
    public void eachTabKeepsItsKnownCardsTaggedWithItsTitle() {
        List<RecommendRenderInfo> tabs = new RecommendRepository().parseRecommendList(answer(
                tab("songs", "Songs", true, item("RenderSongList", "l1"), item("RenderVideo", "v1"),
                        item("RenderSingle", "s1")),
                tab("albums", "Albums", false, item("RenderAlbum", "a1"))));

        assertEquals(2, tabs.size());
        RecommendRenderInfo songs = tabs.get(0);
        assertEquals("Songs", songs.getTitle());
        assertEquals("next-songs", songs.getNextPageUrl());
        assertTrue(songs.getSelected());
        assertEquals(2, songs.getData().size());
        assertEquals("l1", ((RenderSongListBean) songs.getData().get(0)).getId());
        assertEquals("s1", ((RenderSingleBean) songs.getData().get(1)).getId());
        assertEquals("Songs", songs.getData().get(1).getTabName());
        assertEquals(1, tabs.get(1).getData().size());
    }

    @Test
    public void anEmptyOrBrokenAnswerGivesNoTabs() {
        RecommendRepository repository = new RecommendRepository();
        assertNull(repository.parseRecommendList(""));
        assertNull(repository.parseRecommendList("{not json"));
        assertNull(repository.parseRecommendList("{\"status\":0}"));
    }
}
