package app.call2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The no-network toast shows while the device is offline. */
@RunWith(RobolectricTestRunner.class)
public class CallErrorToastTest {

    @Test
    public void noNetworkToastShowsOffline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CallErrorToast.showNoNetworkToast(app);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
