/*
 * One named configuration switch and whether it is on. It passes through a Parcel by serializing
 * the whole object, so both fields travel without a field order to match.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommunityRules implements Serializable,Parcelable {

    private static final long serialVersionUID = 1651628804873826847L;

	/**
	 * 对应配置项字段名
	 */
	private String authName;
	
	/**
	 * 配置项打开或者关闭
	 */
	private Boolean authValue;

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	/**
	 * Returns the boxed value, which stays null until set, so unboxing it straight into a boolean
	 * throws NullPointerException.
	 */
	public Boolean getAuthValue() {
		return authValue;
	}

	public void setAuthValue(Boolean authValue) {
		this.authValue = authValue;
	}

	@Override
	public String toString() {
		return "CommunityRules [" +
				" authName=" + authName + ","+
				" authValue=" + authValue + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<CommunityRules> CREATOR= new Creator<CommunityRules>() {
		@Override
		public CommunityRules createFromParcel(Parcel source) {
			return (CommunityRules)source.readSerializable();
		}

		@Override
		public CommunityRules[] newArray(int size) {
			return new CommunityRules[size];
		}
	};
}
