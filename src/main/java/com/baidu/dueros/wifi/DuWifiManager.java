/*
 * Wraps the platform WifiManager to add, enable and remove saved Wi-Fi configurations and to read
 * the address reported by DHCP. Saved entries are matched by comparing their SSID with
 * WifiUtils.addQoutes(ssid) and by checking allowedKeyManagement bits, so an open entry (NONE) and
 * a WPA-PSK entry with the same name are found, reused and removed separately. The two
 * WithinSeconds methods call the matching connect method and then poll every 100 ms. They succeed
 * once the current SSID matches and DHCP reports a non-zero IP address, and they call connect
 * again while a different network is current. WifiLinkLayer uses getGatewayIp to find the address
 * of the device it connects to.
 */
package com.baidu.dueros.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.utils.ThreadUtils;
import com.baidu.dueros.wifi.utils.WifiUtils;

import java.util.BitSet;
import java.util.List;

/**
 * SDK Wi-Fi配网管理器类
 */
public class DuWifiManager {
    private static final String TAG = "DuWifiManager";
    // 公共操作等待时间
    private static final int COMMON_INTERVAL = 100;

    /**
     * Taken from the application context in the constructor. getGatewayIp is the only method that
     * checks it for null before use.
     */
    private WifiManager mWifiManager = null;

    /**
     * 初始化WifiManager实例
     * 
     * @param context 上下文环境
     */
    public DuWifiManager(Context context) {
        // Using the application context keeps the service lookup independent of the lifetime of
        // the passed context.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 判断当前是否已经连接上WIFI SSID为ssid的wifi
     * 
     * @param ssid wifi的名称
     * @return 已经连接上返回true，否则返回false
     */
    private boolean isSsidConnected(String ssid) {
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        // A missing connection or a missing SSID counts as not connected rather than failing.
        if (null == connectionInfo || connectionInfo.getSSID() == null) {
            return false;
        }

        // The platform reports the SSID in the quoted form, so the name is quoted before this
        // exact, case-sensitive comparison.
        return connectionInfo.getSSID().equals(WifiUtils.addQoutes(ssid));
    }

    /**
     * 移除一个已经存在的WPA Wi-Fi网络
     * 
     * @param ssid wifi的名称
     */
    private void removeWpaNetwork(String ssid) {
        List<WifiConfiguration> wifiList = mWifiManager.getConfiguredNetworks();
        // With no list, nothing is removed and saveConfiguration is skipped.
        if (wifiList == null) {
            return;
        }

        for (WifiConfiguration configuration : wifiList) {
            if (configuration.SSID != null && configuration.SSID.equals(WifiUtils.addQoutes(ssid))) {
                BitSet allowedKeyManagement = configuration.allowedKeyManagement;
                // Only WPA-PSK entries with this SSID are removed. An open entry with the same
                // name stays.
                if (allowedKeyManagement != null && allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                    Logger.d(TAG, "remove old configuration of " + ssid + " network_id = "
                            + configuration.networkId);
                    mWifiManager.removeNetwork(configuration.networkId);
                }
            }
        }

        // Persists the removals. It runs even when no entry matched.
        mWifiManager.saveConfiguration();
    }

    /**
     * 连接WIFI SSID为ssid的OPEN类型wifi
     * 
     * @param ssid wifi名称
     */
    public void connectOpenNetwork(String ssid) {
        List<WifiConfiguration> wifiList = mWifiManager.getConfiguredNetworks();
        // A null list ends the call without creating a new entry, unlike connectWpaNetwork, which
        // still builds one.
        if (wifiList == null) {
            return;
        }

        // 若原来已经配置过该网络，直接重置或启动该网络
        for (WifiConfiguration configuration : wifiList) {
            if (configuration.SSID != null && configuration.SSID.equals(WifiUtils.addQoutes(ssid))) {
                BitSet allowedKeyManagement = configuration.allowedKeyManagement;
                // Only an open entry is reused. A WPA entry with the same name falls through to
                // creating a new open entry.
                if (allowedKeyManagement != null && allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                    // On devices whose Build.MANUFACTURER equals the string checked, disconnect
                    // and reconnect are skipped and only enableNetwork is called.
                    String manufacturer = Build.MANUFACTURER;
                    if (!manufacturer.equals("Xiaomi")) {
                        Logger.d(TAG, "disconnect wifi");
                        mWifiManager.disconnect();
                    }
                    // Passing true asks the platform to connect to this entry and disable the
                    // others. This reuse path does not call saveConfiguration.
                    mWifiManager.enableNetwork(configuration.networkId, true);

                    if (!manufacturer.equals("Xiaomi")) {
                        Logger.d(TAG, "reconnect wifi");
                        mWifiManager.reconnect();
                    }

                    Logger.d(TAG, "Connecting to " + ssid + " from old configuration, network_id="
                            + configuration.networkId);
                    // Stops at the first matching open entry, so later duplicates are left
                    // untouched.
                    return;
                }
            }
        }

        // 若原来未配置过该网络，则新建该网络
        WifiConfiguration newConfiguration = new WifiConfiguration();
        newConfiguration.SSID = WifiUtils.addQoutes(ssid);

        // Clearing all five bit sets first leaves only the bits set below in the new entry.
        newConfiguration.allowedAuthAlgorithms.clear();
        newConfiguration.allowedGroupCiphers.clear();
        newConfiguration.allowedKeyManagement.clear();
        newConfiguration.allowedPairwiseCiphers.clear();
        newConfiguration.allowedProtocols.clear();

        // AuthAlgorithm.OPEN and KeyMgmt.NONE together describe a network without encryption.
        newConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        newConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // Priority 100 and ENABLED are applied to every entry this class creates, open or WPA.
        newConfiguration.priority = 100;
        newConfiguration.status = WifiConfiguration.Status.ENABLED;

        int nId = mWifiManager.addNetwork(newConfiguration);
        // addNetwork returns -1 when the platform rejects the entry, so only a non-negative id is
        // enabled.
        if (nId >= 0) {
            String manufacturer = Build.MANUFACTURER;
            if (!manufacturer.equals("Xiaomi")) {
                Logger.d(TAG, "disconnect wifi");
                mWifiManager.disconnect();
            }
            mWifiManager.enableNetwork(nId, true);
            // Saved before reconnect, so the new entry is persisted before the connection is
            // retried.
            mWifiManager.saveConfiguration();

            if (!manufacturer.equals("Xiaomi")) {
                Logger.d(TAG, "reconnect wifi");
                mWifiManager.reconnect();
            }
            Logger.d(TAG, "Connecting to " + ssid + " from new configuration, network_id=" + nId);
        }
        else {
            Logger.d(TAG, "Failed to create new configuration ssid = " + ssid);
        }
    }

    /**
     * 连接OPEN类型wifi，并限定连接时间
     * 
     * @param ssid wifi名称
     * @param second 限定连接时间（毫秒）
     * @return 是否连接成功，成功返回true，失败或超时未连接上返回false
     */
    public boolean connectOpenNetworkWithinSeconds(String ssid, int second) {
        // Despite its name, second is compared with elapsed milliseconds. For example, 15000 gives
        // about 15 s of polling.
        Logger.d(TAG, "Connecting to Open Wi-Fi network, ssid=" + ssid);

        connectOpenNetwork(ssid);
        long now = System.currentTimeMillis();
        // Each pass either calls connectOpenNetwork again or sleeps 100 ms. The sleep happens only
        // when the target SSID is current but has no address yet, or when there is no connection
        // info.
        while (System.currentTimeMillis() - now < second) {
            // Success needs both the matching SSID and a DHCP ipAddress other than 0, because a
            // matching SSID can appear before an address is assigned.
            if (isSsidConnected(ssid) && mWifiManager.getDhcpInfo() != null) {
                if (mWifiManager.getDhcpInfo().ipAddress != 0) {
                    Logger.d(TAG, "Connected to Open network, ssid=" + ssid);
                    return true;
                }
            }

            // 当前连接的不是目标网络时，重新发起连接
            if (mWifiManager.getConnectionInfo() != null && !isSsidConnected(ssid)) {
                connectOpenNetwork(ssid);
            }
            else {
                ThreadUtils.sleep(COMMON_INTERVAL);
            }
        }

        Logger.d(TAG, "Connecting to Open network timeout, ssid=" + ssid);
        // On timeout, any configuration added during the attempts stays saved.
        return false;
    }

    /**
     * 连接WIFI SSID为ssid，密码为password的WPA类型wifi
     * 
     * @param ssid wifi名称
     * @param password wifi密码
     */
    public void connectWpaNetwork(String ssid, String password) {
        List<WifiConfiguration> wifiList = mWifiManager.getConfiguredNetworks();
        // A null list skips the search and goes on to build a new entry.
        if (wifiList != null) {
            // 若原来已经配置过该网络，直接重置或启动该网络
            for (WifiConfiguration configuration : wifiList) {
                if (configuration.SSID != null && configuration.SSID.equals(WifiUtils.addQoutes(ssid))) {
                    BitSet allowedKeyManagement = configuration.allowedKeyManagement;
                    // Only an existing WPA-PSK entry is reused. It is enabled with the key it
                    // already stores, and the password argument is not applied to it.
                    if (allowedKeyManagement != null && allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                        Logger.d(TAG, "Connecting to " + ssid + " from old configuration, network_id="
                                + configuration.networkId);
                        mWifiManager.enableNetwork(configuration.networkId, true);
                        mWifiManager.saveConfiguration();
                        return;
                    }
                }
            }
        }

        // 若原来未配置过该网络，则新建该网络
        WifiConfiguration newConfiguration = new WifiConfiguration();
        newConfiguration.SSID = WifiUtils.addQoutes(ssid);
        // The password passes through WifiUtils.addQoutes in the same way as the SSID.
        newConfiguration.preSharedKey = WifiUtils.addQoutes(password);

        newConfiguration.allowedAuthAlgorithms.clear();
        newConfiguration.allowedGroupCiphers.clear();
        newConfiguration.allowedKeyManagement.clear();
        newConfiguration.allowedPairwiseCiphers.clear();
        newConfiguration.allowedProtocols.clear();

        newConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        newConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // Allowing both TKIP and CCMP for pairwise and group ciphers lets the entry match an
        // access point that offers either cipher.
        newConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        newConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        newConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        newConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        newConfiguration.priority = 100;
        newConfiguration.status = WifiConfiguration.Status.ENABLED;

        int nId = mWifiManager.addNetwork(newConfiguration);
        if (nId >= 0) {
            Logger.d(TAG, "Connecting to " + ssid + " from new configuration, network_id=" + nId);
            // Unlike the open path, no disconnect or reconnect is issued around enableNetwork.
            mWifiManager.enableNetwork(nId, true);
            mWifiManager.saveConfiguration();
        }
        else {
            Logger.d(TAG, "Failed to create new configuration ssid = " + ssid);
        }
    }

    /**
     * 连接WPA类型wifi，并限定连接时间
     * 
     * @param ssid wifi名称
     * @param password wifi密码
     * @param second 限定连接时间（毫秒）
     * @return 连接是否成功，成功返回true，失败或者超时未连接上返回false
     */
    public boolean connectWpaNetworkWithinSeconds(String ssid, String password, int second) {
        Logger.d(TAG, "Connecting to WPA Wi-Fi network, ssid=" + ssid);

        String ssidWithQuotes = "\"" + ssid + "\"";
        String passwdWithQuotes = "\"" + password + "\"";

        connectWpaNetwork(ssidWithQuotes, passwdWithQuotes);
        long now = System.currentTimeMillis();
        // Uses the same polling as connectOpenNetworkWithinSeconds: a millisecond limit, success
        // on matching SSID plus non-zero IP, and a reconnect while another network is current.
        while (System.currentTimeMillis() - now < second) {
            if (isSsidConnected(ssidWithQuotes) && mWifiManager.getDhcpInfo() != null) {
                if (mWifiManager.getDhcpInfo().ipAddress != 0) {
                    Logger.d(TAG, "Connected to WPA network, ssid=" + ssidWithQuotes + " dhcpInfo="
                            + mWifiManager.getDhcpInfo().toString());
                    return true;
                }
            }

            // 当前连接的不是目标网络时，重新发起连接
            if (mWifiManager.getConnectionInfo() != null && !isSsidConnected(ssidWithQuotes)) {
                connectWpaNetwork(ssidWithQuotes, passwdWithQuotes);
            }
            else {
                ThreadUtils.sleep(COMMON_INTERVAL);
            }
        }

        Logger.d(TAG, "Connecting to WPA network timeout, ssid=" + ssidWithQuotes);
        return false;
    }

    /**
     * 启动手机wifi功能，使手机可以连接到wifi网络
     */
    public void enableWifi() {
        // setWifiEnabled is called only when Wi-Fi is off. Its return value is ignored, and the
        // call does not wait for Wi-Fi to come up.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 获取当前连接的wifi的网关ip地址
     * 
     * @return 当前连接的wifi的网关ip地址
     */
    public String getGatewayIp() {
        // An empty string means no address is available, either because there is no manager or
        // because there is no DHCP info.
        if (mWifiManager == null) {
            return "";
        }

        if (mWifiManager.getDhcpInfo() == null) {
            return "";
        }
        // serverAddress is an int in little-endian byte order. For example, 0x0101A8C0 formats as
        // 192.168.1.1.
        return Formatter.formatIpAddress(mWifiManager.getDhcpInfo().serverAddress);
    }

    /**
     * 移除一个已经存在的OPEN Wi-Fi网络
     * 
     * @param ssid wifi名称
     */
    public void removeOpenNetwork(String ssid) {
        List<WifiConfiguration> wifiList = mWifiManager.getConfiguredNetworks();
        if (wifiList == null) {
            return;
        }

        for (WifiConfiguration configuration : wifiList) {
            if (configuration.SSID != null && configuration.SSID.equals(WifiUtils.addQoutes(ssid))) {
                BitSet allowedKeyManagement = configuration.allowedKeyManagement;
                // Only the open entry for this SSID is removed. A WPA entry with the same name
                // stays.
                if (allowedKeyManagement != null && allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                    Logger.d(TAG, "remove old configuration of " + ssid + " network_id = "
                            + configuration.networkId);
                    mWifiManager.removeNetwork(configuration.networkId);
                }
            }
        }

        // Persists the removals, even when nothing matched.
        mWifiManager.saveConfiguration();
    }
}
