/*
 * Parsed by onReceiveMessage, which forwards msgType as arg1 and message as obj.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class InstantMessage implements Serializable {

    public int msgType;
    public String message;

}
