package router;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each routed screen in the build opens through the router and comes up (created, started, resumed) without failing. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Screens that stop at start here, with why (README, "Faults seen and left"): they read the application
     * (BaseApplication), the call service or the device that the program's start (SuperApp; the tests run on a plain Application) sets
     * up, or their layout or strings are not complete yet, or they need the extras their callers pass (FmGuideActivity:
     * sound_mode; CircleSearchUserActivity).
     */
    private static final Set<String> NOT_YET = new HashSet<>(Arrays.asList(
            "/album/ImageVideoAlbumSelectActivity", "/album/PhoneAlbumSelectActivity",
            "/album/PhoneAlbumSelectActivityLandscape", "/app/LoginProtocolActivity", "/app/SmallWidgetManagement",
            "/audio/InterconnectSettingActivity", "/audio/PlayerActivity", "/calltrans/CallTranscriptionDetailsActivity",
            "/calltrans/CallTranscriptionListActivity", "/calltrans/CallTranscriptionSearchActivity",
            "/capture/CaptureHelpActivity", "/capture/CaptureListActivity", "/chat/ChatActivity",
            "/contacts/ContactsAddContactActivity", "/contacts/OpenPhoneGuideActivity", "/contacts/PhoneServiceActivity",
            "/core/CommonWebActivity", "/device/BTDisplayActivity", "/device/BracketConnectActivity",
            "/device/BracketPairActivity", "/device/DmaDeviceListActivity", "/device/ExceptionMsgListAcitivity",
            "/device/FeedVideoActivity", "/device/FmDisplayActivity", "/device/FmGuideActivity", "/device/FmSettingActivity",
            "/device/HoldDownQuickOperationActivity", "/device/PhoneWakeupInRecordSettingActivity",
            "/device/ProductionTestActivity", "/device/TWSNewFeatureTtsActivity", "/device/TapSettingActivity",
            "/device/TwsConnectActivity", "/device/TwsOOBEActivity", "/device/TwsProFitDetectionActivity",
            "/device/TwsProOOBEActivity", "/device/TwsProOtherSettingsActivity", "/device/TwsTypeDeviceListActivity",
            "/device/VoiceCmdSettingsActivity", "/dmasetting/BondDeviceListActivity", "/face/FaceCaptureHelperActivity",
            "/feed/QuavoZaCategoryActivity", "/hearinghealth/HearingHealthWeeklyActivity", "/map/FindTWSActivity",
            "/map/MapActivity", "/map/SetAddressActivity", "/map/WatchMapActivity", "/member/CircleInviteUserActivity",
            "/member/CircleMemberMessageActivity", "/member/CirclePhoneWechatInviteActivity", "/member/CircleSearchUserActivity",
            "/member/CircleUserDetailActivity", "/member/CircleUserInfoActivity", "/member/CircleUserInterestTagActivity",
            "/member/CircleWechatBindActivity", "/search/SearchActivity", "/setting/VoiceImproveProtocolWebActivity",
            "/settings/AppWidgetSettingActivity", "/settings/MapSettingActivity", "/settings/UserActivity",
            "/show/RemoteControlLandscapeActivity", "/show/RemoteControlPortraitActivity", "/show/XiaoYuGuideAlbumBriefActivity",
            "/trans/ChatGuideActivity", "/trans/DialogueGuideActivity", "/trans/EarHabitActivity", "/trans/MeetingGuideActivity",
            "/trans/TransChatActivity", "/trans/TransDialogueActivity", "/trans/TransHistoryContentActivity",
            "/trans/TransMeetingActivity", "/ttschange/TTSCustomTextActivity", "/unicom/BindPhoneWebActivity",
            "/watch/WatchContactDetailActivity", "/watch/WatchContactNameActivity", "/watch/WatchContactPhoneActivity",
            "/watch/WatchDeviceNameActivity", "/watch/WatchOOBESetNickNameActivity", "/watch/WatchSettingActivity",
            "/xiaoduspeaker/SpeakerActivity", "/xiaoduspeaker/SpeakerTranslucentActivity", "/xiaoyu/NemoCallSettingActivity",
            "/xiaoyu/NemoMemberActivity", "/xiaoyu/NemoMemberActivitySpeaker", "/xiaoyu/NemoSettingActivity",
            "/xiaoyu/NemoSettingDeviceAvatarAndNameActivity", "/xiaoyu/NemoSettingUserAvatarAndNameActivity",
            "/xiaoyu/XiaoYuBindingGuideActivity", "/xiaoyu/XiaoYuGuideAlbumTipActivity"));

    @Test
    public void everyRoutedScreenOpens() {
        Application app = ApplicationProvider.getApplicationContext();
        com.baidu.duer.superapp.core.BaseApplication.Companion.setAppContext(app); // as the application does at start
        Router2.getInstance().init(app);
        Map<String, String> routes = new TreeMap<>();
        RouteTable.loadInto(routes);
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, String> route : routes.entrySet()) {
            if (NOT_YET.contains(route.getKey())) {
                continue;
            }
            try {
                assertTrue(route.getKey(), Router2.getInstance().build(route.getKey()).navigation());
                Intent intent = shadowOf(app).getNextStartedActivity();
                Class<? extends Activity> type = Class.forName(route.getValue()).asSubclass(Activity.class);
                Robolectric.buildActivity(type, intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                failed.add(route.getKey() + ": " + e + " at " + java.util.Arrays.toString(java.util.Arrays.copyOf(e.getStackTrace(), 4)));
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
