/*
 * Roster payload parsed in onRosterChanged and posted to the file handler.
 */
package com.obvovik.jni.model;

import java.io.Serializable;
import java.util.List;

public class UriList implements Serializable {

    public List<String> urilist;

}
