package com.baidu.duer.superapp.core.dcs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.baidu.duer.dcs.devicemodule.voiceinput.message.ListenStatePayload;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import app.bootstrap.AppServiceRegistrar;
import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.evnonex.DuerSdkManager;
import component.AppComponentHolder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A phone call stops the voice SDK's wake-up and recording, through the DCS service the app module binds, and
 * starts them again once the call is over. The always-on wake word is set (the SDK's wake-up type 1) and the
 * voice is recorded through the earphone's recorder, as the earphone's wake-up processor sets them.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeupCenterCallTest {

    private static boolean wakeupOn(DuerSdkManager sdk) {
        return ((ListenStatePayload) sdk.getDeviceModule("ai.evnonex.device_interface.voice_input").clientContext()
                .getPayload()).enableWakeup;
    }

    @Test
    public void aCallStopsWakeupAndRecordingUntilItEnds() throws ReflectiveOperationException {
        Field held = AppComponentHolder.class.getDeclaredField("manager");
        held.setAccessible(true);
        Object before = held.get(AppComponentHolder.getInstance());
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new UserServiceRegistrar().register();
        new DeviceProviderRegistrar().initialize();
        new AppServiceRegistrar().register();                              // as AppInitModule.onInject does
        UserManager.getInstance().setContext(app);
        AppComponentHolder.getInstance().init(new DuerSdkManager(), app);  // as the application's services start
        DuerSdkManager sdk = DuerSdkManager.getInstance();
        SapiAccount account = new SapiAccount();
        account.bduss = "bduss-call";
        SapiAccountManager.getInstance().validate(account);
        sdk.applyWakeUpConfigAndReinitWakeUp(1);
        SuperAudioRecorderImpl recorder = (SuperAudioRecorderImpl) sdk.getAudioRecorder();
        recorder.switchRecorder(SuperAudioRecorderImpl.AudioRecorderType.PCM);
        WakeupCenter center = new WakeupCenter();
        try {
            center.startWakeupByDefault();
            assertTrue(wakeupOn(sdk));
            assertTrue(recorder.isRecording());

            center.syncWakeupFactor(WakeupCenter.KEY_SOURCE_IS_CALLING_STATE, true);
            assertFalse(wakeupOn(sdk));
            assertFalse(recorder.isRecording());

            center.syncWakeupFactor(WakeupCenter.KEY_SOURCE_IS_CALLING_STATE, false);
            assertTrue(wakeupOn(sdk));
            assertTrue(recorder.isRecording());
        } finally {
            sdk.release();
            held.set(AppComponentHolder.getInstance(), before);   // later tests start with the holder they had
            SapiAccountManager.getInstance().logout();
        }
    }
}
