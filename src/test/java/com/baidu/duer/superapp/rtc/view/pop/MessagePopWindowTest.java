package com.baidu.duer.superapp.rtc.view.pop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.bootstrap.MessageServiceRegistrar;

/**
 * A reportable top message window, closed, reports its close through the message service the message module binds.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePopWindowTest {
    @Test
    public void aReportablePopUpReportsItsClose() {
        HostApplication.install();
        new MessageServiceRegistrar().init();   // as the message module's start binds it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePopWindow pop = MessagePopWindow.create(activity);
        pop.setEventInfo(77, 1101);
        pop.setMessageInfo(new MessagePopWindow.MessageInfo(MessagePopWindow.MessageInfo.TYPE_REPORTABLE));
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        ShadowLog.clear();

        pop.closeView.performClick();

        assertFalse(pop.isShowing());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsUtil")) {
            reported |= item.msg.contains("8002 | 1101") && item.msg.contains("msgID=77");
        }
        assertTrue(reported);
    }
}
