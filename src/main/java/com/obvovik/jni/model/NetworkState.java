/*
 * Describes one network connection: its RtcNetworkType, SSID, IP address, gateway, signal level,
 * frequency, mobile class and an optional Android Network handle. The public Network constructor
 * creates an available state with isNewNetWork set, while every value constructor funnels into one
 * private constructor that leaves network null, isAvailable false and isNewNetWork false.
 * getNetworkCode folds the type and mobile class into one integer, which toJsonString writes along
 * with the address, SSID and frequency. Equality and hashing cover only network, type, mNetType,
 * IP, SSID and gateway.
 */
package com.obvovik.jni.model;

import android.content.Context;
import android.net.Network;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obvovik.open.net.RtcNetworkType;
import com.obvovik.utils.JsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class NetworkState implements Serializable, Cloneable {

    /**
     * These match the codes getNetworkCode returns for Wi-Fi (1) and Ethernet (3); 2 is also the
     * code it returns for 3G mobile.
     */
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_ETHERNET = 3;

    /**
     * Built through the network-class constructor, so its IP and SSID are empty strings, its
     * gateway is null and isAvailable is false.
     */
    public static final NetworkState UNKNOWN_STATE = new NetworkState(RtcNetworkType.UN_KNOWN,
            "", "", MobileNetworkClass.CLASS_UNKNOWN);
    /**
     * Built through the Network constructor with null, so unlike UNKNOWN_STATE it reports
     * isAvailable and isNewNetWork as true and keeps the empty-string field defaults.
     */
    public static final NetworkState EMPTY_STATE = new NetworkState(null);


    public Network network;

    private int mNetType;
    public String mFrequency = "";

    public RtcNetworkType mType = RtcNetworkType.UN_KNOWN;
    public String mSsid = "";
    public String mIpAddr = "";
    public int mSignalLevel = 0;
    public String mGateWay = "";
    private boolean hiddenAP = false;

    private MobileNetworkClass mobileNetworkClass = MobileNetworkClass.CLASS_UNKNOWN;

    public boolean isAvailable;
    public int complete;
    /**
     * Set only by constructors: true through the Network constructor and false through the value
     * constructors.
     */
    public final boolean isNewNetWork;

    @Override
    public NetworkState clone() {
        // The copy is created through the Network constructor, so isNewNetWork is true even when
        // the source was built from values.
        NetworkState state = new NetworkState(network);
        state.mType = mType;
        state.mSsid = mSsid;
        state.mIpAddr = mIpAddr;
        state.mSignalLevel = mSignalLevel;
        state.mGateWay = mGateWay;
        state.hiddenAP = hiddenAP;
        state.mobileNetworkClass = mobileNetworkClass;
        state.network = network;
        state.isAvailable = isAvailable;
        state.complete = complete;
        state.mFrequency = mFrequency;
        return state;
    }

    public int getNetworkCode() {
        // WIFI gives 1 and ETHERNET gives 3. MOBILE maps 3G to 2, 2G to 4, 4G to 5 and 5G to 6,
        // and any other class falls through to 5; any other type returns mNetType. Example: MOBILE
        // with CLASS_UNKNOWN yields 5, the same as 4G.
        if (mType == RtcNetworkType.WIFI) {
            return 1;
        } else if (mType == RtcNetworkType.MOBILE) {
            if (mobileNetworkClass == MobileNetworkClass.CLASS_3G) {
                return 2;
            } else if (mobileNetworkClass == MobileNetworkClass.CLASS_2G) {
                return 4;
            } else if (mobileNetworkClass == MobileNetworkClass.CLASS_4G) {
                return 5;
            } else if (mobileNetworkClass == MobileNetworkClass.CLASS_5G) {
                return 6;
            }
            return 5;
        } else if (mType == RtcNetworkType.ETHERNET) {
            return 3;
        }
        return mNetType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means a subclass instance never equals a NetworkState; signal
        // level, frequency, hiddenAP, mobile class and availability are ignored, matching the
        // fields hashed in hashCode.
        if (obj == null || NetworkState.class != obj.getClass()) {
            return false;
        }
        NetworkState other = (NetworkState) obj;
        if (mNetType != other.mNetType
                || mType != other.mType
                || !Objects.equals(network, other.network)
                || !Objects.equals(mIpAddr, other.mIpAddr)
                || !Objects.equals(mSsid, other.mSsid)
                || !Objects.equals(mGateWay, other.mGateWay)) {
            return false;
        }
        return true;
    }

    public NetworkState(Network net) {
        this.network = net;
        isAvailable = true;
        complete = 0;
        isNewNetWork = true;
    }

    /**
     * Stores a class for a TelephonyManager subtype on this instance. Unlike fromNetworkSubtype,
     * it treats NR and the three extra numeric subtypes as 5G, never yields CLASS_3G_CHINA_MOBILE,
     * and has no TD_SCDMA case, so that subtype becomes CLASS_UNKNOWN here.
     */
    public void setMobileNetworkClass(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                mobileNetworkClass = MobileNetworkClass.CLASS_2G;
                return;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                mobileNetworkClass = MobileNetworkClass.CLASS_3G;
                return;

            case TelephonyManager.NETWORK_TYPE_LTE:
                mobileNetworkClass = MobileNetworkClass.CLASS_4G;
                return;

            case TelephonyManager.NETWORK_TYPE_NR:
            case 1000002:
            case 1000003:
            case 1000004:
                mobileNetworkClass = MobileNetworkClass.CLASS_5G;
                return;
            default:
                mobileNetworkClass = MobileNetworkClass.CLASS_UNKNOWN;
        }
    }

    /**
     * Every value constructor delegates here with the SSID before the IP; network stays null, so
     * these states start unavailable and carry no Network handle.
     */
    private NetworkState(RtcNetworkType mType, String mSsid, String mIpAddr,
                         int mSignalLevel, String mGateWay, boolean hiddenAP,
                         MobileNetworkClass mobileNetworkClass) {
        this.mType = mType;
        this.mSsid = mSsid;
        this.mIpAddr = mIpAddr;
        this.mSignalLevel = mSignalLevel;
        this.mGateWay = mGateWay;
        this.hiddenAP = hiddenAP;
        this.mobileNetworkClass = mobileNetworkClass;
        this.network = null;
        this.isAvailable = false;
        this.complete = 0;
        this.isNewNetWork = false;
    }

    public enum MobileNetworkClass {
        CLASS_UNKNOWN, CLASS_2G, CLASS_3G, CLASS_3G_CHINA_MOBILE, CLASS_4G, CLASS_5G;

        /**
         * Static counterpart of setMobileNetworkClass that checks the SIM operator for 3G
         * subtypes; it has no NR case, so a 5G subtype returns CLASS_UNKNOWN here.
         */
        public static MobileNetworkClass fromNetworkSubtype(Context context, int networkSubtype) {
            switch (networkSubtype) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return CLASS_2G;

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    if (isChinaMobileSim(context)) {
                        return CLASS_3G_CHINA_MOBILE;
                    }
                    return CLASS_3G;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return CLASS_4G;

                default:
                    return CLASS_UNKNOWN;
            }
        }

        private static boolean isChinaMobileSim(Context context) {
            // If the telephony service is missing or is not a TelephonyManager, this returns false
            // and 3G subtypes map to CLASS_3G.
            Object object = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (object instanceof TelephonyManager) {
                TelephonyManager manager = (TelephonyManager) object;
                return manager.getSimOperator().trim().equals("46000")
                        || manager.getSimOperator().trim().equals("46002")
                        || manager.getSimOperator().trim().equals("46007");
            }
            return false;
        }
    }

    /**
     * Expects a non-null state. A null or empty IP or SSID is written as an empty string,
     * networkType comes from getNetworkCode, and frequency is added only when non-empty, giving
     * three or four keys.
     */
    public static String toJsonString(NetworkState state) {
        Map<String, Object> map = new HashMap<>();
        map.put("address", TextUtils.isEmpty(state.mIpAddr) ? "" : state.mIpAddr);
        map.put("networkType", state.getNetworkCode());
        map.put("networkKey", !TextUtils.isEmpty(state.mSsid) ? state.mSsid : "");
        if (!TextUtils.isEmpty(state.mFrequency)) {
            map.put("frequency", state.mFrequency);
        }
        return JsonUtil.toString(map);
    }

    /**
     * Mind the parameter order: this constructor and the network-class one take the IP before the
     * SSID, while the rssi constructor takes the SSID first; all three reorder the arguments for
     * the private constructor.
     */
    public NetworkState(RtcNetworkType mType, String ipAddress, String mSsid, String gateway) {
        this(mType, mSsid, ipAddress, 0, gateway, false, MobileNetworkClass.CLASS_UNKNOWN);
    }

    public NetworkState(RtcNetworkType networkType, String ipAddress, String mSsid,
                        MobileNetworkClass networkClass) {
        this(networkType, mSsid, ipAddress, 0, null, false, networkClass);
    }

    public NetworkState(RtcNetworkType networkType, String mSsid, String ipAddress, int rssi) {
        this(networkType, mSsid, ipAddress, rssi, null, false, MobileNetworkClass.CLASS_UNKNOWN);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal states produce equal hash
        // codes.
        return Objects.hash(network, mType, mNetType, mIpAddr, mSsid, mGateWay);
    }

    @Override
    public String toString() {
        return "NetworkState{" +
                "network=" + network +
                ", mType=" + mType +
                ", mNetType=" + mNetType +
                ", mIpAddr='" + mIpAddr + '\'' +
                ", mSsid='" + mSsid + '\'' +
                ", mSignalLevel=" + mSignalLevel +
                ", mGateWay='" + mGateWay + '\'' +
                ", hiddenAP=" + hiddenAP +
                ", mobileNetworkClass=" + mobileNetworkClass +
                ", mFrequency='" + mFrequency + '\'' +
                ", isAvailable=" + isAvailable +
                ", isNewNetWork=" + isNewNetWork +
                '}';
    }

}
