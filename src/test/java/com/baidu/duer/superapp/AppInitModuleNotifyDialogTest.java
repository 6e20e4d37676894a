package com.baidu.duer.superapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.model.DlpMessageModel;

import java.util.ArrayList;
import java.util.List;

import router.UrlRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The application's start module listens for a device's "dlp.show_dialog / Dialog" message (AppInitModule.onCreate):
 * the message's title, text and button labels show in a dialog over the top screen, and each button opens the link
 * the message gives it; a message of another name shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitModuleNotifyDialogTest {
    private Application app;
    private AppInitModule module;
    private final List<String> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ShadowDialog.reset();
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());   // as Skeleton.init does
        module = new AppInitModule();
        module.onCreate(app);
        UrlRouter.getInstance().register("notifyDialogTestPage", (page, host, params) -> opened.add(params.get("from")));
    }

    @After
    public void tearDown() {
        DlpClientManager.getInstance().removeMultiDeviceReadListener(module.readListener);
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        ActivityLifecycleManager.getInstance().clearStack();
    }

    private void receive(String name, String payload) {
        String json = "{\"header\":{\"namespace\":\"dlp.show_dialog\",\"name\":\"" + name + "\"},\"payload\":" + payload + "}";
        DlpMessageModel model = new DlpMessageModel("sn-1", "client-1", null, null, DlpClientManager.getInstance().parse(json));
        DlpClientManager.getInstance().fireMultiDeviceOuterReceiveMessage(model);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theDevicesDialogShowsAndItsButtonOpensTheGivenLink() {
        Robolectric.buildActivity(Activity.class).setup();
        receive("Dialog", "{\"title\":\"Update\",\"content\":\"A new version is ready\","
                + "\"positive\":{\"text\":\"Go\",\"action\":\"xiaoduapp://open_local_page?page=notifyDialogTestPage&from=go\"},"
                + "\"negative\":{\"text\":\"\",\"action\":\"xiaoduapp://open_local_page?page=notifyDialogTestPage&from=later\"}}");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update", text(dialog, com.baidu.duer.superapp.commonui.R.id.tv_title));
        assertEquals("A new version is ready", text(dialog, com.baidu.duer.superapp.commonui.R.id.tv_content));
        assertEquals("Go", text(dialog, com.baidu.duer.superapp.commonui.R.id.tv_confirm));
        assertEquals(app.getString(R.string.app_dlp_notify_dialog_cancel),           // an empty label keeps the app's own
                text(dialog, com.baidu.duer.superapp.commonui.R.id.tv_cancel));

        dialog.findViewById(com.baidu.duer.superapp.commonui.R.id.tv_cancel).performClick();
        assertEquals(List.of("later"), opened);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMessageOfAnotherNameShowsNothing() {
        Robolectric.buildActivity(Activity.class).setup();
        receive("Toast", "{\"title\":\"Update\",\"content\":\"A new version is ready\"}");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
