/*
 * Loads the shareSecret native library on class initialization and declares four native methods
 * that return strings.
 */
package com.baidu.duer.share;

class ShareNative {
    static {
        try {
            System.loadLibrary("shareSecret");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public native String getWXId();

    public native String getWXSecretKey();

    public native String getSpeakerWXId();

    public native String getSpeakerWXSecretKey();
}
