/*
 * Event wrapping a NetworkState value given at construction and returned by getState.
 */
package com.valvirex.vulture.event;

import com.valvirex.vulture.business.call.model.NetworkState;

public class NetworkStateEvent {


	NetworkState state;

	public NetworkStateEvent(NetworkState state) {
		this.state = state;
	}

	public NetworkState getState() {
		return state;
	}
}
