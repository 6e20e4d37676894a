package com.baidu.duer.dcs.devicemodule.voiceoutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.devicemodule.voiceoutput.message.SpeakPayload;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.Header;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The voice output interface: a speech that the player fails to play still ends with SpeechFinished.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceOutputDeviceModuleTest {
    private final List<String> told = new ArrayList<>();
    private IMediaPlayer.IMediaPlayerListener playerListener;

    @Test
    public void aSpeechThePlayerFailsOnIsFinished() throws Exception {
        IChannelMediaPlayer player = (IChannelMediaPlayer) Proxy.newProxyInstance(
                IChannelMediaPlayer.class.getClassLoader(), new Class<?>[] {IChannelMediaPlayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addMediaPlayerListener")) {
                        playerListener = (IMediaPlayer.IMediaPlayerListener) args[0];
                    }
                    return method.getReturnType() == long.class ? 0L : null;
                });
        IMessageSender sender = (IMessageSender) Proxy.newProxyInstance(IMessageSender.class.getClassLoader(),
                new Class<?>[] {IMessageSender.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendEvent") && args != null && args[0] instanceof Event) {
                        told.add(((Event) args[0]).getHeader().getName());
                    }
                    return null;
                });
        VoiceOutputDeviceModule module = new VoiceOutputDeviceModule(player, sender, null);
        SpeakPayload speak = new SpeakPayload();
        speak.url = "http://127.0.0.1/s1.mp3";
        speak.token = "s1";
        Directive directive = new Directive();
        directive.header = new Header(VoiceOutputDeviceModule.NAMESPACE, "Speak");
        directive.payload = speak;
        module.handleDirective(directive);

        playerListener.onError("no audio", IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN);

        assertEquals(List.of("SpeechStarted", "SpeechFinished"), told);
        assertFalse(module.exitSpeakInQueue());
    }
}
