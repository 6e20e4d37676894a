package com.baidu.duer.superapp.feed.card.creator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.feed.R;
import com.baidu.duer.superapp.feed.card.entity.SkillCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.HomeCardFactory;
import router.RouterRestart;

/**
 * The home feed's skill card, as the home card factory creates it: its "more" link opens the common web page
 * with the skill store's title, under the key the web page reads its title from.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillCardListTest {

    @Test
    public void moreOpensTheWebPageWithTheSkillStoreTitle() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkillCardList card = (SkillCardList) new HomeCardFactory().createCreator(5001);
        card.createView(activity, LayoutInflater.from(activity), new FrameLayout(activity), null, null);
        card.cardInfo = new SkillCardInfo();
        card.cardInfo.moreUrl = "https://example.com/skills";

        card.moreView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/skills", started.getStringExtra("web_url"));
        assertEquals(activity.getString(R.string.feed_skill_store_title), started.getStringExtra("webview_title"));
    }
}
