package com.baidu.duer.superapp.core.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util5.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The runtime-permission rules the screens rest on (PermissionUtils.requestPermissionsWithInfo, which the main
 * screen's start and most pages use): a permission with a stated purpose is first explained in a dialog, once; a
 * refusal there ends the request without the system prompt; a permission the system wants a rationale for is handed
 * back for the rationale; what is granted is answered at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionPurposeDialogTest {
    private Application app;
    private Activity page;
    private final List<String> heard = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onDenied(String[] denied, boolean fromPurposeDialog, boolean neverAsk) {
            heard.add("denied " + String.join(",", denied) + " purpose=" + fromPurposeDialog);
        }

        @Override
        public void onGranted(String[] granted) {
            heard.add("granted " + String.join(",", granted));
        }

        @Override
        public void showRationale(String[] rationale) {
            heard.add("rationale " + String.join(",", rationale));
        }
    };

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The executor is one for the process: requests and dialogs that earlier tests' screens left are dropped.
        for (String left : new String[]{"pendingRequests", "dialogByPermission"}) {
            Field field = PermissionRequestExecutor.class.getDeclaredField(left);
            field.setAccessible(true);
            Object held = field.get(PermissionUtils.requestExecutor);
            if (held instanceof Map) ((Map<?, ?>) held).clear(); else ((List<?>) held).clear();
        }
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
        ShadowDialog.reset();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
    }

    private void request(String... permissions) {
        PermissionUtils.requestPermissionsWithInfo(page, permissions, callback, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextPrompt() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && PermissionActivity.class.getName().equals(started.getComponent().getClassName())
                ? started : null;
    }

    @Test
    public void aRefusedPurposeEndsTheRequestAndIsNotAskedAgain() {
        request(Manifest.permission.CAMERA);
        Dialog purpose = ShadowDialog.getLatestDialog();
        assertTrue(purpose.isShowing());
        assertEquals(app.getString(com.baidu.duer.superapp.core.R.string.core_permission_camera_desc_title),
                ((TextView) purpose.findViewById(com.baidu.duer.superapp.commonui.R.id.tv_title)).getText().toString());

        click(purpose, com.baidu.duer.superapp.commonui.R.id.tv_cancel);
        assertEquals(List.of("denied android.permission.CAMERA purpose=true"), heard);
        assertNull(nextPrompt());

        ShadowDialog.reset();
        request(Manifest.permission.CAMERA);       // the purpose was told once: straight to the system prompt
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                nextPrompt().getStringArrayExtra(PermissionActivity.EXTRA_REQUEST_PERMISSIONS));
    }

    @Test
    public void eachPurposeIsToldInTurnThenTheSystemIsAskedForAll() {
        request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(ShadowDialog.getLatestDialog(), com.baidu.duer.superapp.commonui.R.id.tv_confirm);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(com.baidu.duer.superapp.core.R.string.core_permission_record_desc_title),
                ((TextView) second.findViewById(com.baidu.duer.superapp.commonui.R.id.tv_title)).getText().toString());
        assertNull(nextPrompt());

        click(second, com.baidu.duer.superapp.commonui.R.id.tv_confirm);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                nextPrompt().getStringArrayExtra(PermissionActivity.EXTRA_REQUEST_PERMISSIONS));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aRationaleOrAGrantIsAnsweredWithoutAsking() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        request(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        assertEquals(List.of("rationale android.permission.CAMERA,android.permission.READ_CONTACTS"), heard);
        assertNull(ShadowDialog.getLatestDialog());

        heard.clear();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        request(Manifest.permission.RECORD_AUDIO);
        assertEquals(List.of("granted android.permission.RECORD_AUDIO"), heard);
        assertNull(nextPrompt());
        assertFalse(PrefsUtils.getDefaultPref(app, "key_permission_purpose_showed_android.permission.RECORD_AUDIO", false));
    }

    @Test
    public void aPurposeAskedAgainWhileShowingStillAnswersTheFirstRequest() {
        request(Manifest.permission.WRITE_CONTACTS);
        request(Manifest.permission.WRITE_CONTACTS);       // a second caller asks while the first one's dialog shows
        click(ShadowDialog.getLatestDialog(), com.baidu.duer.superapp.commonui.R.id.tv_cancel);
        assertEquals(List.of("denied android.permission.WRITE_CONTACTS purpose=true"), heard);

        // the first request goes on, straight to the system prompt, and hears its result
        Intent opened = nextPrompt();
        assertNotNull("the first request was dropped", opened);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, opened).setup();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        controller.get().onRequestPermissionsResult(PermissionActivity.REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{0});
        controller.pause().stop().destroy();
        assertEquals(List.of("denied android.permission.WRITE_CONTACTS purpose=true", "granted android.permission.WRITE_CONTACTS"), heard);
    }
}
