/*
 * Carries the state of one content item together with its resource id, key, URL, call index and
 * client id, and moves it across a Parcel field by field. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances on the receiving side.
 */
package com.valvirex.vulture.business.call.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentStateInfo implements Parcelable {
	private ContentState state; 
	private String resourceId;
	private String key;
	private String url;
	private int callIndex;
	private int clientId;
	
	/**
	 * Leaves every reference field null and both ints zero until the setters fill them.
	 */
	public ContentStateInfo() {
	}
	
	public ContentStateInfo(ContentState state, String resourceId, String key, String url, int callIndex, int clientId) {
		this.state = state;
		this.resourceId = resourceId;
		this.key = key;
		this.url = url;
		this.callIndex = callIndex;
		this.clientId = clientId;
	}
	
	/**
	 * Copies each field reference, so the state object is shared between the source and the copy
	 * rather than duplicated.
	 */
	public ContentStateInfo(ContentStateInfo srcInfo) {
		this.state = srcInfo.state;
		this.resourceId = srcInfo.resourceId;
		this.key = srcInfo.key;
		this.url = srcInfo.url;
		this.callIndex = srcInfo.callIndex;
		this.clientId = srcInfo.clientId;
	}
	
	/**
	 * Reads in the same order writeToParcel writes: state, resourceId, key, url, callIndex,
	 * clientId. Reordering only one side shifts every later field onto the wrong member.
	 */
	public ContentStateInfo(Parcel in) {
		state = in.readParcelable(ContentState.class.getClassLoader());
		resourceId = in.readString();
		key = in.readString();
		url = in.readString();
		callIndex = in.readInt();
		clientId = in.readInt();
	}
	
	public ContentState getState() {
		return state;
	}
	public void setState(ContentState state) {
		this.state = state;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getCallIndex() {
		return callIndex;
	}
	public void setCallIndex(int callIndex) {
		this.callIndex = callIndex;
	}

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}
	
	public static final Parcelable.Creator<ContentStateInfo> CREATOR = new Parcelable.Creator<ContentStateInfo>() {
		
		@Override
		public ContentStateInfo[] newArray(int size) {
			return new ContentStateInfo[size];
		}
		
		@Override
		public ContentStateInfo createFromParcel(Parcel in) {
			return new ContentStateInfo(in);
		}
	};
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null state is accepted by writeParcelable and comes back as null from readParcelable
		// on the other side.
		dest.writeParcelable(state, flags);
		dest.writeString(resourceId);
		dest.writeString(key);
		dest.writeString(url);
		dest.writeInt(callIndex);
		dest.writeInt(clientId);
	}
	
	@Override
	public String toString() {
		return "ContentRecvInfo [state=" + state + ", resourceId="
				+ resourceId + ", key=" + key + ", url=" + url
				+ ", callIndex = " + callIndex 
				+ ", clientId=" + clientId + "]";
	}
}
