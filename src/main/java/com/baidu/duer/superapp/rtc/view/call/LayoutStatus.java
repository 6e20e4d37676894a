package com.baidu.duer.superapp.rtc.view.call;

/**
 * How the conference view lays the call out: the local preview among the cells (a call), or without it (observing a
 * device's camera).
 */
public enum LayoutStatus {
    LOCAL,
    OBSERVER
}
