/*
 * Fixed integer priorities for dialog kinds, grouped in spaced bands such as 10 to 13 and 20;
 * getValue returns the number given in each constant's declaration.
 */
package com.baidu.duer.superapp.core.dialog;

public enum DialogPriorityEnum {
    OOBE(0),
    HOME_GUIDE(1),

    PRIOR(10),
    TOPPOPWINDOW(11),
    VENDOR_PERMISSIONS(12),
    UPGRADE(13),

    OPERATION(20),

    MINI_PROGRAM(30),

    TEL_SUC(40),
    TEL_CONTINUE(50),

    NOTIFY_TOTAL(70),
    NOTIFY_TEL(80),

    APP_MSG_NOTIFY(90),

    PSTN_EXPIRED(100);

    private int priority;

    private DialogPriorityEnum(int value) {
        this.priority = value;
    }

    public int getValue() {
        return this.priority;
    }

}
