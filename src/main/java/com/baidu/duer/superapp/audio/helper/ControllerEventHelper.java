package com.baidu.duer.superapp.audio.helper;

import androidx.annotation.NonNull;

import com.baidu.duer.dcs.devicemodule.form.Form;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RadioButtonClickedPayload;

/**
 * The player controls' events to the voice service that the SDK's Form does not build: speed, refresh, shuffle,
 * and radio choices carried by the screen module's payload (sort order). Same form namespace and event names as
 * Form's.
 */
public final class ControllerEventHelper {
    private ControllerEventHelper() {
    }

    /** Speed choice (for example "1.5") of the item with this token. */
    @NonNull
    public static Form.RadioButtonClickedEvent speedButtonClicked(@NonNull String token, @NonNull String speed) {
        return new Form.RadioButtonClickedEvent(new Form.RadioButtonClickedPayload(token, "SPEED", speed));
    }

    @NonNull
    public static Form.ButtonClickedEvent refreshButtonClicked(@NonNull String token) {
        return new Form.ButtonClickedEvent(new Form.ButtonClickedPayload(token, "REFRESH"));
    }

    /** Shuffle, the third choice of the REPEAT group beside Form's REPEAT_ONE and REPEAT_ALL. */
    @NonNull
    public static Form.RadioButtonClickedEvent shuffleButtonClicked(@NonNull String token) {
        return new Form.RadioButtonClickedEvent(new Form.RadioButtonClickedPayload(token, "REPEAT", "SHUFFLE"));
    }

    /** A radio choice of the screen module's payload (token, group name, selected value). */
    public static final class RadioButtonClickedEvent extends Event {
        public RadioButtonClickedEvent(@NonNull RadioButtonClickedPayload payload) {
            super(new MessageIdHeader(Form.NAMESPACE, "RadioButtonClicked"), payload);
        }
    }
}
