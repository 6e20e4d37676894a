package com.baidu.duer.superapp.timbre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.timbre.activity.TimbreGuideActivity;
import com.baidu.duer.superapp.timbre.provider.TimbreProviderImpl;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Recording the user's own voice timbre: the guide that the timbre service opens (from the application, in a task of
 * its own) lets the user go on to the voice check only while the protocol is ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class TimbreGuideActivityTest {

    @Test
    public void goingOnNeedsTheProtocolTicked() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);

        new TimbreProviderImpl().openTimbreGuide();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TimbreGuideActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        TimbreGuideActivity guide = Robolectric.buildActivity(TimbreGuideActivity.class, opened).setup().get();

        assertFalse(guide.goButton.isEnabled());   // the protocol starts unticked
        guide.checkView.performClick();   // tick the protocol
        assertTrue(guide.goButton.isEnabled());
        guide.guideTextView.performClick();   // its label unticks it
        assertFalse(guide.goButton.isEnabled());
        assertFalse(guide.checkView.isSelected());
    }
}
