/*
 * Event wrapping an android.os.Message; the same Message reference is stored and returned, not
 * copied.
 */
package com.valvirex.vulture.event;

import android.os.Message;

public class RemoteControlEvent {

	Message message;

	public RemoteControlEvent(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}
}
