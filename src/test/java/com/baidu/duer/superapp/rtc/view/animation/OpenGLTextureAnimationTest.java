package com.baidu.duer.superapp.rtc.view.animation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.view.OpenGLTextureAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenGLTextureAnimationTest {

    @Test
    public void aStartedAnimationRunsUntilStopped() {
        HostApplication.install();
        OpenGLTextureAnimationView view = new OpenGLTextureAnimationView(RuntimeEnvironment.getApplication());
        OpenGLTextureAnimation animation = new OpenGLTextureAnimation(RuntimeEnvironment.getApplication(), view);
        animation.startAnimation();
        animation.stop();
        assertEquals(View.GONE, view.getVisibility());
        animation.destroy();
    }
}
