package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Answer of a user-device status query or update; both carry the server's response body.
 */
@KeepClassAll
public interface IUserDeviceListener {
    void onSuccess(String body);

    void onFailed(String body);
}
