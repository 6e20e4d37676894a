package com.baidu.duer.share;

/**
 * The outcome of one share, told to the screen that started it. Each share target reports exactly one of
 * success, failure or cancel; shareRequest is told when a target starts work that takes a while (saving to
 * the album).
 */
public interface ShareCallback {
    void shareSuccess();

    void shareFailure(Exception e);

    void shareCancel();

    default void shareRequest() {
    }
}
