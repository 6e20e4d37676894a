package com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.MuteChangedPayload;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.VolumeStatePayload;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.PayloadConfig;
import com.baidu.duer.superapp.core.HostApplication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The assistant's speaker-control directives on the phone (the module DuerSdkManager adds to the voice SDK): a set
 * volume is a percentage of the music stream, an adjustment moves it a tenth up or down, a mute mutes it, and each
 * change is told back to the service with the new state; a directive of another name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerControllerDirectivesTest {
    private static final String NS = "ai.evnonex.device_interface.speaker_controller";
    private Application app;
    private AudioManager audio;
    private SpeakerControllerDeviceModule module;
    private final List<Event> told = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        IMessageSender sender = (IMessageSender) Proxy.newProxyInstance(IMessageSender.class.getClassLoader(),
                new Class<?>[] {IMessageSender.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendEvent") && args != null && args[0] instanceof Event) {
                        told.add((Event) args[0]);
                    }
                    return null;
                });
        module = new SpeakerControllerDeviceModule(sender, app, new SpeakerControllerUtils(app));
        shadowOf(Looper.getMainLooper()).idle();
        PayloadConfig.getInstance().insertPayload(module.supportPayload());   // as the SDK registers a module's payloads
    }

    @After
    public void tearDown() {
        module.release();
    }

    private void directive(String name, String payload) throws Exception {
        String raw = "{\"directive\":{\"header\":{\"namespace\":\"" + NS + "\",\"name\":\"" + name + "\","
                + "\"messageId\":\"m1\"},\"payload\":" + payload + "}}";
        Directive directive = DcsResponseBody.fromJSONObject(new JSONObject(raw).optJSONObject("directive"), raw)
                .getDirective();
        module.handleDirective(directive);
    }

    private int music() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void setAndAdjustMoveTheMusicVolumeAndTellTheNewLevel() throws Exception {
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        directive("SetVolume", "{\"volume\":60}");
        assertEquals((int) (0.6 * max), music());
        Event set = told.get(told.size() - 1);
        assertEquals("VolumeChanged", set.getHeader().getName());
        assertEquals((long) (100f * music() / max), ((VolumeStatePayload) set.getPayload()).volume);

        int before = music();
        directive("AdjustVolume", "{\"volume\":-30}");
        assertEquals(Math.round((before * 1f / max - 0.1f) * max), music());

        directive("SetVolume", "{\"volume\":250}");
        assertEquals(max, music());
        directive("AdjustVolume", "{\"volume\":5}");
        assertEquals(max, music());
    }

    @Test
    public void aMuteIsAppliedAndToldAndAnUnknownDirectiveRefused() throws Exception {
        directive("SetMute", "{\"mute\":true}");
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        Event muted = told.get(told.size() - 1);
        assertEquals("MuteChanged", muted.getHeader().getName());
        assertTrue(((MuteChangedPayload) muted.getPayload()).muted);

        int sent = told.size();
        try {
            directive("Louder", "{}");
            fail("an unknown directive was taken");
        } catch (HandleDirectiveException expected) {
            assertEquals(sent, told.size());
        }
    }
}
