/*
 * Event carrying one boolean, canShow, fixed at construction and read through isCanShow.
 */
package com.valvirex.vulture.event;

public class NotifyMessageSwitchEvent {

	boolean canShow;

	public NotifyMessageSwitchEvent(boolean canShow) {
		this.canShow = canShow;
	}

	public boolean isCanShow() {
		return canShow;
	}
}
