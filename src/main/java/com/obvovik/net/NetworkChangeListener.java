package com.obvovik.net;

import com.obvovik.handler.LocalService;
import com.obvovik.jni.model.NetworkState;

/**
 * Told by NetworkModule when the active network changes.
 */
public interface NetworkChangeListener extends LocalService {
    void onNetworkChanged(NetworkState networkState);
}
