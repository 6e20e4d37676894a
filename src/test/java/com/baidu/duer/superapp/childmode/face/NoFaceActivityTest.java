package com.baidu.duer.superapp.childmode.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.core.HostApplication;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Child mode faces: when no face is found in the chosen photo, the "no face" notice opens over the add-face page;
 * confirming it goes back to the add-face page, which drops the earlier photo and asks for a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class NoFaceActivityTest {

    @Test
    public void confirmingGoesBackForANewPhoto() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        AddFaceActivity addFace = Robolectric.buildActivity(AddFaceActivity.class,
                new Intent(app, AddFaceActivity.class).putExtra("clientId", "client-1").putExtra("deviceId", "device-1"))
                .setup().get();

        // an earlier photo with a face is shown (as the preview leaves the page), then a new photo holds none:
        // AddFaceActivity.showFacePreview opens the notice
        addFace.avatarShadow.setVisibility(View.INVISIBLE);
        addFace.avatarTips.setText(R.string.childmode_face_change);
        addFace.startActivityForResult(new Intent(addFace, NoFaceActivity.class), AddFaceActivity.REQUEST_NO_FACE);
        Intent notice = shadowOf(addFace).getNextStartedActivityForResult().intent;
        NoFaceActivity noFace = Robolectric.buildActivity(NoFaceActivity.class, notice).setup().get();
        assertEquals("添加人脸", ((TextView) noFace.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_title))
                .getText().toString());
        noFace.confirmButton.performClick();
        assertTrue(noFace.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(noFace).getResultCode());

        shadowOf(addFace).receiveResult(notice, shadowOf(noFace).getResultCode(), shadowOf(noFace).getResultIntent());
        assertEquals(app.getString(R.string.childmode_face_upload_avatar), addFace.avatarTips.getText().toString());
        assertEquals(View.VISIBLE, addFace.avatarShadow.getVisibility());
    }
}
