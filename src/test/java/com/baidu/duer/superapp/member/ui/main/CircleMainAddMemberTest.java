package com.baidu.duer.superapp.member.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.member.R;
import com.baidu.duer.superapp.member.data.Circle;
import com.baidu.duer.superapp.member.data.CircleDatabase;
import com.baidu.duer.superapp.member.data.DIDPConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The family circle opened to add a member (the add-member task's link): the add sheet shows the stored circle's
 * name and offers a member without a phone, as its voice print setting allows.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMainAddMemberTest {

    @Test
    public void theAddSheetShowsTheCircleOnceItIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        CircleDatabase db = CircleDatabase.Companion.getInstance(app);
        Thread writer = new Thread(() -> {
            Circle circle = new Circle(5L);
            circle.setNickname("Home");
            circle.setNumber("80012345");
            db.circleDao().insertOrIgnore(circle);
            DIDPConfig config = new DIDPConfig(5L);
            config.setVoicePrint(true);
            db.didpConfigDao().insertOrUpdate(config);
        });
        writer.start();
        writer.join();

        Intent intent = new Intent(app, CircleMainActivity.class).putExtra("circle_id", 5L).putExtra("show_member", true);
        CircleMainActivity page = Robolectric.buildActivity(CircleMainActivity.class, intent).setup().get();
        DialogFragment sheet = null;
        for (int wait = 0; wait < 100 && sheet == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("add");
        }
        assertNotNull("no add sheet", sheet);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = sheet.getDialog();
        assertEquals("Home", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.create_virtual).getVisibility());
    }
}
