package router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.util5.PrefsUtils;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.guide.LoginProtocolActivity;
import com.baidu.duer.superapp.splash.SplashActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Each routed screen in the build opens through the router and comes up (created, started, resumed) without failing,
 * in the application that the manifest names after the user has agreed to the protocol; and a user gets from the first
 * screen to the main screen's tabs and rows by touch. SuperApp can start once per process (it installs the default
 * EventBus), so pom.xml runs this class in a process of its own.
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
        startServices(app);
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

    /**
     * The system's part, which Robolectric only records: each service the application has started is created and
     * started, and its binder goes to the screens that bind it (the video-call screens bind the call service).
     */
    private static void startServices(Application app) throws Exception {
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
    }

    /**
     * The way in from the first screen, by touch, on a phone of 360 by 740 dp drawn as a device draws it: the
     * launcher's agreement dialog (同意), the sign-in screen (the protocol box, 登录), the main screen's microphone
     * dialog, the home title bar's chat and add menu (its search shows only for a device that offers it), the bottom
     * tabs, and the me page's push tip bar and rows. Each control touched shows whole inside its window with a size,
     * and each touch reaches what it opens.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp")
    public void startWalksByTouch() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        opens(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"));
        Activity login = follow(app, LoginProtocolActivity.class);
        opens(login.findViewById(R.id.rbProtocol));
        opens(login.findViewById(R.id.btLogin));
        for (int wait = 0; wait < 100 && !AppComponentHolder.getInstance().isInitialized(); wait++) {
            Thread.sleep(100);
        }
        startServices(app);
        MainActivity main = follow(app, MainActivity.class);
        View mic = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shown(find(mic, "暂不"));
        assertTrue(opens(find(mic, "知道了")));
        View screen = main.getWindow().getDecorView();
        for (int button : new int[] {R.id.chat_btn, R.id.function_btn}) {
            assertTrue(main.getResources().getResourceEntryName(button), opens(screen.findViewById(button)));
        }
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        shown(find(menu, "添加设备"));
        assertTrue(opens(find(menu, "扫一扫")));
        for (String tab : new String[] {"首页", "社区", "商城", "会员", "我的"}) {
            opens(find(main.tabHost.getTabWidget(), tab));
            assertEquals(tab, main.tabLabel(main.tabHost.getCurrentTab()));
        }
        for (int row : new int[] {R.id.ll_body, R.id.message_center, R.id.iv_user_setting, R.id.ll_top,
                R.id.cl_entrance_raise_child_assistant, R.id.feedback_view, R.id.about_view}) {
            assertTrue(main.getResources().getResourceEntryName(row), opens(screen.findViewById(row)));
        }
    }

    /** The shown view (a text's nearest) whose text is this. */
    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view shows whole in its window (scrolled to, as a user scrolls), with a size. */
    private static void shown(View view) {
        assertTrue("not found", view != null && view.isShown());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        String name = view + " " + view.getWidth() + "x" + view.getHeight();
        Rect seen = new Rect();
        assertTrue(name, view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight());
    }

    /** A user's tap on a shown view (on a text: its nearest clickable view): whether it opened a screen or window. */
    private static boolean opens(View view) {
        shown(view);
        Application app = ApplicationProvider.getApplicationContext();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                || shadowOf(app).getLatestPopupWindow() != popup && shadowOf(app).getLatestPopupWindow().isShowing();
    }

    /** The screen that the last touch started, as the system starts it. */
    private static <T extends Activity> T follow(Application app, Class<T> type) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
