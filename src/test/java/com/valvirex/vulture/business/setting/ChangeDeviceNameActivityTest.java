package com.valvirex.vulture.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.CallServiceHost;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Video calls, renaming a display (opened from the display's page with its current name): the name is shown for
 * editing; a name with digits or symbols, an empty one and one over 20 characters are each refused with their own
 * message before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeDeviceNameActivityTest {
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    private static String refusalOf(ChangeDeviceNameActivity page, EditText input, String name) {
        input.setText(name);
        page.findViewById(R.id.navigation_bar_right_item).performClick();   // the title bar's save
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheNameAndRefusesBadOnes() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        callService = new CallServiceHost(app, (proxy, method, args) -> null);   // the call service the screen binds

        UserDevice display = new UserDevice();
        display.setId(9);
        display.setDisplayName("Living room");
        Intent intent = new Intent(app, ChangeDeviceNameActivity.class)   // as OperationDetailActivitySpeaker opens it
                .putExtra("intent-nemo-name", "Living room").putExtra("intent-user-device", (Parcelable) display);
        ChangeDeviceNameActivity page = Robolectric.buildActivity(ChangeDeviceNameActivity.class, intent).setup().get();
        EditText input = page.findViewById(R.id.input_text);
        assertEquals("Living room", input.getText().toString());

        assertEquals(app.getString(R.string.check_exist_illegal_char_toast), refusalOf(page, input, "Room 2"));
        assertEquals(app.getString(R.string.prompt_apply_for_new_nemo_name), refusalOf(page, input, ""));
        assertEquals(app.getString(R.string.prompt_apply_for_nemo_name_length_limit),
                refusalOf(page, input, "abcdefghijklmnopqrstu"));
        assertFalse(page.isFinishing());
    }
}
