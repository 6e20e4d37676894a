/*
 * Describes the current network connection: its kind, IP address, SSID, signal level, gateway,
 * hidden-network flag and mobile generation class. The nested enums turn a type string, and a
 * TelephonyManager network type plus the SIM operator, into those kinds. Equality compares kind,
 * address, SSID, gateway and hidden flag, while isWeak and isStrong split active networks by
 * signal level. Parceling passes the whole object through Java serialization.
 */
package com.valvirex.vulture.business.call.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import java.io.Serializable;

public class NetworkState implements Serializable, Parcelable {

	private static final long serialVersionUID = -1455444092745093262L;

	public static final String NETWORK_UNAVAILABLE = "Unavailable";

	public enum NetworkType {
		UN_KNOWN, WIFI, MOBILE, ETHERNET;
		
		/**
		 * Null or empty gives UN_KNOWN, and WIFI and MOBILE match in any letter case. Any other
		 * string, for example "bluetooth", falls through to ETHERNET.
		 */
		public static NetworkType fromString(String type) {
			if(type == null || type.equals("")) {
				return NetworkType.UN_KNOWN;
			}
			if(type.equalsIgnoreCase("WIFI")) {
				return NetworkType.WIFI;
			}
			if(type.equalsIgnoreCase("MOBILE")) {
				return NetworkType.MOBILE;
			}
			return NetworkType.ETHERNET;
		}
	}

	/**
	 * These initial values are overwritten by every constructor, because all of them end in the
	 * seven-argument one.
	 */
	private NetworkType mType = NetworkType.UN_KNOWN;
	private String mIpaddr = "";
	private String mssid = "";
	private int mSignalLevel = 0;
	private String mGateWay = "";
	private boolean hiddenAP = false;
	private MobileNetworkClass mobileNetworkClass = MobileNetworkClass.CLASS_UNKNOWN;
	

	/**
	 * Takes the IP before the SSID, unlike the constructors that take a signal level, and swaps
	 * the two when delegating. Here gateway becomes null, not the empty string, and signal level
	 * becomes 0.
	 */
	public NetworkState(NetworkType type, String ipAddr, String ssid) {
		this(type, ssid, ipAddr, 0, null, false, MobileNetworkClass.CLASS_UNKNOWN);
	}
	
	public NetworkState(NetworkType type, String ipAddr, String ssid, MobileNetworkClass networkClass) {
		this(type, ssid, ipAddr, 0, null, false, networkClass);
	}
	
	public NetworkState(NetworkType type, String ssid, String ipAddr, int signalLevel) {
		this(type, ssid, ipAddr, signalLevel, null, false, MobileNetworkClass.CLASS_UNKNOWN);
	}

	public NetworkState(NetworkType type, String ssid, String ipAddr, int signalLevel, String gateWay) {
		this(type, ssid, ipAddr, signalLevel, gateWay, false, MobileNetworkClass.CLASS_UNKNOWN);
	}

	public NetworkState(NetworkType type, String ssid, String ipAddr, int signalLevel, String gateWay, boolean hiddenAP) {
		this(type, ssid, ipAddr, signalLevel, gateWay, hiddenAP, MobileNetworkClass.CLASS_UNKNOWN);
	}

	public enum MobileNetworkClass {
		CLASS_UNKNOWN,
		CLASS_2G,
		CLASS_3G,
		CLASS_3G_CHINA_MOBILE,
		CLASS_4G;

		/**
		 * Groups radio types by generation. The listed 2G types give CLASS_2G, and the listed 3G
		 * types give CLASS_3G, or CLASS_3G_CHINA_MOBILE when isChinaMobile matches the SIM
		 * operator. LTE gives CLASS_4G, and everything else, including unknown, gives
		 * CLASS_UNKNOWN. The context is used only for that operator check.
		 */
		public static MobileNetworkClass getNetworkClass(Context context, int networkType) {

			switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT : // ~ 50-100 kbps
				case TelephonyManager.NETWORK_TYPE_CDMA : // ~ 14-64 kbps
				case TelephonyManager.NETWORK_TYPE_EDGE : // ~ 50-100 kbps
				case TelephonyManager.NETWORK_TYPE_GPRS : // ~ 100 kbps
				case TelephonyManager.NETWORK_TYPE_IDEN : // ~25 kbps
					return CLASS_2G;
				case TelephonyManager.NETWORK_TYPE_EHRPD : // ~ 1-2 Mbps
				case TelephonyManager.NETWORK_TYPE_EVDO_0 : // ~ 400-1000 kbps
				case TelephonyManager.NETWORK_TYPE_EVDO_A : // ~ 600-1400 kbps
				case TelephonyManager.NETWORK_TYPE_EVDO_B : // ~ 5 Mbps
				case TelephonyManager.NETWORK_TYPE_HSDPA : // ~ 2-14 Mbps
				case TelephonyManager.NETWORK_TYPE_HSPA : // ~ 700-1700 kbps
				case TelephonyManager.NETWORK_TYPE_HSUPA : // ~ 1-23 Mbps
				case TelephonyManager.NETWORK_TYPE_UMTS : // ~ 400-7000 kbps
				case TelephonyManager.NETWORK_TYPE_HSPAP : // ~ 10-20 Mbps
				case TelephonyManager.NETWORK_TYPE_TD_SCDMA :
					if (isChinaMobile(context)) {
						return CLASS_3G_CHINA_MOBILE;
					}
					return CLASS_3G;
				case TelephonyManager.NETWORK_TYPE_LTE : // ~ 10+ Mbps
					return CLASS_4G;
				// Unknown
				case TelephonyManager.NETWORK_TYPE_UNKNOWN :
				default :
					return CLASS_UNKNOWN;
			}
		}

		/**
		 * Compares the trimmed SIM operator code against three fixed codes; if the system service
		 * is not a TelephonyManager, the result is false.
		 */
		private static boolean isChinaMobile(Context context) {

			Object telephonyManger = context.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManger instanceof TelephonyManager) {

				return (((TelephonyManager) telephonyManger).getSimOperator().trim()
						.equals("46000") || ((TelephonyManager) telephonyManger)
						.getSimOperator().trim().equals("46002") || ((TelephonyManager) telephonyManger)
						.getSimOperator().trim().equals("46007"));
			}

			return false;
		}
	}

	public NetworkState(NetworkType type, String ssid, String ipAddr, int signalLevel, String gateWay, boolean hiddenAP, MobileNetworkClass networkClass) {
		this.mType = type;
		this.mssid = ssid;
		this.mIpaddr = ipAddr;
		this.mSignalLevel = signalLevel;
		this.mGateWay = gateWay;
		this.hiddenAP = hiddenAP;
		this.mobileNetworkClass = networkClass;
	}

	public NetworkType getType() {
		return mType;
	}
	
	public String getIpAddr() {
		return mIpaddr;
	}
	
	public void setIpAddr(String ipAddr) {
		this.mIpaddr = ipAddr;
	}
	
	public String getSSID() {
		return mssid;
	}

	public int getSignalLevel() {
		return mSignalLevel;
	}

	public String getGateWay() {
		return mGateWay;
	}

	public void setGateWay(String gateWay) {
		this.mGateWay = gateWay;
	}

	public boolean isHiddenAP() {
		return hiddenAP;
	}

	public void setHiddenAP(boolean hiddenAP) {
		this.hiddenAP = hiddenAP;
	}

	/**
	 * Gives the same result as equals.
	 */
	public boolean isEqual(NetworkState another) {
		return this.equals(another);
	}

	public MobileNetworkClass getMobileNetworkClass() {
		return mobileNetworkClass;
	}

	public void setMobileNetworkClass(MobileNetworkClass mobileNetworkClass) {
		this.mobileNetworkClass = mobileNetworkClass;
	}

	/**
	 * Two states are equal when kind, IP, SSID, gateway and hidden flag all match. Strings are
	 * compared ignoring case, and two nulls count as equal. Signal level and mobile class are
	 * ignored, so a change in level alone does not make a different network.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof NetworkState)) {
			return false;
		}
		NetworkState other = (NetworkState) o;

		if (other.getType() != this.mType) {
			return false;
		}
		if (!stringEquals(other.getIpAddr(), this.mIpaddr)) {
			return false;
		}
		if (!stringEquals(other.getSSID(), this.mssid)) {
			return false;
		}
		if (!stringEquals(other.getGateWay(), this.mGateWay)) {
			return false;
		}
		if (other.isHiddenAP() != this.hiddenAP) {
			return false;
		}
		return true;
	}
	
	/**
	 * A null first argument matches only a null second one; otherwise the comparison ignores case,
	 * and a null second argument gives false.
	 */
	private boolean stringEquals(String os, String ts) {
		if (os != null) {
			return os.equalsIgnoreCase(ts);
		}
		return (ts == null);
	}
	
	public String toString() {
		// Starts from Object's toString, so the class name and identity hash come before the field
		// list.
		StringBuilder builder = new StringBuilder(super.toString());
		builder.append("{").append("type: ").append(mType).append(",")
				.append(" mobileclass: ").append(mobileNetworkClass).append(",")
				.append(" ssid: ").append(mssid).append(",")
				.append(" ip: ").append(mIpaddr).append(",")
				.append(" signalLevel: ").append(mSignalLevel)
				.append(" gateway: ").append(mGateWay)
				.append(" hidddenAP: ").append(hiddenAP)
				.append("}");
		return builder.toString();
	}
	
	/**
	 * Any known kind counts as active; only UN_KNOWN does not.
	 */
	public boolean isActive() {
		return this.mType != NetworkType.UN_KNOWN;
	}
	
	/**
	 * On an active network, level 0 or 1 is weak and level 2 or more is strong; an inactive
	 * network is neither, whatever its level.
	 */
	public boolean isWeak() {
		return isActive() && this.mSignalLevel <= 1;
	}
	
	public boolean isStrong() {
		return isActive() && this.mSignalLevel > 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
	
	public static final Parcelable.Creator<NetworkState> CREATOR = new Parcelable.Creator<NetworkState>() {

		@Override
		public NetworkState createFromParcel(Parcel source) {
			return (NetworkState)source.readSerializable();
		}

		@Override
		public NetworkState[] newArray(int size) {
			return new NetworkState[size];
		}
		
	};
}
