package com.baidu.duer.superapp.audio.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.helper.MiniPlayerView;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.webview.helper.OpenLocalPageHelper;
import com.baidu.duer.superapp.miniprogram.bean.MiniListInfo;
import com.baidu.duer.superapp.miniprogram.bean.MiniTokenInfo;
import com.baidu.duer.superapp.tab.HomeHelper;

import app.audio5.AudioManager2;
import app.bootstrap.AudioServiceRegistrar;
import app.bootstrap.LantaRixProviderRegistrar;
import app.bootstrap.SpeakerProviderRegistrar;
import audio.music.AudioPlayerConfig;
import audio.music.FloatingPlayerService;
import miniprogram.MiniProgramManager;
import swan.audio.SwanAudioBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Media, the audio service's hand-ons: tapping the mini player while a mini program's audio plays opens that mini
 * program, and so does a mini-program link (SwanAudioBridge); a page's QQ Music login starts the music app's login;
 * the main screen's mini player keeps out while a page keeps the mini player out, and comes back when the page goes;
 * a list's favourite of the playing item asks the device for the item again.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerConfigJobsTest {
    private Application app;
    private HomeHelper home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new AudioServiceRegistrar().register();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.releaseMiniPlayer();
        }
        AudioManager2.getInstance().setOnVisibilityChanged(null);
        AudioManager2.getInstance().setDeviceHandler(null);
        AudioManager2.getInstance().postNotifyState(false);
        AudioManager2.getInstance().removePlaylistItem(AudioManager2.getInstance().getCurrentAudioKey());
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(null);
        MiniProgramManager.INSTANCE.reset();
        HostApplication.install();
    }

    /** Another app on the phone that opens the scheme's links (the mini-program host). */
    private void hostFor(String scheme) throws Exception {
        ComponentName host = new ComponentName("mini.program.host", "mini.program.host.Open");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(host);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(host, filter);
    }

    private static AudioInfo playing(String token, String provider) {
        RenderPlayerInfoPayload payload = new RenderPlayerInfoPayload();
        payload.setToken(token);
        RenderPlayerInfoPayload.ContentBean content = new RenderPlayerInfoPayload.ContentBean();
        content.setTitle("一首歌");
        RenderPlayerInfoPayload.ContentBean.ProviderBean source = new RenderPlayerInfoPayload.ContentBean.ProviderBean();
        source.setName(provider);
        content.setProvider(source);
        payload.setContent(content);
        AudioInfo info = new AudioInfo(payload);
        AudioManager2.getInstance().storeAudioInfo(token, info);
        return info;
    }

    @Test
    public void tappingTheMiniPlayerOnAMiniProgramsAudioOpensTheMiniProgram() throws Exception {
        hostFor("bdswan");
        BaseDevice earbuds = new BaseDevice();
        earbuds.setType("bluetooth_dma");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(earbuds);
        playing("swan_song-1", "swan_app42");
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new MiniPlayerView(screen).performClick();

        assertEquals("bdswan://swan/app42", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aMiniProgramLinkOpensTheMiniProgram() throws Exception {
        hostFor("swan");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GeneralDevice speaker = new GeneralDevice();
        speaker.setType("general_speak");
        speaker.setClientId("client-1");
        speaker.setSn("sn-1");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(speaker);
        MiniListInfo.InfoItem service = new MiniListInfo.InfoItem();
        service.setAppid(MiniProgramManager.MINI_PROGRAM_APP_ID);
        service.setStatus(true);
        MiniProgramManager.INSTANCE.getMiniListInfos().put(MiniProgramManager.MINI_PROGRAM_APP_ID, service);
        MiniTokenInfo token = new MiniTokenInfo();
        token.setData(new MiniTokenInfo.Data());
        token.getData().setToken("tk");
        MiniProgramManager.INSTANCE.getTokenInfos().put(MiniProgramManager.INSTANCE.getDeviceKey(), token);
        SwanAudioBridge.getInstance().register();
        try {
            MiniProgramManager.INSTANCE.openUrl("swan://app/11121/pages/story?id=9", null, true);
        } finally {
            SwanAudioBridge.getInstance().unregister();
        }

        String opened = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(opened, opened.startsWith("swan://app/11121/pages/story?id=9&access_token=tk&"));
    }

    @Test
    public void aPagesQQMusicLoginStartsTheMusicAppsLogin() {
        BaseApplication.Companion.setAppContext(BaseApplication.Companion.instanceOf());
        new SpeakerProviderRegistrar().register();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        new OpenLocalPageHelper().openLocalPageFromJs(
                "{\"schemeUrl\":\"xiaoduapp://open_local_page?page=openQQMusicLogin&type=3\"}", page, null);

        // QQ Music is not on the phone: its login starts with the app's download page
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString(), started.getDataString().startsWith("http://y.qq.com/m/downqqmusic.html"));
    }

    @Test
    public void theMainScreensMiniPlayerKeepsOutWhileAPageKeepsTheMiniPlayerOut() {
        GeneralDevice speaker = new GeneralDevice();
        speaker.setType("general_speak");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(speaker);
        playing("song-1", "qq");
        AudioManager2.getInstance().postNotifyState(true);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(main);
        main.setContentView(container);
        home = new HomeHelper();                       // as MainActivity makes it
        home.attachMiniPlayer(main, container);
        home.miniPlayerView.refreshVisibility(true);
        assertTrue(home.miniPlayerView.isLayoutVisible());

        // a web page with its bottom bar up (CommonWebActivity.setBottomBarVisible), then the page closing
        FloatingPlayerService page = Skeleton.getInstance().generateServiceInstance(FloatingPlayerService.class);
        page.adjustBottomPadding(true);
        ShadowLooper.idleMainLooper();
        assertFalse(home.miniPlayerView.isLayoutVisible());
        page.onDestroyView();
        ShadowLooper.idleMainLooper();
        assertTrue(home.miniPlayerView.isLayoutVisible());
    }

    @Test
    public void favouritingThePlayingItemAsksTheDeviceForItAgain() {
        new LantaRixProviderRegistrar().register();
        GeneralDevice display = new GeneralDevice();
        display.setType("general_show");
        DeviceConnectionManager.getInstance().setSelectedDeviceRaw(display);
        AudioManager2.getInstance().setDeviceHandler(display);   // as AudioModule does for the selected device
        playing("song-2", "qq");

        // as SongsRecommendAdapter does once the server took the favourite
        Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class).refreshFavoriteState();

        // the display's link is not up: it answers that the device is offline
        assertEquals(app.getString(com.baidu.duer.superapp.core.R.string.core_device_offline_title),
                ShadowToast.getTextOfLatestToast());
    }
}
