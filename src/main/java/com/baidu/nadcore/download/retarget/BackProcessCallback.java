/*
 * Two-method callback, backProcess and exitProcess, with no arguments or results.
 */
package com.baidu.nadcore.download.retarget;

public interface BackProcessCallback {
    void backProcess();

    void exitProcess();
}
