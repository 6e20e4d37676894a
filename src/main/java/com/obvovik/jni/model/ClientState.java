/*
 * Lists client states: ready, in call, or missing network, config or socket.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public enum ClientState implements Serializable {
	READY,
	IN_CALL,
	NO_NETWORK,
	NO_CONFIG,
	NO_SOCKET,
	UN_KNOWN
}
