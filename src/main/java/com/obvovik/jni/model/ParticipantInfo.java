/*
 * Holds the participant id parsed from an active-speaker callback.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class ParticipantInfo implements Serializable {

    public int participantId;

}
