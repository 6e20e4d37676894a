package com.baidu.sapi2.utils.enums;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: on/off switch. */
public enum Switch {
    ON, OFF
}
