/*
 * Carries one selection made on a control: a token, the control's name and selectType, and the
 * chosen values, all set once by the constructor.
 */
package com.baidu.duer.superapp.dlp.message.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SelectButtonClickedPayload extends Payload {
    public String token;
    public String name;
    public String selectType;
    public String[] selectedValues;

    public SelectButtonClickedPayload(String token, String name, String selectType, String[] selectedValues) {
        this.token = token;
        this.name = name;
        this.selectType = selectType;
        // The array is stored as passed, not copied, so later changes by the caller show up here.
        this.selectedValues = selectedValues;
    }
}
