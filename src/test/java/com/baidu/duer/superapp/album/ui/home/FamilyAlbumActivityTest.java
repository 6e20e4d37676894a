package com.baidu.duer.superapp.album.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;

import message.card.view.MessageCard;

import router.Router;
import router.Router2;

import app.bootstrap.DeviceProviderRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The family album, opened from a message card's album action: the album opens for the device the message names;
 * opened without one it opens for the selected display; with neither it says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumActivityTest {

    @Test
    public void messageCardOpensTheAlbumOfItsDevice() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Router2.getInstance().init(app);                // as the application's start does
        Router.getInstance().init(app);                 // (the test process's application, not an earlier test's)
        MessageCard card = new MessageCard();
        card.messageCardInfo = new MessageCardInfo();
        card.messageCardInfo.actionType = 1113;
        card.messageCardInfo.actionPayload = "{\"client_id\":\"show-client\",\"device_id\":\"cuid-42\"}";
        View action = new View(app);
        action.setId(com.baidu.duer.superapp.message.R.id.action_layout);
        card.onClick(action);

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FamilyAlbumActivity.class.getName(), open.getComponent().getClassName());
        FamilyAlbumActivity album = Robolectric.buildActivity(FamilyAlbumActivity.class, open).setup().get();
        assertFalse(album.isFinishing());
        assertEquals("show-client", album.contextViewModel.getApi().getClientId());
        assertEquals("cuid-42", album.contextViewModel.getApi().getDeviceId());
        assertTrue(album.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FamilyAlbumListFragment);
    }

    @Test
    public void withoutIdsTheSelectedDisplaysAlbumOpens() {
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();       // the device services the screens ask, as the start binds them
        DlpDevice dlp = new DlpDevice();
        dlp.setClientId("show-client");
        dlp.setCuid("cuid-7");
        GeneralDevice display = new GeneralDevice();
        display.setDlpDevice(dlp);
        display.setType("general_show");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(display);
        try {
            FamilyAlbumActivity album = Robolectric.buildActivity(FamilyAlbumActivity.class).setup().get();
            assertFalse(album.isFinishing());
            assertEquals("show-client", album.contextViewModel.getApi().getClientId());
            assertEquals("cuid-7", album.contextViewModel.getApi().getDeviceId());
        } finally {
            DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        }
    }

    @Test
    public void withoutADeviceTheAlbumSaysSoAndCloses() {
        HostApplication.install();
        FamilyAlbumActivity album = Robolectric.buildActivity(FamilyAlbumActivity.class).setup().get();
        assertTrue(album.isFinishing());
        assertNull(album.contextViewModel);
        assertEquals(album.getString(R.string.album_home_list_error_family_tip), ShadowToast.getTextOfLatestToast());
    }
}
