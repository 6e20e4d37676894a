/*
 * Serializable wrapper holding a single CollectionItem in reportEvent.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class EventReport implements Serializable {

    public CollectionItem reportEvent;

}
