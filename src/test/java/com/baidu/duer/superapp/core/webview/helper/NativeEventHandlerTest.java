package com.baidu.duer.superapp.core.webview.helper;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page's native event 9 (its login changed) reaches the pages that read the account again: the refresh event
 * the music account page subscribes to, as the first commit's subscriber index names it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeEventHandlerTest {
    private int refreshes;

    @Subscribe
    public void onRefreshData(RefreshEvent event) {
        refreshes++;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pageRefreshReachesTheAccountPages() {
        EventBus.getDefault().register(this);

        new NativeEventHandler().handleNativeEvent("{\"type\":9}");

        assertEquals(1, refreshes);
    }
}
