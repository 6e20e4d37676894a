/*
 * Carries the token, name and selected value of a clicked radio button as a payload. The
 * constructor sets all three once, and each is marked non-null.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import androidx.annotation.NonNull;

import com.baidu.duer.dcs.util.message.Payload;

public class RadioButtonClickedPayload extends Payload {
    public final String token;
    public final String name;
    public final String selectedValue;

    public RadioButtonClickedPayload(@NonNull String token,
                                        @NonNull String name,
                                        @NonNull String selectedValue) {
        this.token = token;
        this.name = name;
        this.selectedValue = selectedValue;
    }
}
