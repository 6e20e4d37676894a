package com.baidu.duer.dcs.util;

/**
 * The states a recognition goes through, as the speech engine reports them.
 */
public enum AsrEventStatus {
    PREPARE,
    READY,
    BEGIN,
    PARTIAL,
    END,
    FINISH,
    CANCEL,
    ERROR,
    EXIT
}
