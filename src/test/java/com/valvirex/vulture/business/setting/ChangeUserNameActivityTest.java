package com.valvirex.vulture.business.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.CallServiceHost;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Video calls, changing the user's own name (opened from the user's profile): the current name is shown; a name
 * with symbols is refused, and a good one is sent to the call service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserNameActivityTest {
    private final List<String> sent = new ArrayList<>();
    private CallServiceHost callService;

    @After
    public void tearDown() throws Exception {
        callService.close();
    }

    @Test
    public void showsTheNameAndSendsAGoodOne() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        UserProfile me = new UserProfile();
        me.setDisplayName("Mum");
        callService = new CallServiceHost(app, (proxy, method, args) -> {
            if (method.getName().equals("getLoginUser")) {
                return me;
            }
            if (method.getName().equals("updateDisplayName")) {
                sent.add((String) args[0]);
            }
            return null;
        });

        ChangeUserNameActivity page = Robolectric.buildActivity(ChangeUserNameActivity.class,
                new Intent(app, ChangeUserNameActivity.class)).setup().get();   // as UserProfileActivity opens it
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = page.findViewById(R.id.input_text);
        assertEquals("Mum", input.getText().toString());

        input.setText("Mum 2");
        page.findViewById(R.id.navigation_bar_right_item).performClick();   // the title bar's save
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.check_exist_illegal_char_toast),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());   // the call screens' own toast view
        assertEquals(new ArrayList<String>(), sent);

        input.setText("Mother");
        page.findViewById(R.id.navigation_bar_right_item).performClick();
        assertEquals(List.of("Mother"), sent);
    }
}
