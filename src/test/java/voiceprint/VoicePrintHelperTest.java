package voiceprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.baidu.duer.dcs.util.http.HttpConfig;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.user.UserManager;

import app.bootstrap.AppServiceRegistrar;
import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.evnonex.DuerSdkManager;
import component.AppComponentHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A web page's voice print: the page's start records the voice through the voice SDK's voice-print request (its
 * VoiceRecorded event carries the page's activation key); while it records, back does not leave the page, and once
 * the recording is over it does.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrintHelperTest {

    @Test
    public void thePagesVoicePrintRecordsThroughTheVoiceSdk() throws Exception {
        Field held = AppComponentHolder.class.getDeclaredField("manager");
        held.setAccessible(true);
        Object before = held.get(AppComponentHolder.getInstance());
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new UserServiceRegistrar().register();
        new DeviceProviderRegistrar().initialize();
        new AppServiceRegistrar().register();                              // as AppInitModule.onInject does
        UserManager.getInstance().setContext(app);
        AppComponentHolder.getInstance().init(new DuerSdkManager(), app);  // as the application's services start
        DuerSdkManager sdk = DuerSdkManager.getInstance();
        HttpConfig.setAccessToken("token-vp");                             // as the voice SDK's login leaves it
        List<String> sent = new ArrayList<>();
        sdk.dcsSdk.getInternalApi().addRequestBodySentListener(body -> sent.add(body.toJsonBody()));
        try {
            Intent intent = new Intent(app, CommonWebActivity.class).putExtra("web_url", "https://page.example/vp");
            CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).create().get();

            page.startVoicePrint("vp-key-1");
            ShadowLooper.idleMainLooper();
            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).contains("\"name\":\"VoiceRecorded\"")
                    && sent.get(0).contains("\"token\":\"vp-key-1\""));
            page.onBackPressed();
            assertFalse(page.isFinishing());

            sdk.endVoiceRequest2();                                        // the voice is recorded
            ShadowLooper.idleMainLooper();
            page.onBackPressed();
            assertTrue(page.isFinishing());
        } finally {
            sdk.release();
            HttpConfig.setAccessToken("");
            held.set(AppComponentHolder.getInstance(), before);   // later tests start with the holder they had
        }
    }
}
