/*
 * Callback for a device scan that delivers either a non-null list of found devices or an error
 * string.
 */
package com.baidu.duer.superapp.dlp.scan;

import androidx.annotation.NonNull;

import java.util.List;

public interface IScanListener {

    void onDeviceFound(@NonNull List<DlpDevice> deviceList);

    void onError(String error);
}
