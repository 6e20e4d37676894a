package com.baidu.duer.superapp.trans;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.task.Captain;
import app.util5.ResourceUtils;
import hints.HintCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialogue guide shows the example sentences that the last cloud answer held (kept under its key) as soon as it
 * opens, before the new answer arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogueGuideActivityTest {

    @Test
    public void showsTheCachedHintsOfAOneListAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        Captain.init(app);   // the guide fetches the new hints through it, as the start sets it up
        new UserServiceRegistrar().register();
        new DeviceProviderRegistrar().initialize();
        // the cloud's answer holds one list of hints, which the guide binds and keeps
        HintCache.putString(app, "key_dialogue_hint_flag", "[[{\"title\":\"你好\"},{\"title\":\"谢谢\"}]]");
        DialogueGuideActivity guide = Robolectric.buildActivity(DialogueGuideActivity.class).setup().get();
        assertEquals("你好", ((TextView) guide.findViewById(R.id.tv_trans_hint1)).getText().toString());
        assertEquals("谢谢", ((TextView) guide.findViewById(R.id.tv_trans_hint2)).getText().toString());
    }
}
