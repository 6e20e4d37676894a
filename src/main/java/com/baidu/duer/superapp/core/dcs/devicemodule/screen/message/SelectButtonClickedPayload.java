/*
 * Carries the token, name, select type and selected values of a clicked select button. All fields
 * stay public and mutable.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

public class SelectButtonClickedPayload extends Payload{
    public String token;
    public String name;
    public String selectType;
    public String[] selectedValues;

    public SelectButtonClickedPayload(String token, String name, String selectType, String[] selectedValues){
        this.token = token;
        this.name = name;
        this.selectType = selectType;
        // The array is stored by reference, so later changes the caller makes to it show through
        // here.
        this.selectedValues = selectedValues;
    }
}
