package router;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import app.util5.PrefsUtils;
import com.baidu.duer.superapp.core.BaseApplication;
import component.AppComponentHolder;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.db.helper.DBManager;
import com.valvirex.vulture.manager.DatabaseAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Each routed screen in the build opens through the router and comes up (created, started, resumed) without failing,
 * in the application that the manifest names after the user has agreed to the protocol. SuperApp can start once per
 * process (it installs the default EventBus), so pom.xml runs this class in a process of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.baidu.duer.superapp.SuperApp.class)
public class ScreensTest {

    /**
     * Screens that stop at start here, with why (README, "Faults seen and left"): they need a connected earphone
     * (VoiceCmdSettingsActivity: it has a test of its own that connects one).
     */
    private static final Set<String> NOT_YET = new HashSet<>(Arrays.asList(
            "/device/VoiceCmdSettingsActivity"));

    /**
     * Screens closed once checked, as the user leaves them before opening another: family's translation test screens
     * hold engines in the translation engine's callback registry, which keeps two at most (a third clears it), until
     * they close; left open, the one-engine meeting screen would leave the two-engine screens after it one short.
     */
    private static final Set<String> CLOSED_AFTER = new HashSet<>(Arrays.asList("/trans/GCTestChatActivity",
            "/trans/GCTestDialogueActivity", "/trans/GCTestMeettingActivity", "/trans/GCTestQueryActivity"));

    /** The extras that each of these screens' callers put in, as they put them (the caller named by each). */
    private static final Map<String, Bundle> CALLER_EXTRAS = new HashMap<>();

    static {
        Bundle sound = new Bundle();   // BTDisplayActivity's "no sound" help
        sound.putString("sound_mode", "bt");
        CALLER_EXTRAS.put("/device/FmGuideActivity", sound);
        Bundle call = new Bundle();   // the call-transcription lists' CallTransListAdapter
        call.putString("noteTitle", "13800000000");
        call.putString("sessionId", "1");
        CALLER_EXTRAS.put("/calltrans/CallTranscriptionDetailsActivity", call);
        CALLER_EXTRAS.put("/device/CallTranscriptionDetailsActivity", call);
        Bundle note = new Bundle();   // VoiceNoteListAdapter
        note.putString("noteTitle", "note");
        note.putString("noteId", "1");
        note.putString("asrRes", "");
        note.putString("pcmRes", "");
        CALLER_EXTRAS.put("/voicenote/VoiceNoteDetailActivity", note);
        Bundle baby = new Bundle();   // the Flutter page's OpenBabyAlbumHelper
        baby.putString("babyId", "1");
        baby.putString("babyName", "baby");
        CALLER_EXTRAS.put("/album/SoldaRexAssistantAlbumActivity", baby);
        Bundle circle = new Bundle();   // CircleMainActivity.inviteUser
        circle.putLong("circle_id", 1L);
        CALLER_EXTRAS.put("/member/CircleInviteUserActivity", circle);
        Bundle plan = new Bundle();   // the home pop-up ContentOperationDialog's protocol link
        plan.putString("web_url", "https://example.com/protocol");
        plan.putString("action_url", "xiaoduapp://open?url=https%3A%2F%2Fexample.com%2Fsign");
        plan.putString("splash_id", "1");
        plan.putString("button_label", "agree");
        CALLER_EXTRAS.put("/setting/VoiceImproveProtocolWebActivity", plan);
        CALLER_EXTRAS.put("/member/CircleSearchUserActivity", circle);   // CircleInviteUserActivity.searchUser
        Bundle earphone = new Bundle();   // FindTwsItemView, NavigatorSettingCard, TwsFindGuideActivity: the earphone
        earphone.putSerializable("key_device_info", new com.baidu.duer.superapp.core.device.bean.BluetoothDevice());
        CALLER_EXTRAS.put("/map/FindTWSActivity", earphone);
        Bundle download = new Bundle();   // a scanned code's link to the page (its query: the page type)
        download.putString("type", "WECHAT");
        CALLER_EXTRAS.put("/show/ShowDownloadActivity", download);
        Bundle display = new Bundle();   // the device album (no caller in the tree): a display's ids, its @Autowired fields
        display.putString("clientId", "show-client");
        display.putString("deviceId", "cuid-1");
        CALLER_EXTRAS.put("/album/HomeAlbumActivity", display);
    }

    @Test
    public void everyRoutedScreenOpens() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // what LoginProtocolContainer does when the user agrees: the application's services start
        PrefsUtils.putDefaultPref(app, "key_user_protocol_agreed", true);
        // the video-call account signed in, as the call service saves its login (the xiaoyu settings read it)
        DBManager.init(app);
        DatabaseAccessor calls = new DatabaseAccessor();
        calls.initDbHelper(7L);
        UserProfile me = new UserProfile();
        me.setDisplayName("Me");
        me.setId(7L);
        LoginResponse login = new LoginResponse();
        login.setUserProfile(me);
        login.setId(1L);
        login.setUserDevice(new UserDevice());
        calls.saveLoginResponse(login);
        BaseApplication.onCreateProxy.tryInitialize();
        for (int wait = 0; wait < 100 && !AppComponentHolder.getInstance().isInitialized(); wait++) {
            Thread.sleep(100);
        }
        // Robolectric's media player knows no media until told: every source plays as an empty clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the system's part, which Robolectric only records: each service the application has started is created and
        // started, and its binder goes to the screens that bind it (the video-call screens bind the call service)
        Set<ComponentName> services = new HashSet<>();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(started, 0);
            ComponentName name = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            if (name != null && services.add(name)) {
                Service service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class),
                        started).create().startCommand(0, 1).get();
                Intent bind = new Intent(started.getAction()).setComponent(name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
            }
        }
        // DeviceSettingItems' "other settings" row, DeviceModule: the earphone (made once the application is up)
        Bundle dma = new Bundle();
        dma.putSerializable("key_device_info", new com.baidu.duer.superapp.device.model.DmaDevice());
        CALLER_EXTRAS.put("/device/TwsProOtherSettingsActivity", dma);
        Map<String, String> routes = new TreeMap<>();
        RouteTable.loadInto(routes);
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, String> route : routes.entrySet()) {
            if (NOT_YET.contains(route.getKey())) {
                continue;
            }
            try {
                Bundle extras = CALLER_EXTRAS.getOrDefault(route.getKey(), new Bundle());
                assertTrue(route.getKey(), Router2.getInstance().build(route.getKey()).with(extras).navigation());
                Intent intent = shadowOf(app).getNextStartedActivity();
                Class<? extends Activity> type = Class.forName(route.getValue()).asSubclass(Activity.class);
                org.robolectric.android.controller.ActivityController<? extends Activity> screen =
                        Robolectric.buildActivity(type, intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                if (CLOSED_AFTER.contains(route.getKey())) {
                    screen.pause().stop().destroy();
                }
            } catch (Throwable e) {
                failed.add(route.getKey() + ": " + e + " at " + java.util.Arrays.toString(java.util.Arrays.copyOf(e.getStackTrace(), 4)));
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
