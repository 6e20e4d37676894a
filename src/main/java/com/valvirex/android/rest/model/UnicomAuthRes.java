/*
 * Carries one string value, tmpSk, with a getter, a setter and a toString that prints it.
 */
package com.valvirex.android.rest.model;

public class UnicomAuthRes {

	private String tmpSk;

	public String getTmpSk() {
		return tmpSk;
	}

	public void setTmpSk(String tmpSk) {
		this.tmpSk = tmpSk;
	}

	@Override
	public String toString() {
		return "UnicomAuthRes{" +
				"tmpSk=" + tmpSk +
				'}';
	}
}
