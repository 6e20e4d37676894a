/*
 * Single-method callback with no arguments and no result, usable as a lambda.
 */
package com.baidu.duer.superapp.core.dlp;

/**
 * DLP自定义动作回调
 */

public interface DlpActionCallback {
    void onAction();
}
