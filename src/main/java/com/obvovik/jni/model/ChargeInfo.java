package com.obvovik.jni.model;

import java.io.Serializable;
import java.util.List;

/**
 * Charge lines as TextFormatter items for one URI.
 */
public class ChargeInfo implements Serializable {
	public String uri;
	public List<TextFormatter> charge;
}
