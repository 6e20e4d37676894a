package com.baidu.duer.superapp.device.voicecmd.guid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdGuidCheck;

import app.util5.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * Making the app the phone's voice assistant on a Xiaomi phone: the voice-command guide opens its own page, whose
 * button goes to the system's app manager; where the phone has none, the page says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssisSelectMiGuidPopupTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        ShadowBuild.setManufacturer("Xiaomi");
    }

    /** The page as the voice-command settings' guide opens it on a Xiaomi phone. */
    private VoiceAssisSelectMiGuidPopup openFromGuide() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        new VoiceCmdGuidCheck(settings).showGuidPopup();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(VoiceAssisSelectMiGuidPopup.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(VoiceAssisSelectMiGuidPopup.class, opened).setup().get();
    }

    @Test
    public void buttonGoesToTheSystemAppManager() {
        VoiceAssisSelectMiGuidPopup page = openFromGuide();
        page.goSettingButton.performClick();
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals("com.miui.securitycenter", system.getComponent().getPackageName());
        assertEquals("com.miui.appmanager.AppManagerMainActivity", system.getComponent().getClassName());
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutTheAppManagerThePageSaysSoAndCloses() {
        VoiceAssisSelectMiGuidPopup page = openFromGuide();
        shadowOf(app).checkActivities(true);   // the system answers only for activities it has
        page.goSettingButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.device_assistant_select_guide_failed_mi), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
