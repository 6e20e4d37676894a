package com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The QQ Music login of the speaker pages: QQ Music comes back through this callback screen, which hands its answer to
 * the waiting login helper and closes. A passed identity check goes on to QQ Music's login, naming the app's callback;
 * a login the user did not finish is reported cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class QQMusicCallbackActivityTest {

    private static QQMusicCallbackActivity callBack(String link) {
        return Robolectric.buildActivity(QQMusicCallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
    }

    @Test
    public void qqMusicsAnswerReachesTheLoginHelper() throws Exception {
        HostApplication.install();
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());   // the app (its package name picks the callback scheme)
        Activity speakerPage = Robolectric.buildActivity(Activity.class).setup().get();
        List<LoginInfo> results = new ArrayList<>();
        // as SpeakerManager.loginQqMusic starts the login (QQ Music's API service binds, the helper waits)
        QQMusicLoginHelper helper = new QQMusicLoginHelper(speakerPage, null, results::add);
        shadowOf(Looper.getMainLooper()).idle();

        QQMusicCallbackActivity screen = callBack("qqmusicauth://callback?cmd=verify&ret=0");
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent login = shadowOf(speakerPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, login.getAction());
        String link = URLDecoder.decode(login.getData().toString(), "UTF-8");
        assertTrue(link, link.startsWith("qqmusic://qq.com/other/aidl?p="));
        assertTrue(link, link.contains("\"cmd\":\"login\"") && link.contains("\"callbackurl\":\"qqmusicauth://\""));
        assertTrue(results.isEmpty());

        callBack("qqmusicauth://callback?qmlogin=0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(LoginInfo.STATUS_CANCEL, results.get(0).getStatus());
        helper.release();
        HostApplication.install();
    }
}
