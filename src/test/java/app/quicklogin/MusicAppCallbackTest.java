package app.quicklogin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.qplay.activity.TMECallbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the music apps' answers to a quick login, as the system hands them to the TME callback screen: Kugou's
 * "quit" cancels the waiting login, a Kugou answer without its parameters fails it ("no token"), and QQ Music's
 * refused caller check fails it; the path names the app and the app decides what its answer means.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicAppCallbackTest {
    private final List<int[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        HostApplication.install();
        Application app = RuntimeEnvironment.getApplication();
        // as TmeAppTmeAuthorizer starts Kugou's quick login (no Kugou here: it answers -5 at once)
        QuickLoginManager.getInstance().startQuickLogin(app, TMECallbackActivity.URL_KGMUSIC,
                (code, uid, token, expire, requestCode, description) -> results.add(new int[]{code, requestCode}));
        results.clear();
    }

    @After
    public void tearDown() {
        QuickLoginManager.instance = null;
    }

    private static void answer(String url, Intent extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtras(extras);
        Robolectric.buildActivity(TMECallbackActivity.class, intent).create();
    }

    @Test
    public void kugouQuitCancelsTheLogin() {
        answer(TMECallbackActivity.URL_KGMUSIC, new Intent().putExtra(UriLoginHandler.QUIT_KEY, true));
        assertEquals(1, results.size());
        assertEquals(-2, results.get(0)[0]);
    }

    @Test
    public void kugouAnswerWithoutParametersFailsTheLogin() {
        answer(TMECallbackActivity.URL_KGMUSIC, new Intent());
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0)[0]);
        assertEquals(-2, results.get(0)[1]);
    }

    @Test
    public void qqMusicRefusingTheCallerFailsTheLogin() {
        answer(TMECallbackActivity.URL_QQMUSIC + "?cmd=verify&ret=3", new Intent());
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0)[0]);
        assertEquals(-2, results.get(0)[1]);
    }
}
