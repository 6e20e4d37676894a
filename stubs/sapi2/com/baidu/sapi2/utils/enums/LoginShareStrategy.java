package com.baidu.sapi2.utils.enums;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: how shared logins between apps are taken. */
public enum LoginShareStrategy {
    DISABLED, SILENT, CHOICE
}
