/*
 * Dictionary pen device whose type general_dict_pen maps to DICT_PEN.
 */
package com.baidu.duer.superapp.core.device.bean;

// Dict Pen
public class PeldeLinDevice extends GeneralDevice {

    public PeldeLinDevice() {
        setType("general_dict_pen");
    }
}
