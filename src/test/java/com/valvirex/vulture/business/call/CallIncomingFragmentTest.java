package com.valvirex.vulture.business.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;

import com.baidu.duer.superapp.core.permission.PermissionActivity;
import com.obvovik.call.R;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.HostApplication;
import com.valvirex.vulture.CallServiceHost;
import com.valvirex.vulture.business.call.view.UserActionListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * An incoming video call on the phone: it rings on the loudspeaker and vibrates; plugging a wired headset takes the
 * ring off the loudspeaker (unplugging puts it back); switching the phone to silent stops the vibration.
 */
@RunWith(RobolectricTestRunner.class)
public class CallIncomingFragmentTest {

    /** The call screen's part the incoming view talks to (CallActivity is the UserActionListener). */
    public static class CallScreen extends FragmentActivity implements UserActionListener {
        final List<Integer> actions = new ArrayList<>();

        @Override
        public void onUserAction(int actionId, Bundle data) {
            actions.add(actionId);
        }
    }

    /** Answering with the microphone denied for good: closing the settings dialog rejects the call (action 0). */
    @Test
    public void closingTheSettingsDialogRejectsTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());   // as Skeleton.init does
        CallServiceHost host = new CallServiceHost(app, (proxy, method, args) -> null);
        try {
            CallScreen screen = Robolectric.buildActivity(CallScreen.class).setup().get();
            CallIncomingFragment incoming = new CallIncomingFragment();
            incoming.setArguments(new Bundle());
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, incoming).commitNow();
            screen.findViewById(R.id.conn_mt_answer_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent asking = shadowOf(app).getNextStartedActivity();
            assertEquals(PermissionActivity.class.getName(), asking.getComponent().getClassName());
            Robolectric.buildActivity(PermissionActivity.class, asking).setup().pause().stop().destroy();   // denied
            ShadowDialog.getLatestDialog().findViewById(com.baidu.duer.superapp.commonui.R.id.tv_cancel).performClick();
            assertEquals(List.of(0), screen.actions);
        } finally {
            ActivityLifecycleManager.getInstance().clearStack();
            host.close();
        }
    }

    @Test
    public void headsetAndSilentModeChangeTheRinging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        CallServiceHost host = new CallServiceHost(app, (proxy, method, args) -> null);
        try {
            AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
            CallScreen screen = Robolectric.buildActivity(CallScreen.class).setup().get();
            CallIncomingFragment incoming = new CallIncomingFragment();   // as CallStateManager.showIncomingView adds it
            incoming.setArguments(new Bundle());
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, incoming).commitNow();
            assertTrue(audio.isSpeakerphoneOn());
            assertTrue(shadowOf(vibrator).isVibrating());

            app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(audio.isSpeakerphoneOn());
            app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(audio.isSpeakerphoneOn());

            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shadowOf(vibrator).isVibrating());
            screen.getSupportFragmentManager().beginTransaction().remove(incoming).commitNow();
        } finally {
            host.close();
        }
    }

    /** A call answered by voice stops vibrating, and a pause and resume (a dialog over the screen) don't start it again. */
    @Test
    public void anAnsweredCallDoesNotVibrateAgainOnResume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        CallServiceHost host = new CallServiceHost(app, (proxy, method, args) -> null);
        try {
            AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
            ActivityController<CallScreen> controller = Robolectric.buildActivity(CallScreen.class).setup();
            CallScreen screen = controller.get();
            CallIncomingFragment incoming = new CallIncomingFragment();
            incoming.setArguments(new Bundle());
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, incoming).commitNow();
            screen.findViewById(R.id.conn_mt_voice_answer_btn).performClick();
            assertEquals(List.of(35), screen.actions);
            controller.pause().resume();
            assertFalse(shadowOf(vibrator).isVibrating());
            screen.getSupportFragmentManager().beginTransaction().remove(incoming).commitNow();
        } finally {
            host.close();
        }
    }
}
