/*
 * Holds a boolean flag and a UserDevice in package-private fields, with no constructor or
 * accessors.
 */
package com.valvirex.vulture.event;

import com.valvirex.android.rest.model.UserDevice;

public class DeviceActionEvent {
	/**
	 * 切到 in
	 */
    boolean SWITCH_IN;
	UserDevice userDevice;
}
