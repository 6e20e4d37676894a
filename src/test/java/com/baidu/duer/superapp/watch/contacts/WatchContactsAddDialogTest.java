package com.baidu.duer.superapp.watch.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.watch.contacts.add.WatchCreateContactActivity;

import app.util5.ResourceUtils;

import router.Router2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.request.NetworkConstants;

/**
 * Kids watch contacts: the add dialog's "new contact" opens the new-contact screen for a contact by phone number;
 * it starts with nothing set and saving off, and the name and number the edit screens hand back are shown and
 * let it save; a contact the server refuses is reported and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchContactsAddDialogTest {
    private HttpServer server;
    private volatile String asked;

    @Before
    public void setUp() throws Exception {
        // the app server, here a local one that refuses the new contact
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked = exchange.getRequestURI().getPath();
            byte[] answer = "{\"status\":1,\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.refresh();
    }

    @Test
    public void newContactFromTheAddDialogTakesTheEditedNameAndPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        Router2.getInstance().init(app);                // as the application's start does
        ResourceUtils.init(app);
        WatchContactsActivity contacts = Robolectric.buildActivity(WatchContactsActivity.class).setup().get();

        contacts.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) contacts.getSupportFragmentManager().findFragmentByTag("add");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.add_contact_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WatchCreateContactActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));

        WatchCreateContactActivity screen = Robolectric.buildActivity(WatchCreateContactActivity.class, open).setup().get();
        SettingSecondaryItemView name = screen.findViewById(R.id.name);
        SettingSecondaryItemView phone = screen.findViewById(R.id.phone);
        View save = screen.findViewById(R.id.save);
        String unset = screen.getString(R.string.watch_contacts_create_unknown);
        assertEquals(unset, name.getContent().toString());
        assertEquals(unset, phone.getContent().toString());
        assertFalse(save.isEnabled());

        name.performClick();
        ShadowActivity.IntentForResult editName = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(editName.intent, Activity.RESULT_OK, new Intent().putExtra("contact_name", "Grandma"));
        phone.performClick();
        ShadowActivity.IntentForResult editPhone = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(editPhone.intent, Activity.RESULT_OK, new Intent().putExtra("contact_phone", "13800000000"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Grandma", name.getContent().toString());
        assertEquals("13800000000", phone.getContent().toString());
        assertTrue(save.isEnabled());

        save.performClick();
        for (int wait = 0; wait < 100 && ShadowToast.getTextOfLatestToast() == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/videocall/botuser/duercontact/addcontact", asked);
        assertEquals(screen.getString(R.string.watch_contacts_add_status_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
