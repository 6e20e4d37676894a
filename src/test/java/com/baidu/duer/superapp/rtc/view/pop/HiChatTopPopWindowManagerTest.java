package com.baidu.duer.superapp.rtc.view.pop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hi chat message queue: a top message closed while a hi chat message shows brings on the next queued one only.
 */
@RunWith(RobolectricTestRunner.class)
public class HiChatTopPopWindowManagerTest {
    @After
    public void tearDown() {
        HiChatTopPopWindowManager.INSTANCE.release();
    }

    private static MessagePopWindow hiChat(Activity activity) {
        MessagePopWindow pop = MessagePopWindow.create(activity);
        MessagePopWindow.MessageInfo info = new MessagePopWindow.MessageInfo(MessagePopWindow.MessageInfo.TYPE_DEFAULT);
        info.sticky = true;   // as MessageModule marks each hi chat message
        pop.setMessageInfo(info);
        HiChatTopPopWindowManager.INSTANCE.enqueue(pop,
                new HiChatShowLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0));
        return pop;
    }

    @Test
    public void aClosedTopMessageBringsOnOneHiChatMessage() {
        HostApplication.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // three hi chat messages, queued as MessageModule queues them
        MessagePopWindow first = hiChat(activity);
        MessagePopWindow second = hiChat(activity);
        MessagePopWindow third = hiChat(activity);
        HiChatTopPopWindowManager.INSTANCE.setOnDismiss(() -> {
            HiChatTopPopWindowManager.INSTANCE.showNext();
            return kotlin.Unit.INSTANCE;
        });
        HiChatTopPopWindowManager.INSTANCE.showNext();
        // a top message shown on its own (TopPopWindowProviderImpl's), closed by its user
        MessagePopWindow top = MessagePopWindow.create(activity);
        top.setMessageInfo(new MessagePopWindow.MessageInfo(MessagePopWindow.MessageInfo.TYPE_DEFAULT));
        top.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

        top.closeView.performClick();

        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertFalse(third.isShowing());
    }
}
