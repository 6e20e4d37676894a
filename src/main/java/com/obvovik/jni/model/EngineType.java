/*
 * Lists the two engine types, APP and PUFFER.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public enum EngineType implements Serializable {
	APP,
	PUFFER
}
