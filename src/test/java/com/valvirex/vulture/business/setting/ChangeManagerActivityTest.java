package com.valvirex.vulture.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video calls, handing a display's management to another circle member (opened from the display's settings): the
 * members of the display's circle are listed; picking one asks to confirm with that member's name, and confirming
 * sends the change for that display and member. A display without a circle closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeManagerActivityTest {
    private final List<String> sent = new ArrayList<>();
    private Application app;
    private CallServiceHost callService;

    private static UserNemoCircle member(long id, String name) {
        UserProfile user = new UserProfile();
        user.setId(id);
        user.setDisplayName(name);
        UserNemoCircle member = new UserNemoCircle();
        member.setUser(user);
        return member;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        NemoCircle circle = new NemoCircle();
        circle.setUsers(Arrays.asList(member(21, "Dad"), member(22, "Grandma")));
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            switch (method.getName()) {
                case "queryNemoCircleByDeviceId": return (Long) args[0] == 9 ? circle : null;
                case "changeManager":
                    sent.add(Arrays.toString(args));
                    return null;
                default: return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    /** As NemoSettingActivity opens it for a display. */
    private ChangeManagerActivity open(long displayId) {
        ChangeManagerActivity page = Robolectric.buildActivity(ChangeManagerActivity.class,
                new Intent(app, ChangeManagerActivity.class).putExtra("ep_id", displayId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void pickingAMemberAndConfirmingHandsOverTheDisplay() {
        ChangeManagerActivity page = open(9);
        ListView members = page.findViewById(R.id.members_list);
        assertEquals(2, members.getAdapter().getCount());
        TextView second = members.getAdapter().getView(1, null, members).findViewById(R.id.name);
        assertEquals("Grandma", second.getText().toString());

        members.performItemClick(null, 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.change_manager_prompt, "Grandma"), ((CustomAlertDialog) confirm).getContent());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // cancel
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), sent);

        members.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // sure
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("[9, 22]"), sent);
    }

    @Test
    public void aDisplayWithoutACircleCloses() {
        assertTrue(open(5).isFinishing());
    }
}
