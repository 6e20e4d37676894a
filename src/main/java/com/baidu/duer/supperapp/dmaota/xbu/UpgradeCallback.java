/*
 * Reports the upgrade outcome: success once writing is done, or the failure message.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

public interface UpgradeCallback {
    void onSuccess();

    void onFail(String s);
}
