/*
 * Callback contract through which network state changes are delivered to listeners.
 */
package vulture.module.network;

import com.valvirex.vulture.business.call.model.NetworkState;

interface NetChangedCallback {

    void handleNetStateChanged(NetworkState obj);
}
