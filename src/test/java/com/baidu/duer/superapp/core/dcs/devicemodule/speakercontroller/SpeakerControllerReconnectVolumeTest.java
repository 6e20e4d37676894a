package com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.device.model.DmaDevice;

import java.lang.reflect.Proxy;
import java.time.Duration;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the earbuds connect (their link to the assistant not yet up), the music volume the user kept for them
 * (saved under their serial number) comes back two seconds later.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerControllerReconnectVolumeTest {

    @Test
    public void connectingEarbudsGetTheirSavedVolumeBack() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        // the device services and account, as the start binds them
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        IMessageSender sender = (IMessageSender) Proxy.newProxyInstance(IMessageSender.class.getClassLoader(),
                new Class<?>[] {IMessageSender.class}, (proxy, method, args) -> null);
        SpeakerControllerDeviceModule module = new SpeakerControllerDeviceModule(sender, app, new SpeakerControllerUtils(app));
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        DmaDevice earbuds = new DmaDevice();
        earbuds.setSn("earbuds-2");
        earbuds.setConnectionState(0);
        String kept = "key_app_last_change_volume_earbuds-2";
        try {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            PrefsUtils.putDefaultPref(app, kept, 0.4f);
            DeviceConnectionManager.getInstance().updateConnectionState(earbuds, 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals(0.4f, new SpeakerControllerUtils(app).getVolumeRatio(), 0.05f);
        } finally {
            module.release();
            PrefsUtils.removeDefaultPref(app, kept);
        }
    }
}
