package com.baidu.duer.dcs.devicemodule.playbackcontroller;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.HashMap;

/**
 * The playback controller interface: the device's own play controls (play, pause, next,
 * previous) go to the server as events; it takes no directives.
 */
@KeepClassAll
public class PlaybackControllerDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.playback_controller";

    public PlaybackControllerDeviceModule(IMessageSender messageSender) {
        super(NAMESPACE, messageSender);
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        return new HashMap<>();
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                "PlaybackController cannot handle the directive " + directive.getName());
    }

    /** Sends the event of a play control ("PlayCommandIssued", ...). */
    public void handlePlaybackAction(CommandIssued commandIssued) {
        if (commandIssued != null && messageSender != null) {
            messageSender.sentEventAndAttachClientContext(
                    new Event(new MessageIdHeader(NAMESPACE, commandIssued.eventName), new Payload()), null);
        }
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public void release() {
    }

    @KeepClassAll
    public enum CommandIssued {
        PLAY("PlayCommandIssued"),
        PAUSE("PauseCommandIssued"),
        NEXT("NextCommandIssued"),
        PREVIOUS("PreviousCommandIssued");

        public final String eventName;

        CommandIssued(String eventName) {
            this.eventName = eventName;
        }
    }
}
