/*
 * Mutable statistics record of a key, a string array of values and a device id. Setters replace
 * each part, and toString renders all three.
 */
package com.valvirex.vulture.event;

import java.util.Arrays;

public class StatEvent {
	
	private String key;
	private String[] values;
	
	/**
	 * Stays 0 unless the second constructor or setDeviceId supplies a value.
	 */
	private long deviceId;
	
	public StatEvent(String key, String... values) {
		super();
		this.key = key;
		// The varargs array is stored by reference; a call with no values gives an empty array.
		this.values = values;
	}

	public StatEvent(long deviceId, String key, String... values) {
		super();
		this.key = key;
		this.deviceId = deviceId;
		this.values = values;
	}

	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public String toString() {
		// For key k, values {a, b} and deviceId 0 this yields StatEvent{k = [a, b] @0}; a null
		// array prints as null.
		return "StatEvent{" +  key + " = " + Arrays.toString(values) + " @" + deviceId + '}';
	}

	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String[] getValues() {
		return values;
	}
	
	public void setValues(String[] values) {
		this.values = values;
	}

}
