package com.valvirex.vulture.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.obvovik.call.R;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RestMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import api.IServiceAIDL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video-call login's answers as the call service sends them to LoginHelper (4080 login, 1006 kicked out): the
 * server's failure codes reach the listeners with their own code and message (an unknown one as -1 with the
 * connection message), an expired-token answer (410) is dropped, a success ends the need to log in again and a
 * kick-out brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperResultsTest {
    private final List<String> heard = new ArrayList<>();
    private final LoginHelper.LoginListener listener = new LoginHelper.LoginListener() {
        @Override
        public void onLoginSuccess(LoginResponse loginResponse) {
            heard.add("success");
        }

        @Override
        public void onLoginFail(int errorCode, String msg) {
            heard.add("fail " + errorCode + " " + msg);
        }

        @Override
        public void onKickOut(int errorCode, String msg) {
            heard.add("kicked " + errorCode + " " + msg);
        }
    };
    private Application app;
    private Messenger callbacks;
    private Object lastErrorCode;

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The call application's context and the call service as LoginHelper is bound to it at the service's start. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        lastErrorCode = field(LoginHelper.class, "lastErrorCode").get(null);
        field(CallApplication.class, "context").set(CallApplication.INSTANCE, app);
        IServiceAIDL service = (IServiceAIDL) Proxy.newProxyInstance(IServiceAIDL.class.getClassLoader(),
                new Class<?>[]{IServiceAIDL.class}, (proxy, method, args) -> {
                    if (method.getName().equals("registerCallback")) {
                        callbacks = (Messenger) args[0];
                    }
                    return null;
                });
        LoginHelper.bindService(service);
        LoginHelper.addLoginListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        LoginHelper.removeLoginListener(listener);
        field(LoginHelper.class, "lastErrorCode").set(null, lastErrorCode);
        field(LoginHelper.class, "service").set(null, null);
        field(CallApplication.class, "context").set(CallApplication.INSTANCE, null);
    }

    private void answer(int what, int arg1, int arg2, Object obj) throws RemoteException {
        Message message = Message.obtain(null, what, arg1, arg2, obj);
        callbacks.send(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RestMessage error(int code) {
        RestMessage message = new RestMessage();
        message.setErrorCode(code);
        return message;
    }

    @Test
    public void failuresReachTheListenersWithTheirCodeAndMessage() throws Exception {
        answer(4080, 400, 0, error(2001));
        answer(4080, 400, 0, error(4103));
        answer(4080, 400, 0, error(9999));

        assertEquals(List.of(
                "fail 2001 " + app.getString(R.string.login_failure_accound_pwd_no_match),
                "fail 4103 " + app.getString(R.string.login_failure_4103),
                "fail -1 " + app.getString(R.string.http_connect_failure_exception)), heard);
        assertTrue(LoginHelper.needReLogin());
    }

    @Test
    public void expiredTokenIsDroppedSuccessEndsReLoginAndAKickOutBringsItBack() throws Exception {
        answer(4080, 410, 0, new LoginResponse());
        assertEquals(List.of(), heard);

        answer(4080, 200, 0, new LoginResponse());
        assertEquals(List.of("success"), heard);
        assertFalse(LoginHelper.needReLogin());

        answer(1006, R.string.login_failure_4104, LoginHelper.LoginListener.KICK_OUT_CODE_LOGIN_AT_OTHER, null);
        assertEquals("kicked 4001 " + app.getString(R.string.login_failure_4104), heard.get(1));
        assertTrue(LoginHelper.needReLogin());
    }
}
