package miniprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.event.TitleEvent;
import com.baidu.duer.superapp.flutter.FlutterRouter;
import com.baidu.duer.superapp.miniprogram.bean.MiniListInfo;
import com.baidu.duer.superapp.miniprogram.bean.MiniTokenInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.Router2;
import swan.audio.SwanAudioBridge;

/**
 * Hosted mini programs: a mini-program link opens only once the user has authorised the mini-program service
 * (else its notice screen opens); then the link's target goes to the mini-program host (TitleEvent, which
 * SwanAudioBridge opens while the mini-program module runs) with the selected device's token, ids, kind and the media
 * type asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramManagerTest {
    private final List<String> opened = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onTitle(TitleEvent event) {
        opened.add(event.title);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setAppContext(app);
        Router2.getInstance().init(app);
        MiniProgramManager.INSTANCE.reset();
        EventBus.getDefault().register(this);
        GeneralDevice speaker = new GeneralDevice();
        speaker.setType("general_speak");
        speaker.setClientId("client-1");
        speaker.setSn("sn-1");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(speaker);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        MiniProgramManager.INSTANCE.reset();
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
    }

    private static final String LINK = FlutterRouter.SCHEME + "://open_swan_app?link="
            + android.net.Uri.encode("swan://app/11121/pages/story?id=9");

    @Test
    public void linkWaitsForAuthorisationThenOpensWithTheDeviceToken() {
        MiniProgramManager.INSTANCE.openUrl(LINK, null, true);
        assertEquals("com.baidu.duer.superapp.miniprogram.activity.MiniProgramNoteDialogActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opened.isEmpty());

        authorise();

        HashMap<String, Object> params = new HashMap<>();
        params.put("playMediaType", "video");
        MiniProgramManager.INSTANCE.openUrl(LINK, params, true);

        assertEquals(1, opened.size());
        assertEquals("swan://app/11121/pages/story?id=9&access_token=tk&cuid=cu&client_id=cl&device_type=LOUDSPEAKER&UUID=uu"
                + "&playMediaType=video", opened.get(0));
    }

    @Test
    public void whileTheModuleRunsAnOpenedLinkReachesTheAudioBridge() {
        MiniProgramModule module = new MiniProgramModule();
        module.onCreate(app);   // as Skeleton starts it
        authorise();
        MiniProgramManager.INSTANCE.openUrl(LINK, null, true);
        assertEquals(opened.get(0), SwanAudioBridge.getInstance().pendingAppId);

        module.onTerminate();
        assertFalse(EventBus.getDefault().isRegistered(SwanAudioBridge.getInstance()));
    }

    /** The mini-program service authorised and the selected device's token held, as their requests keep them. */
    private static void authorise() {
        MiniListInfo.InfoItem service = new MiniListInfo.InfoItem();
        service.setAppid(MiniProgramManager.MINI_PROGRAM_APP_ID);
        service.setStatus(true);
        MiniProgramManager.INSTANCE.getMiniListInfos().put(MiniProgramManager.MINI_PROGRAM_APP_ID, service);
        MiniTokenInfo token = new MiniTokenInfo();
        token.setData(new MiniTokenInfo.Data());
        token.getData().setToken("tk");
        token.getData().setCuid("cu");
        token.getData().setClientId("cl");
        token.getData().setUuid("uu");
        MiniProgramManager.INSTANCE.getTokenInfos().put(MiniProgramManager.INSTANCE.getDeviceKey(), token);
    }
}
