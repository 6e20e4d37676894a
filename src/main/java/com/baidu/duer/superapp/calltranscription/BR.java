/*
 * Assigns every bindable property name used by this module's bindings an int id, 0 through 15, in
 * alphabetical order.
 */
package com.baidu.duer.superapp.calltranscription;

public class BR {
    /**
     * Id 0 stands for all properties at once rather than for one named property.
     */
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int cardCreator = 2;
    public static final int click = 3;
    public static final int clickProxy = 4;
    public static final int countDownListener = 5;
    public static final int data = 6;
    public static final int globalVm = 7;
    public static final int icon = 8;
    public static final int isArrowShow = 9;
    public static final int selected = 10;
    public static final int subtitle = 11;
    public static final int title = 12;
    public static final int type = 13;
    public static final int viewmodel = 14;
    public static final int vm = 15;
}
