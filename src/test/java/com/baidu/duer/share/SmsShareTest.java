package com.baidu.duer.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sharing a page by SMS: the composer opens with the description and link; the share counts as done once, when the
 * SMS app writes a message soon after the composer opened (more writes of that send are not more shares).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsShareTest {
    private final List<String> told = new ArrayList<>();
    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void shareSuccess() {
            told.add("success");
        }

        @Override
        public void shareFailure(Exception e) {
            told.add("failure");
        }

        @Override
        public void shareCancel() {
            told.add("cancel");
        }
    };

    private Activity shareBySms() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.shareWebPage(page, ShareHelper.SMS, "Morning", "Listen to this", "https://example.org/s", (String) null, callback);
        return page;
    }

    private static void smsWritten(Activity page) {
        page.getContentResolver().notifyChange(Uri.parse("content://sms/sent/7"), null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theComposerOpensAndOneWriteSoonAfterIsOneSuccess() {
        Activity page = shareBySms();
        Intent composer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, composer.getAction());
        assertEquals("smsto:", composer.getDataString());
        assertEquals("Listen to this\nhttps://example.org/s", composer.getStringExtra("sms_body"));

        smsWritten(page);
        smsWritten(page);
        assertEquals(List.of("success"), told);
    }
}
