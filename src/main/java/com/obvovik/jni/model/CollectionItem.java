/*
 * Pairs an ErrorReport with a numeric id and a collection name.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class CollectionItem implements Serializable {
	public int id;
	public String collection;
	public ErrorReport content;
}
