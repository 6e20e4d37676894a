/*
 * Serializable pair of a uri string and a content string, with no behavior.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class ContentReference implements Serializable {

    public String uri;
    public String content;

}
