/*
 * Event wrapping a StatStatus value given at construction and returned by getStatStatus.
 */
package com.valvirex.vulture.event;

import com.valvirex.android.rest.model.StatStatus;

public class StatStatusEvent {

	StatStatus statStatus;

	public StatStatusEvent(StatStatus statStatus) {
		this.statStatus = statStatus;
	}

	public StatStatus getStatStatus() {
		return statStatus;
	}
}
