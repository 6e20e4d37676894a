/*
 * Carries one flag telling whether audio howling has been detected.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class HowlingNotify implements Serializable {
    public boolean howlingDetected;
}
