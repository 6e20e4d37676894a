package com.baidu.duer.superapp.childmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.childmode.constants.ChildModeErrorCode;
import com.baidu.duer.superapp.dlp.message.states.toclient.GetStatesAckPayload;
import com.baidu.duer.superapp.dlp.message.states.toclient.UpdateResult;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The child-mode settings cache that the parental-control screens read: the device's GetStatesAck, per device. */
@RunWith(RobolectricTestRunner.class)
public class ChildProtectionStatesTest {
    private static final String UNLOCK_TYPE = "duershow://settings/child_friendly_mode/unlock_type";
    private final ChildProtectionHelper helper = ChildProtectionHelper.INSTANCE;
    private final List<Set<String>> updates = new ArrayList<>();
    private final ChildModeListener listener = new ChildModeListener() {
        @Override public void onSettingItemsFetched(ChildModeErrorCode errorCode, Map<String, ? extends SettingItem> items) { }
        @Override public void onUriSetUpdated(String clientId, String deviceId, Set<String> uris) { updates.add(uris); }
        @Override public void onSettingsUpdated(String clientId, String deviceId, Map<String, ? extends UpdateResult> s) { }
        @Override public void onError(ChildModeErrorCode errorCode) { }
    };

    @Before
    public void setUp() {
        // the screens of earlier tests in this process may still be registered with the shared helper
        ((List<?>) ReflectionHelpers.getField(helper, "viewList")).clear();
        helper.clearAll();
    }

    @After
    public void tearDown() {
        helper.removeView(listener);
    }

    private static DlpMessageModel statesAck(String deviceId, SettingItem... items) {
        GetStatesAckPayload payload = new GetStatesAckPayload();
        payload.items = Arrays.asList(items);
        return new DlpMessageModel(deviceId, "client", "1", "remote",
                new ToServer(new Header("dlp.states", "GetStatesAck"), payload));
    }

    @Test
    public void deviceStatesReplaceTheCachedValueOfThatDeviceOnly() {
        Map<String, Object> fromServer = new HashMap<>();
        fromServer.put("uri", UNLOCK_TYPE);
        fromServer.put("data", "ANY_ADULT");
        fromServer.put("enabled", false);
        helper.addSettingItem("client", "dev1", fromServer);
        helper.addView(listener);

        helper.getDlpListener().onRead(statesAck("dev1",
                new SettingItem(UNLOCK_TYPE, "SPECIFIED_PERSON"), new SettingItem("", "dropped")));

        assertEquals("SPECIFIED_PERSON", helper.getUnlockType("client", "dev1"));
        assertNull(helper.getUnlockType("client", "dev2"));
        String key = helper.getSettingKey("client", "dev1", UNLOCK_TYPE);
        assertEquals(1, updates.size());
        assertEquals(Collections.singleton(key), updates.get(0));
        assertEquals(1, helper.getSettingKeys().size());
    }

    @Test
    public void statesAreDroppedWhileNoScreenListens() {
        helper.getDlpListener().onRead(statesAck("dev1", new SettingItem(UNLOCK_TYPE, "SPECIFIED_PERSON")));
        assertNull(helper.getUnlockType("client", "dev1"));
        assertTrue(updates.isEmpty());
    }

    @Test
    public void theLastScreenLeavingWipesTheCache() {
        helper.addView(listener);
        helper.getDlpListener().onRead(statesAck("dev1", new SettingItem(UNLOCK_TYPE, "gibberish")));
        // an unknown unlock type reads as "any adult"
        assertEquals("ANY_ADULT", helper.getUnlockTypeOrDefault("client", "dev1"));
        helper.removeView(listener);
        assertTrue(helper.getSettingKeys().isEmpty());
    }
}
