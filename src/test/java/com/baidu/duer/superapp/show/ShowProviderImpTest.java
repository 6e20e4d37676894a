package com.baidu.duer.superapp.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.BaseWebFragment;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.device.ui.ThirdPartyDeviceSettingActivity;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.member.data.Circle;
import com.baidu.duer.superapp.member.data.CircleDatabase;
import com.baidu.duer.superapp.member.data.CircleUserJoin;
import com.baidu.duer.superapp.member.data.User;
import com.baidu.duer.superapp.member.data.UserMember;
import com.baidu.duer.superapp.member.viewmodel.detail.CircleUserInfoViewModel;
import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.baidu.duer.superapp.rtc.ui.ongoing.CallViewController;
import com.baidu.duer.superapp.service.user.AppLoginResponse;
import com.baidu.duer.superapp.service.user.AppLoginUserInfo;
import com.baidu.duer.superapp.show.dlp.VolumePayload;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.obvovik.open.call.RtcCallService;
import com.sun.net.httpserver.HttpServer;
import com.valvirex.vulture.CallServiceHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.ShowServiceRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.request.NetworkConstants;
import app.util5.PrefsUtils;

/**
 * The show service's jobs, each from its first caller: the call toolbar's far-end volume goes over the call's
 * volume session to the far end; the third-party device settings' unbind button sends the unbind request and
 * closes the page; the home-watch help page's log upload goes to the call app's feedback upload; a member's new
 * name reaches the call login's cached user.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowProviderImpTest {
    private Application app;
    private HttpServer server;
    private final StringBuffer asked = new StringBuffer();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new ShowServiceRegistrar().register();   // as the show module's start binds it
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            asked.append(exchange.getRequestURI().getPath()).append(' ')
                    .append(body.toString(StandardCharsets.UTF_8)).append('\n');
            byte[] answer = "{\"status\":0,\"data\":{\"resources\":[{\"payload\":\"{\\\"status\\\":0}\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        NetworkConstants.host = "http://127.0.0.1:" + server.getAddress().getPort();
        NetworkConstants.gateway = NetworkConstants.host + "/appserver/gateway/app/v1";
        NetworkConstants.refresh();
    }

    @After
    public void tearDown() {
        server.stop(0);
        NetworkConstants.host = NetworkConstants.DEFAULT_HOST;
        NetworkConstants.gateway = NetworkConstants.DEFAULT_GATEWAY;
        NetworkConstants.refresh();
        DlpClientManager.getInstance().setSender(null);
        PrefsUtils.removeDefaultPref(app, "RTC_APP_LOGIN_RESPONSE");
    }

    /** The call login's answer, where RtcLoginHelper keeps it. */
    private void loggedInToCalls(long dumiId, String name) {
        AppLoginUserInfo user = new AppLoginUserInfo();
        user.setDumiId(dumiId);
        user.setNickName(name);
        AppLoginResponse.Data data = new AppLoginResponse.Data();
        data.setUid("me-call-url");
        data.setUserInfo(user);
        AppLoginResponse login = new AppLoginResponse();
        login.setData(data);
        PrefsUtils.putDefaultPref(app, "RTC_APP_LOGIN_RESPONSE", JSON.toJSONString(login));
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 100 && !done.getAsBoolean(); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    @Test
    public void theFarEndVolumeGoesOverTheCallsVolumeSession() {
        loggedInToCalls(1, "我");
        List<ToServer> sent = new ArrayList<>();
        List<String> to = new ArrayList<>();
        DlpClientManager.getInstance().setSender((toServer, remoteId) -> to.add(remoteId) && sent.add(toServer));
        RtcWrapper.instance.callManager.setRtcCallService((RtcCallService) Proxy.newProxyInstance(
                RtcCallService.class.getClassLoader(), new Class<?>[]{RtcCallService.class}, (proxy, method, args) -> null));
        FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
        RelativeLayout content = new RelativeLayout(page);
        page.setContentView(content);
        CallViewController controller = new CallViewController(page, content, null, null, null, null);
        try {
            Bundle data = new Bundle();                   // the toolbar's volume bar moved to 37%
            data.putFloat("volume", 0.37f);
            data.putString("remoteCallUrl", "peer-call-url");
            controller.onUserAction(205, data);
        } finally {
            controller.onDestroy();
        }

        assertEquals("p2pforward", sent.get(0).getHeader().getName());   // the session registers first
        ToServer volume = sent.get(sent.size() - 1);
        assertEquals("volume", volume.getHeader().getName());
        assertEquals("peer-call-url", to.get(to.size() - 1));
        assertEquals(0.37f, ((VolumePayload) volume.getPayload()).getData().getVolume(), 0.001f);
    }

    @Test
    public void theThirdPartyDeviceUnbindButtonSendsTheUnbindAndCloses() throws Exception {
        DlpDevice link = new DlpDevice();
        link.setClientId("third-client");
        link.setCuid("third-sn");
        GeneralDevice device = new GeneralDevice();
        device.setDlpDevice(link);
        new UserServiceRegistrar().register();          // the account and device services, as the application's
        new DeviceProviderRegistrar().initialize();     // start binds them
        DeviceConnectionManager.getInstance().setSelectedDevice(device, false);
        try {
            ThirdPartyDeviceSettingActivity page =
                    Robolectric.buildActivity(ThirdPartyDeviceSettingActivity.class).setup().get();
            page.findViewById(com.baidu.duer.superapp.device.R.id.tv_unbind_device).performClick();

            assertTrue(asked.toString(), await(page::isFinishing));
            String unbind = asked.toString();
            assertTrue(unbind, unbind.contains("/saiya/device/unbindDevice") && unbind.contains("third-client")
                    && unbind.contains("third-sn") && unbind.contains("third_party_device_setting"));
        } finally {
            DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
        }
    }

    @Test
    public void theHelpPagesLogUploadGoesToTheCallApp() throws Exception {
        List<String> feedback = new ArrayList<>();
        CallServiceHost callApp = new CallServiceHost(app, (proxy, method, args) -> {
            if (method.getName().equals("sendFeedback")) {
                feedback.add((String) args[0]);
            }
            return null;
        });
        try {
            new BaseWebFragment().uploadAppLog("{\"source\":\"home_see_see_help_h5\"}");
        } finally {
            callApp.close();
        }
        assertEquals(Collections.singletonList("Android_feedback_3.8.0_home_see_see_help_h5"), feedback);
    }

    @Test
    public void aMembersNewNameReachesTheCallLoginsUser() throws Exception {
        loggedInToCalls(77, "旧名字");
        CircleDatabase db = CircleDatabase.Companion.getInstance(app);
        User me = new User("member-77");
        me.setDumiId(77);
        me.setUserId(9);
        me.setDisplayName("旧名字");
        db.circleDao().insertOrUpdate(Collections.singletonList(new Circle(5)));
        db.userDao().insertOrUpdate(Collections.singletonList(me));
        db.circleUserJoinDao().insertOrUpdate(Collections.singletonList(new CircleUserJoin(5, "member-77")));
        CircleUserInfoViewModel member = new CircleUserInfoViewModel(5, 9, null);   // the member's detail page
        Observer<UserMember> shown = value -> { };
        member.getUserMember().observeForever(shown);
        try {
            assertTrue(await(() -> member.getUserMember().getValue() != null));
            member.updateName("新名字");

            assertTrue(asked.toString(), await(() -> "新名字".equals(RtcLoginHelper.getCachedUserInfo().getNickName())));
            assertTrue(asked.toString().contains("changeUserProfile"));
        } finally {
            member.getUserMember().removeObserver(shown);
        }
    }
}
