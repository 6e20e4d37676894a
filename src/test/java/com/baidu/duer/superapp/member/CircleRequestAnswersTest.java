package com.baidu.duer.superapp.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.member.api.AuthorityRuleParam;
import com.baidu.duer.superapp.member.data.CircleUserJoin;
import com.baidu.duer.superapp.member.data.User;
import com.baidu.duer.superapp.member.data.UserMember;
import com.baidu.duer.superapp.member.ui.message.CircleJoinMessageActivity;
import com.baidu.duer.superapp.member.viewmodel.detail.CircleMusicPreferViewModel;
import com.baidu.duer.superapp.member.viewmodel.edit.CircleAuthSettingViewModel;
import com.baidu.duer.superapp.service.member.MemberAuthType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import app.request.NetworkConstants;

/**
 * The family circle's requests and what their answers do: a join request is accepted even before its circle has
 * loaded; a music choice the server refuses is not taken as saved; a refused change of a member's rights puts each
 * right back as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleRequestAnswersTest {
    private HttpServer server;
    private final StringBuffer asked = new StringBuffer();
    /** The payload the gateway answers every request with. */
    private volatile String payload = "{\"status\":0}";
    private Application app;

    @Before
    public void setUp() throws Exception {
        HostApplication.install();
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            asked.append(body.toString(StandardCharsets.UTF_8)).append('\n');
            byte[] answer = ("{\"status\":0,\"data\":{\"resources\":[{\"payload\":"
                    + "\"" + payload.replace("\"", "\\\"") + "\"}]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.gateway = "http://127.0.0.1:" + server.getAddress().getPort() + "/appserver/gateway/app/v1";
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.gateway = NetworkConstants.DEFAULT_GATEWAY;
        NetworkConstants.refresh();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aJoinRequestIsAcceptedBeforeItsCircleHasLoaded() throws Exception {
        payload = "{\"msgStatus\":0}";   // the request still waits for an answer
        Intent intent = new Intent(app, CircleJoinMessageActivity.class)
                .putExtra("join_member_msg_id", "msg-1").putExtra("circle_id", 77L).putExtra("user_name", "Tom");
        CircleJoinMessageActivity page = Robolectric.buildActivity(CircleJoinMessageActivity.class, intent).setup().get();
        View accept = page.findViewById(R.id.accept);
        for (int wait = 0; wait < 100 && accept.getVisibility() != View.VISIBLE; wait++) {
            idle();
        }
        assertEquals(View.VISIBLE, accept.getVisibility());

        accept.performClick();   // circle 77 is not stored here, so it never loads
        for (int wait = 0; wait < 100 && !asked.toString().contains("connectOrJoinCircleAccept"); wait++) {
            idle();
        }
        assertTrue(asked.toString(), asked.toString().contains("connectOrJoinCircleAccept"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMusicChoiceTheServerRefusesIsNotSaved() throws Exception {
        payload = "{\"status\":1}";
        CircleMusicPreferViewModel model = new CircleMusicPreferViewModel(app, 5L, true, 1001L, null, null, null, null);

        model.updateMusicPrefer(Collections.singletonList("rock"), null, null);
        for (int wait = 0; wait < 100 && model.isSaveSuccess().getValue() == null; wait++) {
            idle();
        }
        assertEquals(Boolean.FALSE, model.isSaveSuccess().getValue());
    }

    @Test
    public void aRefusedRightsChangePutsEachRightBack() throws Exception {
        payload = "{\"status\":1}";
        CircleUserJoin join = new CircleUserJoin(5L, "u-7");
        join.setPrivacyAuth(false);
        join.setWelvoNoAuth(false);
        join.setSmartCaptureAuth(true);
        User user = new User("u-7");
        user.setUserId(7L);
        CircleAuthSettingViewModel model = new CircleAuthSettingViewModel(5L, MemberAuthType.HOME_SEE);

        // home-see and drop-in asked for, as the phone invite sheet asks for them
        model.updateAuths(new UserMember(user, join), Arrays.asList(
                new AuthorityRuleParam(MemberAuthType.HOME_SEE.getAlias(), true),
                new AuthorityRuleParam(MemberAuthType.DROP_IN.getAlias(), true)));
        for (int wait = 0; wait < 100 && !Boolean.FALSE.equals(join.getDropInAuth()); wait++) {
            idle();
        }
        assertEquals(Boolean.FALSE, join.getDropInAuth());
        assertEquals(Boolean.FALSE, join.getWelvoNoAuth());
        assertEquals(Boolean.TRUE, join.getSmartCaptureAuth());
    }
}
