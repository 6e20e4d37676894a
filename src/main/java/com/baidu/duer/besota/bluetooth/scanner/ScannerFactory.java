/*
 * Always builds the Lollipop-API scanner; the older scanner is never chosen here.
 */
package com.baidu.duer.besota.bluetooth.scanner;

import android.content.Context;

public class ScannerFactory {
    public static Scanner create(Context context) {
        return new LeLollipopScanner(context);
    }
}
