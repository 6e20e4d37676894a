/* Stand-in for the Baidu swan mini-program host: API module StorageApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.storage;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class StorageApi {
    private final SwanApiContext mSwanApiContext;

    public StorageApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult clearStorage() {
        return new SchemeResultImpl(302, "clearStorage not supported by this host");
    }

    public SchemeResult clearStorageSync() {
        return new SchemeResultImpl(302, "clearStorageSync not supported by this host");
    }

    public SchemeResult getStorage(Object params) {
        return new SchemeResultImpl(302, "getStorage not supported by this host");
    }

    public SchemeResult getStorageInfo() {
        return new SchemeResultImpl(302, "getStorageInfo not supported by this host");
    }

    public SchemeResult getStorageSync(Object params) {
        return new SchemeResultImpl(302, "getStorageSync not supported by this host");
    }

    public SchemeResult removeStorage(Object params) {
        return new SchemeResultImpl(302, "removeStorage not supported by this host");
    }

    public SchemeResult removeStorageSync(Object params) {
        return new SchemeResultImpl(302, "removeStorageSync not supported by this host");
    }

    public SchemeResult setStorage(Object params) {
        return new SchemeResultImpl(302, "setStorage not supported by this host");
    }

    public SchemeResult setStorageSync(Object params) {
        return new SchemeResultImpl(302, "setStorageSync not supported by this host");
    }

}
