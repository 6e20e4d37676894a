package com.baidu.duer.superapp.qplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.qplay.activity.TmeDialogActivity;
import com.baidu.duer.superapp.qplay.bean.AlraViaConfig;
import com.baidu.duer.superapp.qplay.bean.TmeItemUiInfo;
import com.baidu.duer.superapp.qplay.bean.TmePlatformSpUiInfo;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.DeviceProviderRegistrar;
import router.RouterRestart;
import router.UrlRouter;

/**
 * The Kugou login link of a push, message card or top pop-up ("kugouPhoneLogin") opens the music app's login
 * overlay, which goes straight to the H5 login that the server's login settings give for Kugou.
 */
@RunWith(RobolectricTestRunner.class)
public class KugouPhoneLoginLinkTest {

    @After
    public void tearDown() {
        TmeHandler.getInstance().resetLoginState();
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
    }

    @Test
    public void pushLinkOpensTheKugouH5Login() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        RouterRestart.on(app);
        new DeviceProviderRegistrar().initialize();   // the device services, as the application binds them
        BaseDevice speaker = new BaseDevice();
        speaker.setType("general_speak");
        speaker.setClientId("client-1");
        speaker.setSn("sn-1");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(speaker);
        // the login settings a music login's answer leaves for the speaker
        AlraViaConfig.LoginButtonInfo h5 = new AlraViaConfig.LoginButtonInfo();
        h5.setLoginType("APP_H5");
        h5.setLoginUrl("https://login.example/kugou");
        TmePlatformSpUiInfo.AlraViaSPUiInfo popup = new TmePlatformSpUiInfo.AlraViaSPUiInfo();
        popup.setSp("KG");
        popup.setLoginButtonInfos(Collections.singletonList(h5));
        TmePlatformSpUiInfo kugou = new TmePlatformSpUiInfo();
        kugou.setSp("KG");
        kugou.setPopupInfo(popup);
        TmeItemUiInfo platforms = new TmeItemUiInfo();
        platforms.setSpInfos(Collections.singletonList(kugou));
        AlraViaConfig settings = new AlraViaConfig();
        settings.setMainLogin(platforms);
        TmeHandler.getInstance().updateLoginConfig(TmeHandler.getInstance().currentConfig(), settings);
        new QplayModule().onCreate(app);

        assertTrue(UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=kugouPhoneLogin&from=PUSH_LOGIN&sp=KG"));
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(TmeDialogActivity.class.getName(), overlay.getComponent().getClassName());
        assertEquals(5, overlay.getIntExtra("type", 0));

        Robolectric.buildActivity(TmeDialogActivity.class, overlay).setup();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("https://login.example/kugou?from=PUSH_LOGIN", login.getStringExtra("web_url"));
    }
}
