/*
 * Device bean whose constructor sets its type to "general_show" after GeneralDevice's.
 */
package com.baidu.duer.superapp.core.device.bean;

public class ShowDevice extends GeneralDevice {

    public ShowDevice() {
        super();
        setType("general_show");
    }
}
