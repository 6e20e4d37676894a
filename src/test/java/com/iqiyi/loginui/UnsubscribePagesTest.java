package com.iqiyi.loginui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.iqiyi.loginui.commands.UnSubscribeCommand.UnsubscribePage;
import com.iqiyi.loginui.customwidgets.accountlogin.PAccountEditLayout;
import com.iqiyi.passportsdk.config.PParagraph;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.landerel.androidphone.tvgloginlib.TvgPassportActivity;

/**
 * The video-service account's unsubscribe pages (the passport screen opened with page 1): the entry page's "check
 * progress" opens the check page with its title and the apply-number and account fields, whose button reads the
 * fields; each later page shows the parts it inflates (titles, paragraphs, progress bar, picture and buttons).
 */
@RunWith(RobolectricTestRunner.class)
public class UnsubscribePagesTest {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static PassportActivity open() {
        HostApplication.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvgPassportActivity.class)
                .putExtra("page", PassportActivity.Page.Unsubscribe.getValue());
        PassportActivity screen = Robolectric.buildActivity(TvgPassportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void checkProgressOpensTheCheckPageWithItsFields() {
        PassportActivity screen = open();
        screen.findViewById(R.id.btn_unsubscribe_query).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.p_unsubscribe_txt_2)));
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.p_unsubscribe_apply_id)));
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.p_btn_check_progress)));
        PAccountEditLayout applyId = screen.findViewById(R.id.p_unsubscribe_edit_id);
        PAccountEditLayout account = screen.findViewById(R.id.p_unsubscribe_edit_account);
        assertTrue(applyId.isShown() && account.isShown());
        assertEquals(screen.getString(R.string.p_unsubscribe_input_apply_id), applyId.accountEdit.getHint().toString());

        screen.findViewById(R.id.p_btn_unsubscribe_check).performClick();   // nothing typed
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.p_unsubscribe_applyid_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPageShowsItsParts() {
        PassportActivity screen = open();
        ArrayList<PParagraph> paragraphs = new ArrayList<>();
        paragraphs.add(new PParagraph("2024.01.02 10:00:00", "审核中"));
        Object[][] pages = {
                {UnsubscribePage.Notification, screen.getString(R.string.p_unsubscribe_txt_3)},
                {UnsubscribePage.Examine, screen.getString(R.string.p_unsubscribe_examine_title)},
                {UnsubscribePage.Progress, "审核中"},
                {UnsubscribePage.Warn, screen.getString(R.string.p_unsubscribe_txt_11)},
                {UnsubscribePage.WarnContinue, screen.getString(R.string.p_btn_continue_unsubscribe)},
                {UnsubscribePage.SuccessPropose, screen.getString(R.string.p_btn_screenshot)},
                {UnsubscribePage.SuccessUnFreeze, screen.getString(R.string.p_unsubscribe_cancel_success)},
        };
        for (Object[] page : pages) {
            UnsubscribeFragment fragment = new UnsubscribeFragment();   // as UnSubscribeCommand loads each page
            fragment.setUnsubscribePage((UnsubscribePage) page[0]);
            fragment.setParagraphs(paragraphs);
            screen.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout_container, fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = new ArrayList<>();
            texts(fragment.getView(), shown);
            assertTrue(page[0] + " " + shown, shown.contains((String) page[1]));
        }
        assertTrue(screen.findViewById(R.id.p_unsubscribe_img).isShown());
    }
}
