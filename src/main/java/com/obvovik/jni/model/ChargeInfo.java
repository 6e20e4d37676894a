package com.obvovik.jni.model;

import java.io.Serializable;
import java.util.List;

/**
 * Charge lines as AccountBalance items for one URI.
 */
public class ChargeInfo implements Serializable {
	public String uri;
	public List<AccountBalance> charge;
}
