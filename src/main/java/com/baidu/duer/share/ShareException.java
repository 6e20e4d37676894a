/*
 * Checked exception carrying a message plus the integer platform code of the share that failed,
 * read back through getPlatform.
 */
package com.baidu.duer.share;

public class ShareException extends Exception {
    private int mPlatform;

    public ShareException(String message, int platform) {
        super(message);
        mPlatform = platform;
    }

    public int getPlatform() {
        return mPlatform;
    }
}
