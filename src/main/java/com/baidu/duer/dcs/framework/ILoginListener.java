package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Result of the SDK's login (access token).
 */
@KeepClassAll
public interface ILoginListener {
    void onSucceed(String accessToken);

    void onFailed(String errorMessage);

    void onCancel();
}
