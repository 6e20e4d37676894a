package tv.landerel.androidphone.tvgloginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.loginui.LoginFragment;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.passport2.ResultCallback2;

/** The video-service login screen, started as LandeRelPassport.login starts it. */
@RunWith(RobolectricTestRunner.class)
public class TvgPassportActivityTest {

    @Test
    public void loginScreenOpensAndNobodyIsSignedIn() {
        final AtomicReference<String> result = new AtomicReference<>();
        TvgLoginApp.INSTANCE.setLoginCallback(new ResultCallback2() {
            @Override
            public void onResult(String r) {
                result.set(r);
            }

            @Override
            public void onFailed(Throwable throwable) {
                result.set("failed");
            }
        });
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TvgPassportActivity.class);
        TvgPassportActivity activity = Robolectric.buildActivity(TvgPassportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TvgLoginApp.INSTANCE.isInitialized());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(com.iqiyi.loginui.R.id.frame_layout_container);
        assertNotNull(shown);
        assertTrue(shown instanceof LoginFragment);
        // No passport server answers here: no cookie, and no login result has been delivered.
        String cookie = TvgLoginApp.INSTANCE.getAuthCookie(activity);
        assertTrue(cookie == null || cookie.isEmpty());
        assertEquals(null, result.get());
    }
}
