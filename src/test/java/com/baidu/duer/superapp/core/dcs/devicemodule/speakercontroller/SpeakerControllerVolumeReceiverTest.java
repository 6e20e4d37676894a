package com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.device.model.DmaDevice;

import java.lang.reflect.Proxy;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assistant's speaker control hears the system's volume changes: once the user has set the music volume
 * while the earbuds were connected, their disconnection keeps that volume for them (saved under the earbuds'
 * serial number) rather than putting back the volume from before; a change of another stream does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerControllerVolumeReceiverTest {

    private static void volumeChanged(Application app, int stream) {
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUsersMusicVolumeIsKeptForTheEarbuds() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();   // the device services, as the start binds them
        IMessageSender sender = (IMessageSender) Proxy.newProxyInstance(IMessageSender.class.getClassLoader(),
                new Class<?>[] {IMessageSender.class}, (proxy, method, args) -> null);
        // as DuerSdkManager adds the module to the voice SDK
        SpeakerControllerDeviceModule module = new SpeakerControllerDeviceModule(sender, app, new SpeakerControllerUtils(app));
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        DmaDevice earbuds = new DmaDevice();
        earbuds.setSn("earbuds-1");
        earbuds.setConnectionState(2);
        String kept = "key_app_last_change_volume_earbuds-1";
        try {
            audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
            volumeChanged(app, AudioManager.STREAM_RING);
            DeviceConnectionManager.getInstance().updateConnectionState(earbuds, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(-1f, PrefsUtils.getDefaultPref(app, kept, -1f), 0f);

            earbuds.setConnectionState(2);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
            volumeChanged(app, AudioManager.STREAM_MUSIC);
            DeviceConnectionManager.getInstance().updateConnectionState(earbuds, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new SpeakerControllerUtils(app).getVolumeRatio(), PrefsUtils.getDefaultPref(app, kept, -1f), 0.001f);
        } finally {
            module.release();
            PrefsUtils.removeDefaultPref(app, kept);
        }
    }

    @Test
    public void theVolumeRaisedOnConnectIsPutBackOnDisconnect() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        IMessageSender sender = (IMessageSender) Proxy.newProxyInstance(IMessageSender.class.getClassLoader(),
                new Class<?>[] {IMessageSender.class}, (proxy, method, args) -> null);
        SpeakerControllerDeviceModule module = new SpeakerControllerDeviceModule(sender, app, new SpeakerControllerUtils(app));
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        DmaDevice earbuds = new DmaDevice();
        earbuds.setSn("earbuds-3");
        earbuds.setConnectionState(0);
        try {
            int before = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, before, 0);
            DeviceConnectionManager.getInstance().updateConnectionState(earbuds, 2);   // raised to the threshold
            shadowOf(Looper.getMainLooper()).idle();
            volumeChanged(app, AudioManager.STREAM_MUSIC);   // the system tells of that raise
            DeviceConnectionManager.getInstance().updateConnectionState(earbuds, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        } finally {
            module.release();
            PrefsUtils.removeDefaultPref(app, "key_app_last_change_volume_earbuds-3");
        }
    }
}
