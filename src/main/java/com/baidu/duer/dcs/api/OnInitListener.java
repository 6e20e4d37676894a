package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Told once the SDK is ready to take requests.
 */
@KeepClassAll
public interface OnInitListener {
    void onInit();
}
