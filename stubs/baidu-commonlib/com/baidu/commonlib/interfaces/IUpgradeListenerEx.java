/* Stand-in for OTA SDK commonlib (com.baidu.commonlib.interfaces): only the members the project calls or implements. */
package com.baidu.commonlib.interfaces;

public interface IUpgradeListenerEx extends IUpgradeListener {
    /** Asks whether to upgrade; compareVersion > 0 when the package is newer than the installed one. */
    boolean upgradeConfirm(int compareVersion);
}
