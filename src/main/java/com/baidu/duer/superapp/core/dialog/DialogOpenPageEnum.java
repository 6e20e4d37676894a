/*
 * Two page targets, Main and Setting, with no extra data.
 */
package com.baidu.duer.superapp.core.dialog;

public enum DialogOpenPageEnum {
    Main, Setting;

    private DialogOpenPageEnum() {
    }
}
