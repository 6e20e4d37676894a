package com.valvirex.android.rest.model;

/**
 * Call URL description returned by the REST layer. Every field may be null or unset.
 */
public class CallUrlInfoRestData{

	/**
	 * Type values are compared as plain strings. CALL_URL_INFO_TYPE_NEMO and CALL_URL_CALL_NEMO
	 * both hold "NEMO", so only the field being read tells them apart.
	 */
	public static final String CALL_URL_INFO_TYPE_APP = "APP";

	/**
	 * when create call remote url,use callNemoNumber. When parse callUrl, it's
	 * callNemoId
	 */
	public static final String CALL_URL_INFO_TYPE_NEMO= "NEMO";

	/** only callUrl can call to virtual nemo,force to parse callVirtualNemoId */
	public static final String CALL_URL_INFO_TYPE_VIRTUALNEMO = "VIRTUALNEMO";

	/** only callUrl can call to H323 */
	public static final String CALL_URL_INFO_TYPE_H323 = "H323";

	public static final String CALL_URL_INFO_TYPE_CONFERENCE = "CONFERENCE";

	public static final String CALL_URL_INFO_TYPE_PSTN ="PSTN";

	public static final String CALL_URL_INFO_TYPE_TVBOX ="TVBOX";

	/** other url not suport to call */
	public static final String CALL_URL_INFO_TYPE_UNKNOWN = "UNKNOWN";

	/** for nemoName and admin group name "NEMO" */
	public static final String CALL_URL_CALL_NEMO = "NEMO";

	/** for group name "ADMIN" */
	public static final String CALL_URL_CALL_ADMIN = "ADMIN";

	private String callUrl;
	/**
	 * server any type url destId
	 */
	private String callNumber;

	private String avatar;

	private String displayName;

	/**
	 * two value:
	 * <li>{@literal CALL_URL_INFO_TYPE_VIRTUALNEMO}</li>
	 * <li>{@literal CALL_URL_INFO_TYPE_NEMO}</li>
	 */
	private String numberType;

	/** for nemo url ,two value: NEMO|ADMIN */
	private String avatarOwner = CALL_URL_CALL_ADMIN;

	/* 是否开启密码功能 */
	private boolean enablePwd;

	/* nemo device id */
	private Long deviceId;

	/* 拨号数字 */
	private String dialNumber;



	/**
	 * Holds ADMIN until setAvatarOwner is called.
	 */
	public String getAvatarOwner() {
		return avatarOwner;
	}

	public void setAvatarOwner(String avatarOwner) {
		this.avatarOwner = avatarOwner;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCallUrl() {
		return callUrl;
	}

	public void setCallUrl(String callUrl) {
		this.callUrl = callUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getNumberType() {
		return numberType;
	}

	public void setNumberType(String numberType) {
		this.numberType = numberType;
	}

	/**
	 * Boxed Long that stays null when it is not set. Unboxing it into a long throws
	 * NullPointerException.
	 */
	public Long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * False unless it is set.
	 */
	public boolean isEnablePwd() {
		return enablePwd;
	}

	public void setEnablePwd(boolean enablePwd) {
		this.enablePwd = enablePwd;
	}

	public String getDialNumber() {
		return dialNumber;
	}

	public void setDialNumber(String dialNumber) {
		this.dialNumber = dialNumber;
	}

	@Override
	public String toString() {
		return "CallUrlInfoRestData{" +
				"callUrl='" + callUrl + '\'' +
				", callNumber='" + callNumber + '\'' +
				", avatar='" + avatar + '\'' +
				", displayName='" + displayName + '\'' +
				", numberType='" + numberType + '\'' +
				", enablePwd=" + enablePwd +
				", deviceId=" + deviceId +
				", dialNumber='" + dialNumber + '\'' +
				", avatarOwner='" + avatarOwner + '\'' +
				'}';
	}

	public String getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(String callNumber) {
		this.callNumber = callNumber;
	}
}
