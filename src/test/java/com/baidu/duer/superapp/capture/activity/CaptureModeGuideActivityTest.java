package com.baidu.duer.superapp.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.capture.R;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.child.ChildPrivacyHelper;
import com.baidu.duer.superapp.service.capture.CaptureMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera capture monitor's set-up guide: the help page's button opens the mode step for the display, which lists
 * the modes the display offers (all first, then pets), lets the user pick several where the display allows it but
 * never none, and hands the picked modes to the duration step, which opens on its two duration rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureModeGuideActivityTest {

    private static CaptureMode offering(boolean multiple, String... aliases) {
        CaptureMode mode = new CaptureMode();
        mode.suportCaptureModes = new CaptureMode.SupportCaptureModes();
        mode.suportCaptureModes.allowMultiModes = multiple;
        mode.suportCaptureModes.allowModes = new ArrayList<>();
        for (String alias : aliases) {
            CaptureMode.AllowMode allow = new CaptureMode.AllowMode();
            allow.alias = alias;
            mode.suportCaptureModes.allowModes.add(allow);
        }
        return mode;
    }

    private static List<String> titles(CaptureModeGuideActivity guide) {
        List<String> titles = new ArrayList<>();
        for (CaptureModeGuideActivity.ModeItem item : guide.getModeItems()) {
            titles.add(((TextView) item.getItemLayout().findViewById(R.id.item_tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void picksSeveralModesButNeverNone() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        Intent helpIntent = new Intent(app, CaptureHelpActivity.class).putExtra("client_id", "client-1")
                .putExtra("device_id", "device-1").putExtra("is_owner", true).putExtra("mode", offering(true, "PET", "ALL"));
        CaptureHelpActivity help = Robolectric.buildActivity(CaptureHelpActivity.class, helpIntent).setup().get();
        help.findViewById(R.id.confirm_button).performClick();
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(CaptureModeGuideActivity.class.getName(), opened.getComponent().getClassName());

        CaptureModeGuideActivity guide = Robolectric.buildActivity(CaptureModeGuideActivity.class, opened).setup().get();
        assertEquals(Arrays.asList(app.getString(R.string.capture_guide_mode_all_title),
                app.getString(R.string.capture_guide_mode_pet_title)), titles(guide));
        View all = guide.getModeItems().get(0).getItemLayout();
        View pet = guide.getModeItems().get(1).getItemLayout();
        assertTrue(guide.getModeItems().get(0).getCheckBox().isChecked());

        pet.performClick();
        all.performClick();
        pet.performClick();   // would leave none
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.capture_guide_at_least_select_one), ShadowToast.getTextOfLatestToast());
        assertTrue(guide.getModeItems().get(1).getCheckBox().isChecked());
        all.performClick();

        guide.confirmView.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(CaptureDurationGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ALL,PET", next.getStringExtra("mode"));
        assertEquals("device-1", next.getStringExtra("device_id"));
        assertTrue(next.getBooleanExtra("is_owner", false));

        CaptureDurationGuideActivity duration = Robolectric.buildActivity(CaptureDurationGuideActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.capture_guide_duration_all_title),
                ((TextView) duration.findViewById(R.id.item_first).findViewById(R.id.item_tv_title)).getText().toString());
    }

    @Test
    public void childRowWithoutConsentKeepsTheFirstModePicked() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        ChildPrivacyHelper.getInstance().allowChildPrivacy = false;
        try {
            Intent intent = new Intent(app, CaptureModeGuideActivity.class).putExtra("mode", offering(false, "ALL", "CHILD_ONLY"));
            CaptureModeGuideActivity guide = Robolectric.buildActivity(CaptureModeGuideActivity.class, intent).setup().get();

            guide.getModeItems().get(1).getItemLayout().performClick();   // the privacy dialog opens instead
            assertTrue(guide.getModeItems().get(0).getRadioBtn().isChecked());
            guide.confirmView.performClick();
            assertEquals("ALL", shadowOf(guide).getNextStartedActivity().getStringExtra("mode"));
        } finally {
            ChildPrivacyHelper.getInstance().allowChildPrivacy = true;
        }
    }
}
