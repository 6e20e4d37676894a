package com.iqiyi.loginui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.smartspeaker.xiaoduspeaker.helper.IqiyiPassportManager;
import com.iqiyi.passportsdk.api.Passport;
import com.iqiyi.passportsdk.request.PRequestHttp;
import com.iqiyi.passportsdk.request.requestbody.PPostPasswdLogin;
import com.iqiyi.passportsdk.request.responsebody.IDoubleCallback;
import com.iqiyi.passportsdk.request.responsebody.IResponseCallback;
import com.iqiyi.passportsdk.request.responsebody.LoginObserver;
import com.iqiyi.passportsdk.request.responsebody.PResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.passport2.ResultCallback2;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.landerel.androidphone.tvgloginlib.TvgLoginApp;
import tv.landerel.androidphone.tvgloginlib.TvgPassportActivity;

/**
 * The video-service account's login screen signs the user in (here to the sign-in SDK's local account): the password
 * way reports success to the login callback the speaker pages set, the screen closes, and the SDK holds the user; the
 * session's auth cookie is still known to the user-info request (a later start's), until a logout ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportSignInTest {
    private final List<String> told = new ArrayList<>();

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private final ResultCallback2 callback = new ResultCallback2() {
        @Override
        public void onResult(String code) {
            told.add(code);
        }

        @Override
        public void onFailed(Throwable throwable) {
            told.add("failed: " + throwable);
        }
    };

    @Test
    public void passwordLoginSignsInUntilLogout() throws Exception {
        HostApplication.install();
        TvgLoginApp.INSTANCE.setLoginCallback(callback);   // as the speaker page's login does
        Activity speakerPage = Robolectric.buildActivity(Activity.class).setup().get();
        IqiyiPassportManager.getInstance().openLoginPage(speakerPage);
        Intent opened = shadowOf(speakerPage).getNextStartedActivity();
        PassportActivity screen = Robolectric.buildActivity(TvgPassportActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View item = find(screen.getWindow().getDecorView(), screen.getString(R.string.p_name_phone_passwd));
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);   // the password way
        shadowOf(Looper.getMainLooper()).idle();

        ((TextView) screen.findViewById(R.id.p_edit_account)).setText("13800000000");
        ((TextView) screen.findViewById(R.id.p_edit_password)).setText("secret");
        screen.findViewById(R.id.p_login_button).performClick();
        await(() -> !told.isEmpty() && Passport.INSTANCE.getUserInfo() != null);

        assertEquals("[A00000]", told.toString());
        assertTrue(screen.isFinishing());
        assertEquals(PRequestHttp.LOCAL_NICKNAME, Passport.INSTANCE.getUserInfo().nickname);
        String cookie = Passport.INSTANCE.loadAuthCookie();
        List<String> answers = new ArrayList<>();
        IResponseCallback<String> userInfo = new IResponseCallback<String>() {
            @Override
            public void onResult(String json) {
                answers.add(json.contains("\"A00000\"") ? "known" : "refused");
            }

            @Override
            public void onFailed(Throwable e) {
                answers.add("failed");
            }
        };
        Passport.INSTANCE.userInfo(cookie, null, userInfo);   // as a later start asks with the stored cookie
        await(() -> answers.size() == 1);

        told.clear();
        TvgLoginApp.INSTANCE.logout(callback);
        await(() -> !told.isEmpty());
        assertEquals("[A00000]", told.toString());
        assertEquals("", Passport.INSTANCE.loadAuthCookie());
        Passport.INSTANCE.userInfo(cookie, null, userInfo);
        await(() -> answers.size() == 2);
        assertEquals("[known, refused]", answers.toString());
    }

    @Test
    public void aLoginAnswerThatIsNoJsonFails() {
        List<String> heard = new ArrayList<>();
        IDoubleCallback<PPostPasswdLogin.PRespBody> login = new IDoubleCallback<PPostPasswdLogin.PRespBody>() {
            @Override
            public void onResult(PResponse<PPostPasswdLogin.PRespBody> response, String json) {
                heard.add("result");
            }

            @Override
            public void onFailed(Throwable e) {
                heard.add("failed");
            }
        };
        for (String body : new String[] {"", "<html>502 Bad Gateway</html>"}) {   // an empty answer, a proxy's page
            new LoginObserver<>(login, PPostPasswdLogin.PRespBody.class).onNext(ResponseBody.create(null, body));
        }
        assertEquals("[failed, failed]", heard.toString());
    }
}
