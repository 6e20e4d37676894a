/*
 * Serializable holder for one uri string, with no behavior.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class FileLink implements Serializable {

    public String uri;

}
