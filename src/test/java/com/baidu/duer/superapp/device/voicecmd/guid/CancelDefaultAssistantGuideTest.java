package com.baidu.duer.superapp.device.voicecmd.guid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;

import java.util.ArrayList;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Clearing another app's claim as the phone's default voice assistant, the guide the voice-command check shows: it
 * opens the instructions page through its relay; coming back once no app is the default reports success, giving up
 * (back, then confirm) reports failure, each to the check's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelDefaultAssistantGuideTest {
    private Application app;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
    }

    /** The phone's answer to "which app handles voice commands": a default app, or the system chooser. */
    private void defaultAssistant(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Voice";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VOICE_COMMAND), info);
    }

    private ActivityController<GuidCancelDefaultProxyActivity> showGuide() {
        new VoiceAssisCancelDefaultGuidPopup(app, new GuidPopupCallback() {
            public void onSuccess() { outcomes.add("success"); }
            public void onFailed() { outcomes.add("failed"); }
        }).show();
        return Robolectric.buildActivity(GuidCancelDefaultProxyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Runs the instructions page the relay asked for, then hands its result back to the relay. */
    private void answer(ActivityController<GuidCancelDefaultProxyActivity> relay, PageSteps steps) {
        ShadowActivity.IntentForResult asked = shadowOf(relay.get()).getNextStartedActivityForResult();
        assertEquals(CancelDefaultSettingsActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<CancelDefaultSettingsActivity> page =
                Robolectric.buildActivity(CancelDefaultSettingsActivity.class, asked.intent).setup();
        steps.run(page);
        assertTrue(page.get().isFinishing());
        shadowOf(relay.get()).receiveResult(asked.intent, shadowOf(page.get()).getResultCode(),
                shadowOf(page.get()).getResultIntent());
        assertTrue(relay.get().isFinishing());
    }

    private interface PageSteps {
        void run(ActivityController<CancelDefaultSettingsActivity> page);
    }

    @Test
    public void comingBackWithNoDefaultReportsSuccess() {
        defaultAssistant("com.example.assistant");
        ActivityController<GuidCancelDefaultProxyActivity> relay = showGuide();
        answer(relay, page -> {
            assertFalse(page.get().isFinishing());
            page.pause();
            // the user cleared the other app's default in the system settings
            shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                    new Intent(Intent.ACTION_VOICE_COMMAND), "com.example.assistant");
            defaultAssistant("android");
            page.resume();
        });
        assertEquals(List.of("success"), outcomes);
    }

    @Test
    public void aRelayRecreatedOnRotationOpensThePageOnce() {
        defaultAssistant("com.example.assistant");
        ActivityController<GuidCancelDefaultProxyActivity> relay = showGuide();
        relay.recreate();                               // the phone turned while the page shows
        int pages = 0;
        for (ShadowActivity.IntentForResult asked; (asked = shadowOf(relay.get()).getNextStartedActivityForResult()) != null; ) {
            if (CancelDefaultSettingsActivity.class.getName().equals(asked.intent.getComponent().getClassName())) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    @Test
    public void givingUpReportsFailure() {
        defaultAssistant("com.example.assistant");
        ActivityController<GuidCancelDefaultProxyActivity> relay = showGuide();
        answer(relay, page -> {
            page.get().onBackPressed();
            assertFalse(page.get().isFinishing());
            ShadowDialog.getLatestDialog().findViewById(com.baidu.duer.superapp.commonui.R.id.tv_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(List.of("failed"), outcomes);
    }
}
