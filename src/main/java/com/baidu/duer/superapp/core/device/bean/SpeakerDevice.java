/*
 * Device bean whose no-argument constructor tags its type "general_speak".
 */
package com.baidu.duer.superapp.core.device.bean;

public class SpeakerDevice extends GeneralDevice {

    public SpeakerDevice() {
        super();
        setType("general_speak");
    }
}
