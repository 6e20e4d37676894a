package com.baidu.duer.superapp.voiceprint.ui.training;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.voiceprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Voice and face print training, opened from the member's print page with the circle, the user and his profile id:
 * each screen starts on the name step, shown in the screen's container.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingScreensTest {

    private static Intent training(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, screen);
        intent.putExtra("circle_id", 12L);
        intent.putExtra("user_id", 34L);
        intent.putExtra("user_profile_id", "profile-34");
        return intent;
    }

    private static void startsOnTheNameStep(Class<? extends FragmentActivity> screen) {
        HostApplication.install();
        // the name step builds its view model on the application context, which in the app is the application itself
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        FragmentActivity opened = Robolectric.buildActivity(screen, training(screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = opened.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof FaceVoicePrintNameChangeFragment);
        assertTrue(shown.isAdded());
    }

    @Test
    public void voicePrintTrainingStartsOnTheNameStep() {
        startsOnTheNameStep(VoicePrintTrainingActivity.class);
    }

    @Test
    public void facePrintTrainingStartsOnTheNameStep() {
        startsOnTheNameStep(FacePrintTrainingActivity.class);
    }

    private static void backWithoutACircleCloses(Class<? extends FragmentActivity> screen) {
        HostApplication.install();
        // opened without a circle id: the screen sets up no training and stays empty
        FragmentActivity opened = Robolectric.buildActivity(screen).setup().get();
        opened.onBackPressed();
        assertTrue(opened.isFinishing());
    }

    @Test
    public void voicePrintTrainingWithoutACircleClosesOnBack() {
        backWithoutACircleCloses(VoicePrintTrainingActivity.class);
    }

    @Test
    public void facePrintTrainingWithoutACircleClosesOnBack() {
        backWithoutACircleCloses(FacePrintTrainingActivity.class);
    }
}
