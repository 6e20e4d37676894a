package com.baidu.duer.superapp.childmode.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.duer.superapp.childmode.ChildProtectionHelper;
import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.dlp.message.states.toclient.GetStatesAckPayload;
import com.baidu.duer.superapp.dlp.message.states.toserver.SettingItem;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Child mode's identity page (the unlock page's face entry) for one display: a face-list change that another display
 * of the same account reports leaves this display's lists alone.
 */
@RunWith(RobolectricTestRunner.class)
public class IdManagementActivityTest {
    private static final String ADULTS = "duershow://settings/child_friendly_mode/unlock_person_list";
    private final ChildProtectionHelper helper = ChildProtectionHelper.INSTANCE;
    private ActivityController<IdManagementActivity> controller;

    @Before
    public void setUp() {
        HostApplication.install();
        ((List<?>) ReflectionHelpers.getField(helper, "viewList")).clear();
        helper.clearAll();
    }

    @After
    public void tearDown() {
        controller.destroy();
        helper.clearAll();
    }

    @Test
    public void anotherDisplaysFaceListLeavesThisPageAsItIs() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, IdManagementActivity.class)   // as UnlockModeActivity opens it
                .putExtra("clientId", "client").putExtra("deviceId", "dev1");
        controller = Robolectric.buildActivity(IdManagementActivity.class, intent).setup();
        View adultsEmpty = controller.get().findViewById(R.id.item_adult).findViewById(R.id.person_list_content);
        assertEquals(View.VISIBLE, adultsEmpty.getVisibility());

        // this display's list as the server last gave it, not yet shown
        Map<String, Object> dev1Adults = new HashMap<>();
        dev1Adults.put("uri", ADULTS);
        dev1Adults.put("data", "[{\"id\":\"p1\",\"name\":\"Mom\",\"avatar\":\"http://127.0.0.1/a.jpg\"}]");
        helper.addSettingItem("client", "dev1", dev1Adults);

        GetStatesAckPayload payload = new GetStatesAckPayload();
        payload.items = Collections.singletonList(new SettingItem(ADULTS,
                "[{\"id\":\"p2\",\"name\":\"Dad\",\"avatar\":\"http://127.0.0.1/b.jpg\"}]"));
        helper.getDlpListener().onRead(new DlpMessageModel("dev2", "client", "1", "remote",
                new ToServer(new Header("dlp.states", "GetStatesAck"), payload)));

        assertEquals(View.VISIBLE, adultsEmpty.getVisibility());
    }
}
