/*
 * Lists the pen styles: three built-in ones, then twenty-one numbered slots for custom styles.
 */
package com.obvovik.open.whiteboard;

/**
 * 画笔的样式
 */
public enum RtcWhiteBoardPenType {
    NORMAL,//系统提供普通画笔，非橡皮擦和荧光笔
    MARKER,//系统提供荧光笔
    ERASER,//系统提供橡皮擦
    /**
     * Custom styles start here, at ordinal 3.
     */
    PENTYPE_1,//自定义画笔样式，如需自定义，则从此处往后+1
    PENTYPE_2,
    PENTYPE_3,
    PENTYPE_4,
    PENTYPE_5,
    PENTYPE_6,
    PENTYPE_7,
    PENTYPE_8,
    PENTYPE_9,
    PENTYPE_10,
    PENTYPE_11,
    PENTYPE_12,
    PENTYPE_13,
    PENTYPE_14,
    PENTYPE_15,
    PENTYPE_16,
    PENTYPE_17,
    PENTYPE_18,
    PENTYPE_19,
    PENTYPE_20,
    PENTYPE_21,
}
