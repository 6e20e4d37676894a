/*
 * Builds the events that report taps on form buttons. Each static factory wraps the caller's token
 * and a fixed button name in a payload, then wraps that payload in an event whose header uses
 * NAMESPACE and a per-event tag. Plain buttons produce ButtonClickedEvent with the "ButtonClicked"
 * tag. The two repeat modes produce RadioButtonClickedEvent with the "RadioButtonClicked" tag,
 * which also carries a selected value. For example, favoriteButtonClicked("t1") yields a
 * ButtonClicked event whose payload has token "t1" and name "FAVORITE". The factories keep no
 * state, so they can be called from any thread.
 */
package com.baidu.duer.dcs.devicemodule.form;

import androidx.annotation.NonNull;

import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public final class Form {
    /**
     * Shared by both event classes below as the header namespace.
     */
    public static final String NAMESPACE = "ai.evnonex.device_interface.form";

    // Event.
    @NonNull
    public static ButtonClickedEvent favoriteButtonClicked(@NonNull String token) {
        // The token identifies the form the button belongs to; only the name differs between the
        // plain button factories.
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "FAVORITE");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent favoritelistButtonClicked(@NonNull String token) {
        // The name "SHOW_FAVORITE_LIST" asks for the favorites list rather than toggling a
        // favorite.
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "SHOW_FAVORITE_LIST");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent lyricButtonClicked(@NonNull String token) {
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "LYRIC");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent nextButtonClicked(@NonNull String token) {
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "NEXT");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent playPauseButtonClicked(@NonNull String token) {
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "PLAY_PAUSE");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent playlistButtonClicked(@NonNull String token) {
        // "SHOW_PLAYLIST" is distinct from "SHOW_FAVORITE_LIST" above.
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "SHOW_PLAYLIST");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent previousButtonClicked(@NonNull String token) {
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "PREVIOUS");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent recommendButtonClicked(@NonNull String token) {
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "RECOMMEND");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static RadioButtonClickedEvent repeatAllButtonClicked(@NonNull String token, String cloud) {
        // Sends the REPEAT radio group with "REPEAT_ALL" selected; the cloud argument is not
        // placed in the payload.
        Form.RadioButtonClickedPayload payload = new Form.RadioButtonClickedPayload(
                token, "REPEAT", "REPEAT_ALL");
        RadioButtonClickedEvent event = new Form.RadioButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static RadioButtonClickedEvent repeatOneButtonClicked(@NonNull String token) {
        // Same REPEAT group as repeatAllButtonClicked, so the two values are alternatives within
        // one radio control.
        Form.RadioButtonClickedPayload payload = new Form.RadioButtonClickedPayload(
                token, "REPEAT", "REPEAT_ONE");
        RadioButtonClickedEvent event = new Form.RadioButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent repeatShuffleButtonClicked(@NonNull String token) {
        // Unlike the repeat modes, shuffle is sent as a plain button named "SHUFFLE" rather than
        // as a radio value.
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "SHUFFLE");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    @NonNull
    public static ButtonClickedEvent subscribeButtonClicked(@NonNull String token) {
        Form.ButtonClickedPayload payload = new Form.ButtonClickedPayload(
                token, "SUBSCRIBE");
        ButtonClickedEvent event = new Form.ButtonClickedEvent(payload);
        return event;
    }

    /**
     * Event for any plain button; the button is told apart only by the payload's name field.
     */
    public final static class ButtonClickedEvent extends Event {
        private static final String TAG = "ButtonClicked";

        public ButtonClickedEvent(@NonNull
                                          ButtonClickedPayload playload) {
            super(new MessageIdHeader(NAMESPACE, TAG), playload);
        }
    }

    /**
     * Serializable, with final fields, so a payload cannot change after the event is built.
     */
    public final static class ButtonClickedPayload extends Payload implements
            Serializable {
        public final String token;
        public final String name;

        public ButtonClickedPayload(@NonNull String token, @NonNull String name) {
            this.token = token;
            this.name = name;
        }
    }

    /**
     * Event for a choice within a radio group, tagged "RadioButtonClicked".
     */
    public final static class RadioButtonClickedEvent extends Event {
        private static final String TAG = "RadioButtonClicked";

        public RadioButtonClickedEvent(@NonNull
                                               RadioButtonClickedPayload playload) {
            super(new MessageIdHeader(NAMESPACE, TAG), playload);
        }
    }

    /**
     * name is the radio group, for example "REPEAT", and selectedValue is the chosen option, for
     * example "REPEAT_ONE".
     */
    public final static class RadioButtonClickedPayload extends Payload
            implements Serializable {
        public final String token;
        public final String name;
        public final String selectedValue;

        public RadioButtonClickedPayload(@NonNull String token, @NonNull String name,
                                         @NonNull String selectedValue) {
            this.token = token;
            this.name = name;
            this.selectedValue = selectedValue;
        }
    }
}
