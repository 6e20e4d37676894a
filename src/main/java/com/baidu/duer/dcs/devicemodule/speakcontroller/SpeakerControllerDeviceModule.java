package com.baidu.duer.dcs.devicemodule.speakcontroller;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.devicemodule.speakcontroller.message.VolumeStatePayload;
import com.baidu.duer.dcs.framework.MultiChannelMediaPlayer;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The speaker controller interface: the server sets, adjusts and mutes the SDK's volume (0-100);
 * each change is reported back (VolumeChanged / MuteChanged) and the state goes out as client
 * context.
 */
@KeepClassAll
public class SpeakerControllerDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.speaker_controller";

    private final MultiChannelMediaPlayer.SpeakerController speakerController;

    public SpeakerControllerDeviceModule(MultiChannelMediaPlayer.SpeakerController speakerController,
                                         IMessageSender messageSender) {
        super(NAMESPACE, messageSender);
        this.speakerController = speakerController;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        return new HashMap<>();
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        JSONObject payload = directive.getPayloadJsonObject();
        String name = directive.getName();
        if ("SetVolume".equals(name) && payload != null) {
            setVolume(payload.optInt("volume", getVolume()) / 100f);
        } else if ("AdjustVolume".equals(name) && payload != null) {
            int volume = Math.max(0, Math.min(100, getVolume() + payload.optInt("volume", 0)));
            setVolume(volume / 100f);
        } else if ("SetMute".equals(name) && payload != null) {
            setMute(payload.optBoolean("mute", isMuted()));
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "SpeakerController cannot handle the directive " + name);
        }
    }

    /** The volume, 0-100. */
    public int getVolume() {
        return Math.round(speakerController.getVolume() * 100);
    }

    /** volume is 0-1. */
    public void setVolume(float volume) {
        speakerController.setVolume(volume);
        sendStateEvent("VolumeChanged");
    }

    public boolean isMuted() {
        return speakerController.getMute();
    }

    public void setMute(boolean mute) {
        speakerController.setMute(mute);
        sendStateEvent("MuteChanged");
    }

    private void sendStateEvent(String name) {
        if (messageSender != null) {
            messageSender.sendEvent(new Event(new MessageIdHeader(NAMESPACE, name), statePayload()), null);
        }
    }

    private VolumeStatePayload statePayload() {
        return new VolumeStatePayload(getVolume(), isMuted());
    }

    @Override
    public ClientContext clientContext() {
        return new ClientContext(new Header(NAMESPACE, "VolumeState"), statePayload());
    }

    @Override
    public void release() {
    }
}
