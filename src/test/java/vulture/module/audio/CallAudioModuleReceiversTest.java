package vulture.module.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;

import com.baidu.duer.superapp.core.HostApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vulture.module.base.IModuleContainer;
import vulture.module.base.IValvirexModule;
import vulture.module.base.ModuleTag;

/**
 * The video-call service's audio module hears the system: the call's audio broadcast is passed on to the business
 * module; during a call, plugging a wired headset tells the call module ("headset on") and the screen's proxy, and
 * the volume keys (the system stream) set the call's voice volume, scaled to its range. A server audio config's render
 * rate is the rate sent to the call module for playback.
 */
@RunWith(RobolectricTestRunner.class)
public class CallAudioModuleReceiversTest {
    private final List<String> sent = new ArrayList<>();
    private final List<Integer> renderRates = new ArrayList<>();

    private final IModuleContainer container = new IModuleContainer() {
        @Override
        public IValvirexModule findModule(ModuleTag moduleTag) {
            return null;
        }

        @Override
        public void sendMessage(ModuleTag from, ModuleTag to, Message message) {
            String event = message.getData().getString("audioEvent");
            sent.add(to + ":" + message.what + (event == null ? "" : ":" + event));
            if (message.what == 3050 && message.getData().getInt("deviceType") == 1) {   // playback parameters
                renderRates.add(message.getData().getInt("sampleRate"));
            }
        }

        @Override
        public void broadcastMessage(ModuleTag from, Message message) {
        }
    };

    private AudioModule inACall(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioModule audio = new AudioModule(app);   // as the call service adds its modules
        audio.setContainer(container);
        Message stream = Message.obtain();   // the call's audio stream is asked for: the call is on
        stream.what = 3009;
        stream.getData().putString("sourceId", "source-1");
        audio.onMessage(ModuleTag.CALL_MODULE, stream);
        shadowOf(Looper.getMainLooper()).idle();
        return audio;
    }

    @Test
    public void volumeKeysSetTheCallsVoiceVolume() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        AudioManager manager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioModule audio = inACall(app);
        try {
            int maxSystem = manager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            int maxVoice = manager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            manager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
            app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                    .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_SYSTEM)
                    .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", maxSystem));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(maxVoice, manager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        } finally {
            audio.destroy();
        }
    }

    @Test
    public void aConfigsRenderRateIsSentAsThePlaybackRate() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        AudioModule audio = new AudioModule(app);
        audio.setContainer(container);
        try {
            Message config = Message.obtain();   // the server's audio config, as the business module hands it on
            config.what = 4030;
            config.getData().putString("renderSampleRate", "48000");
            audio.onMessage(ModuleTag.BUSINESS_MODULE, config);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(16000, 48000), renderRates);
        } finally {
            audio.destroy();
        }
    }

    @Test
    public void callAudioAndHeadsetReachTheCallModules() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        AudioModule audio = inACall(app);
        sent.clear();
        try {
            app.sendBroadcast(new Intent(AudioHandler.CALL_AUDIO));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(sent.toString(), sent.contains(ModuleTag.BUSINESS_MODULE + ":3034"));

            sent.clear();
            app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(ModuleTag.CALL_MODULE + ":3030:headset on", ModuleTag.ACTIVITY_PROXY_MODULE + ":3059"), sent);
        } finally {
            audio.destroy();
        }
    }
}
