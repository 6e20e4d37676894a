package com.baidu.duer.superapp.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.event.TokenEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A screen opened with a link action (key_link_with_action) answers it when its time is up: a screen already running
 * answers the action that a new intent brings.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityActionTest {
    private final Heard heard = new Heard();

    public static class Heard {
        public final List<String> actions = new ArrayList<>();

        @Subscribe
        public void on(TokenEvent e) throws Exception {
            JSONObject json = new JSONObject(e.token);
            actions.add(json.optString("id") + " status=" + json.getJSONObject("actionResult").optInt("status"));
        }
    }

    @Before
    public void setUp() {
        HostApplication.install();
        EventBus.getDefault().register(heard);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(heard);
    }

    private static Intent withAction(String id, int seconds) {
        return new Intent().putExtra("key_link_with_action",
                "{\"id\":\"" + id + "\",\"actionType\":1,\"actionContent\":{\"timeSeconds\":" + seconds + "}}");
    }

    @Test
    public void aNewIntentsActionIsAnsweredInItsTime() {
        ActivityController<BaseActivity> controller =
                Robolectric.buildActivity(BaseActivity.class, withAction("first", 30)).create();
        controller.newIntent(withAction("second", 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("second status=0"), heard.actions);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("second status=0"), heard.actions);
        controller.destroy();
    }
}
