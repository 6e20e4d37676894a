/*
 * Wraps a single error message string in a serializable object.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class ErrorMessage implements Serializable {
    public String message;
}
