package com.baidu.smartspeaker.xiaoduspeaker.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.BaseWebFragment;
import com.baidu.duer.superapp.core.HostApplication;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.request.requestbody.PPostPasswdLogin;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bootstrap.SpeakerProviderRegistrar;
import jsbridge.JsCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page's video-account calls (BaseWebFragment's bridge) reach the account service the speaker module binds: a
 * signed-in passport answers logged in with its auth cookie, a device bind (the video service's device server)
 * answers failed, and unbinding the account signs the passport out.
 */
@RunWith(RobolectricTestRunner.class)
public class IqiyiLoginProviderImplTest {
    private final List<JSONObject> answers = new ArrayList<>();
    private final JsCallback page = data -> answers.add((JSONObject) data);

    @After
    public void tearDown() {
        Passport.INSTANCE.setUserInfo(null);   // a logout keeps the passport's user: the next tests start without one
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private JSONObject answer(Runnable call) {
        answers.clear();
        call.run();
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void webPageReadsAndUnbindsTheVideoAccount() throws Exception {
        HostApplication.install();
        new SpeakerProviderRegistrar().initialize();   // as SpeakerModule does
        BaseWebFragment web = new BaseWebFragment();
        assertEquals(0, answer(() -> web.isIqiyiLogined(page)).getInt("status"));

        // the login page's password way, as the passport's login screen sends it
        Passport.INSTANCE.passwdLogin(new PPostPasswdLogin.PReqBody("13800000000", "secret", "86", ""),
                new IDoubleCallback<PPostPasswdLogin.PRespBody>() {
                    @Override
                    public void onResult(PResponse<PPostPasswdLogin.PRespBody> response, String json) {
                    }

                    @Override
                    public void onFailed(Throwable e) {
                    }
                });
        await(() -> !TextUtils.isEmpty(Passport.INSTANCE.loadAuthCookie()));
        assertTrue(answer(() -> web.isIqiyiLogined(page)).getBoolean("isLogined"));
        JSONObject token = answer(() -> web.getIqiyiCompatibleToken(page));
        assertEquals(0, token.getInt("status"));
        assertEquals(Passport.INSTANCE.getEncryptAuthCookie(), token.getJSONObject("data").getString("authCookie"));
        assertFalse(token.getJSONObject("data").getString("authCookie").isEmpty());
        assertEquals(IqiyiLoginProviderImpl.STATUS_FAILED, answer(() -> web.bindIqiyiDeviceInfo(
                "{\"deviceId\":\"sn-1\",\"deviceName\":\"客厅\"}", page)).getInt("status"));

        web.unbindAccount("{\"type\":0}", page);
        await(() -> TextUtils.isEmpty(Passport.INSTANCE.loadAuthCookie()));
        assertFalse(answer(() -> web.isIqiyiLogined(page)).getBoolean("isLogined"));
    }
}
