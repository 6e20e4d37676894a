package com.baidu.duer.superapp.netdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Linking the cloud disk: the confirmation that the disk guide's sync button opens shows the protocol links for the
 * device it was opened for (the dictionary pen's privacy and special terms, else the disk protocol); sync is allowed
 * only with the protocol ticked, and needs a network. When the disk then refuses the consent, the guide says so and
 * stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class NetdiskConfirmActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
    }

    /** Opened as NetdiskGuideActivity opens it for the given device type (none: no extra). */
    private NetdiskConfirmActivity open(String deviceType) {
        Intent intent = new Intent(app, NetdiskConfirmActivity.class);
        if (deviceType != null) {
            intent.putExtra("deviceType", deviceType);
        }
        return Robolectric.buildActivity(NetdiskConfirmActivity.class, intent).setup().get();
    }

    private static List<String> links(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        List<String> texts = new ArrayList<>();
        for (NetdiskConfirmActivity.LinkSpan span : spanned.getSpans(0, spanned.length(), NetdiskConfirmActivity.LinkSpan.class)) {
            texts.add(span.text);
        }
        return texts;
    }

    @Test
    public void penShowsItsTermsAndSyncsOnceTicked() {
        NetdiskConfirmActivity confirm = open("general_dict_pen");
        List<String> expected = new ArrayList<>();
        expected.add(app.getString(R.string.netdisk_privacy_that));
        expected.add(app.getString(R.string.netdisk_special_terms));
        assertEquals(expected, links(confirm.protocolText));
        assertFalse(confirm.syncEnableView.isEnabled());

        confirm.protocolCheckBox.performClick();
        assertTrue(confirm.syncEnableView.isEnabled());
        confirm.syncEnableView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void otherDevicesShowTheDiskProtocolAndSyncNeedsANetwork() {
        NetdiskConfirmActivity confirm = open(null);
        List<String> expected = new ArrayList<>();
        expected.add(app.getString(R.string.netdisk_sync_suffix));
        assertEquals(expected, links(confirm.protocolText));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        confirm.protocolCheckBox.performClick();
        confirm.syncEnableView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.netdisk_connection_error), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void theGuideStaysOpenWithTheErrorWhenTheDiskRefusesTheConsent() {
        new UserServiceRegistrar().register();   // the account the guide shows, as the start binds it
        Intent intent = new Intent(app, NetdiskGuideActivity.class);   // as the device card opens it
        intent.putExtra("client_id", "c1");
        intent.putExtra("device_id", "d1");
        NetdiskGuideActivity guide = Robolectric.buildActivity(NetdiskGuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        guide.syncButton.performClick();
        Intent confirm = shadowOf(guide).getNextStartedActivity();
        shadowOf(guide).receiveResult(confirm, Activity.RESULT_OK, new Intent());   // ticked and synced there

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.netdisk_connection_error), ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
    }
}
