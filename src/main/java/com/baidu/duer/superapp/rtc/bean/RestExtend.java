/*
 * Serializable and Parcelable holder of public fields. Parcel transport writes the whole object
 * through Java serialization and CREATOR casts it back, so writing fails unless obj is null or
 * holds a serializable value.
 */
package com.baidu.duer.superapp.rtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RestExtend implements Serializable, Parcelable {
	
	public String code;
	public String deviceSn;
	public String clientId;
	public int opType;
	public long deviceId;
	public Object obj;

	private static final long serialVersionUID = 52550482602219544L;

	public RestExtend() {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}
	
	public static final Creator<RestExtend> CREATOR = new Creator<RestExtend>(){
		@Override
		public RestExtend createFromParcel(Parcel parcel) {
			return (RestExtend) parcel.readSerializable();
		}

		@Override
		public RestExtend[] newArray(int size) {
			return new RestExtend[size];
		}
	};
}
