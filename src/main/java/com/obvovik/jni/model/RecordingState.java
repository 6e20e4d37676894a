/*
 * Lists recording states from idle through starting, active and stopping to inactive.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public enum RecordingState implements Serializable {
	RECORDING_STATE_IDLE,
	RECORDING_STATE_STARTING,
	RECORDING_STATE_ACTING,
	RECORDING_STATE_STOPING,
	RECORDING_STATE_INACT
}
