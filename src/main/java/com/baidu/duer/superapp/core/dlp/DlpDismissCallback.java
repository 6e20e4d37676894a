/*
 * Single-method callback, fired through onDismiss, taking no arguments.
 */
package com.baidu.duer.superapp.core.dlp;

public interface DlpDismissCallback {
    public void onDismiss();
}
