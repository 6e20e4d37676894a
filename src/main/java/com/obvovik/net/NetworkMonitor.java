/*
 * Tracks the device's networks through ConnectivityManager callbacks and decides which one the app
 * should use. Each callback updates a NetworkState kept per Network in networkStates. Capability
 * callbacks also index that state by transport type in typeStates, so only one network per type is
 * kept. A state is ready once the capability callback has set bit 0x01 and the link-property
 * callback has set bit 0x02 in complete, and getActiveNetworkState hands out only ready, available
 * states. Changes are announced by posting the Network to the supplied handler: what 4006 after
 * updates, and what 4007, delayed 500 ms, when a network becomes available.
 */
package com.obvovik.net;

import static com.obvovik.net.NetworkModule.l;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvovik.DeviceRuntime;
import com.obvovik.jni.model.NetworkState;
import com.obvovik.open.net.RtcNetworkType;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public method is synchronized on this instance, so the two maps and lastCapabilities are
 * read and changed under one lock, both by callbacks and by queries such as getActiveNetworkState.
 */
class NetworkMonitor extends ConnectivityManager.NetworkCallback {

    private final ConnectivityManager connectivityManager;
    private final Context context;
    private final Handler handler;

    /**
     * Holds one state per Network seen by onAvailable. Entries are removed only when a newer
     * network of the same type replaces them in onCapabilitiesChanged, and onLost merely marks
     * them unavailable.
     */
    private final Map<Network, NetworkState> networkStates = new HashMap<>();
    /**
     * Holds at most one state per transport type, the latest network of that type to report
     * capabilities. The type-priority fallback in getActiveNetworkState reads this map.
     */
    private final Map<RtcNetworkType, NetworkState> typeStates = new HashMap<>();

    /**
     * Capability text minus the bandwidth fields, kept so that a capability dump is logged only
     * when something other than bandwidth has changed.
     */
    private String lastCapabilities = "";

    public NetworkMonitor(Handler handler, ConnectivityManager connectivityManager, Context context) {
        this.handler = handler;
        this.connectivityManager = connectivityManager;
        this.context = context;
    }

    /**
     * Scans every tracked state and returns the type of the first one whose address equals ip, or
     * UN_KNOWN if none match. ip must not be null, because equals is called on it. A state marked
     * lost still keeps its last address, so it can still match.
     */
    public synchronized RtcNetworkType findTypeByIp(String ip){
        for(Map.Entry<Network, NetworkState> entry : networkStates.entrySet()){
            NetworkState s = entry.getValue();
            if(s != null && ip.equals(s.mIpAddr)){
                return s.mType;
            }
        }
        return RtcNetworkType.UN_KNOWN;
    }

    /**
     * Returns null for a network that is not tracked, otherwise the complete bitmask: 0x01 after
     * capabilities, 0x02 after link properties, 0x03 when both are in.
     */
    public synchronized Integer getCompleteFlags(Network network){
        NetworkState state = networkStates.get(network);
        if(state == null) return null;
        return state.complete;
    }

    /**
     * A repeated call for a known network keeps the existing state and its flags and only posts
     * the delayed message again.
     */
    @Override
    public synchronized void onAvailable(@NonNull Network network) {
        if(!networkStates.containsKey(network)) {
            networkStates.put(network, new NetworkState(network));
        }
        l.info("onAvailable: network=" + network + ", size=" + networkStates.size());
        Message message = Message.obtain();
        message.what = 4007;
        message.obj = network;
        // The 500 ms delay lets the capability and link-property callbacks arrive before the
        // handler acts on the new network.
        handler.sendMessageDelayed(message, 500);//延迟触发
    }

    @Override
    public synchronized void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
        l.info("onBlockedStatusChanged: network=" + network + ", blocked=" + blocked);
        if(!blocked) {//从blocked状态恢复时补发
            handler.sendMessage(Message.obtain(handler, 4006, network));
        }
    }

    @Override
    public synchronized void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
        NetworkState state = networkStates.get(network);
        // Callbacks for a network that onAvailable never registered, or that onLost already
        // marked, are logged and ignored.
        if(state == null || !state.isAvailable){
            l.severe("onCapabilitiesChanged3: network=" + network + ", " + capabilities);
            return;
        }
        boolean hasCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if(!hasCapability){
            l.severe("onCapabilitiesChanged2: network=" + network + ", " + capabilities);
            return;
        }
        // Cuts the text at the bandwidth fields so that bandwidth changes alone do not count as
        // new capabilities. For example, "... LinkUpBandwidth>=1000Kbps ..." becomes everything
        // before "LinkUpBandwidth".
        String cs = capabilities.toString();
        int pos = cs.indexOf("LinkUpBandwidth");
        if (pos != -1) {
            cs = cs.substring(0, pos);
        }
        pos = cs.indexOf("LinkDnBandwidth");
        if (pos != -1) {
            cs = cs.substring(0, pos);
        }
        if(!lastCapabilities.equals(cs)) {
            l.info("onCapabilitiesChanged1: network=" + network + ", " + capabilities);
            lastCapabilities =  cs;
        }
        // The transport is checked in this order, so a network that reports both ethernet and wifi
        // is classed as ETHERNET.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            state.mType = RtcNetworkType.ETHERNET;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            state.mType = RtcNetworkType.WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            state.mType = RtcNetworkType.MOBILE;
            // For cellular networks, the radio generation is read from DeviceRuntime at this
            // moment, not from the capabilities.
            int mobileNetworkType = DeviceRuntime.getNetworkType(context);
            l.info("onCapabilitiesChanged1: network=" + network + ", mobileNetworkType=" + mobileNetworkType);
            state.setMobileNetworkClass(mobileNetworkType);
        }  else {
            state.mType = RtcNetworkType.UN_KNOWN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            state.mSignalLevel = capabilities.getSignalStrength();
        }
        // If another network already holds this type, it is dropped from both maps and this
        // network takes its place. If the same network is already registered, no message is
        // posted. If no network holds the type yet, this one is registered and a message is
        // posted.
        NetworkState actred = typeStates.get(state.mType);
        if(actred != null){
            if(!actred.network.equals(state.network)) {//网络类型变化,有了新的网络切换网络
                networkStates.remove(actred.network);
                typeStates.remove(state.mType);
                typeStates.put(state.mType, state);
                handler.sendMessage(Message.obtain(handler, 4006, network));
            }
        } else {
            typeStates.put(state.mType, state);
            handler.sendMessage(Message.obtain(handler, 4006, network));
        }

        // Sets the capability bit. With the link bit 0x02 from onLinkPropertiesChanged, the value
        // 0x03 marks the state as usable.
        state.complete |= 0x01;
    }

    @Override
    public synchronized void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties link) {
        // Same registration and availability guard as onCapabilitiesChanged.
        NetworkState state = networkStates.get(network);
        if(state == null || !state.isAvailable){
            l.severe("onLinkPropertiesChanged2: network=" + network + ", " + link);
            return;
        }
        l.info("onLinkPropertiesChanged1: network=" + network + ", " + link);
        String interfaceName = link.getInterfaceName();
        // The field named mSsid receives the interface name here, not a wireless SSID.
        state.mSsid = interfaceName;

        String ip4 = "";
        String ip6 = "";
        List<LinkAddress> linkAddresses = link.getLinkAddresses();
        for (LinkAddress linkAddress : linkAddresses) {
            InetAddress inetAddress = linkAddress.getAddress();
            if (inetAddress instanceof Inet4Address) {
                ip4 = inetAddress.getHostAddress();
            } else {
                ip6 = inetAddress.getHostAddress();
            }
            if(!TextUtils.isEmpty(ip4)) break;//ipv4 优先
        }
        // The gateway is chosen from the same address family as the chosen local address, so an
        // IPv4 host is never paired with an IPv6 gateway.
        boolean usingIpv4 = !TextUtils.isEmpty(ip4);
        List<RouteInfo> routes = link.getRoutes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (RouteInfo routeInfo : routes) {
                if (!routeInfo.hasGateway()) continue;
                InetAddress gateway = routeInfo.getGateway();
                if(usingIpv4 && gateway instanceof Inet4Address) {
                    state.mGateWay = gateway.getHostAddress();
                    break;
                } else if(!usingIpv4 && gateway instanceof Inet6Address){
                    state.mGateWay = gateway.getHostAddress();
                    break;
                }
            }
        } else {
            for (RouteInfo routeInfo : routes) {
                InetAddress gateway = routeInfo.getGateway();
                if(usingIpv4 && gateway instanceof Inet4Address) {//排除any类型
                    if (!gateway.isAnyLocalAddress()) {
                        state.mGateWay = gateway.getHostAddress();
                        break;
                    }
                }else if(!usingIpv4 && gateway instanceof Inet6Address){
                    if (!gateway.isAnyLocalAddress()) {
                        state.mGateWay = gateway.getHostAddress();
                        break;
                    }
                }
            }
        }
        // If no route matches, mGateWay keeps whatever value it had before, yet the link bit is
        // still set.
        state.complete |= 0x02;
        state.mIpAddr = !usingIpv4 ? ip6 : ip4;
        handler.sendMessage(Message.obtain(handler, 4006, network));
    }

    @Override
    public synchronized void onLost(@NonNull Network network) {
        l.info("onLost: network=" + network + ", size=" + networkStates.size());
        NetworkState state = networkStates.get(network);
        if(state != null){
            // The entry stays in the map but drops out of every lookup, because
            // getActiveNetworkState needs isAvailable and complete 0x03, and the other callbacks
            // reject unavailable states.
            state.isAvailable = false;
            state.complete = 0;
            handler.sendMessage(Message.obtain(handler, 4006, network));
        }
    }

    /**
     * Returns a usable state or NetworkState.EMPTY_STATE, never null. When the system's choice
     * maps to a tracked state, that state decides alone: if it is not ready, EMPTY_STATE is
     * returned without trying other types. The type-priority fallback runs only when no tracked
     * state matches.
     */
    public synchronized NetworkState getActiveNetworkState(Network network) {
        NetworkState actual = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Network active = connectivityManager.getActiveNetwork();
            l.info("getActiveNetworkState active=" + active + ", query=" + network);
            // If the system reports no active network, the caller's network is looked up instead.
            Network activAv = active != null ? active : network;
            NetworkState actred = networkStates.get(activAv);
            if(actred != null){
                l.info("getActiveNetworkState by system: isAvailable=" + actred.isAvailable + ", isComplete=" + actred.complete);
                if(actred.isAvailable && actred.complete == 0x03) {
                    return actred;
                } else {//地址或路由未就绪，不作为可用网络
                    return NetworkState.EMPTY_STATE;
                }
            }
        } else {
            // Before API 24 the legacy NetworkInfo type is mapped to a transport type and looked
            // up in typeStates. An unmatched type leaves the initial ETHERNET.
            RtcNetworkType kind = RtcNetworkType.ETHERNET;
            NetworkInfo activ = connectivityManager.getActiveNetworkInfo();
            l.info("getActiveNetworkState1 active=" + activ + ", query=" + network);
            // With no active NetworkInfo, the lookup goes by the caller's network, as in the newer
            // branch.
            if(activ == null){
                actual = networkStates.get(network);
            }else {
                int type = activ.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_ETHERNET:
                        kind = RtcNetworkType.ETHERNET;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                        kind = RtcNetworkType.WIFI;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        kind = RtcNetworkType.MOBILE;
                        break;
                    default:
                        l.severe("unsupported NetworkInfo.type " + kind);
                        break;
                }
                actual = typeStates.get(kind);
            }
            if(actual != null){
                l.info("getActiveNetworkState1 by system: isAvailable=" + actual.isAvailable + ", isComplete=" + actual.complete);
                if(actual.isAvailable && actual.complete == 0x03) {
                    return actual;
                } else {
                    return NetworkState.EMPTY_STATE;
                }
            }
        }
        //按类型优先级依次回退
        NetworkState actualTmp = typeStates.get(RtcNetworkType.ETHERNET);
        // Fallback order is ETHERNET, WIFI, MOBILE, then UN_KNOWN. The first ready and available
        // state wins.
        if(actualTmp != null && actualTmp.isAvailable && actualTmp.complete == 0x03) {
            actual = actualTmp;
            l.warning("getActiveNetworkState by ethernet");
            return actual;
        }
        actualTmp = typeStates.get(RtcNetworkType.WIFI);
        if(actualTmp != null && actualTmp.isAvailable && actualTmp.complete == 0x03) {
            actual = actualTmp;
            l.warning("getActiveNetworkState by wifi");
            return actual;
        }
        actualTmp = typeStates.get(RtcNetworkType.MOBILE);
        if(actualTmp != null && actualTmp.isAvailable && actualTmp.complete == 0x03) {
            actual = actualTmp;
            l.warning("getActiveNetworkState by mobile");
            return actual;
        }
        actualTmp = typeStates.get(RtcNetworkType.UN_KNOWN);
        if(actualTmp != null && actualTmp.isAvailable && actualTmp.complete == 0x03) {
            actual = actualTmp;
            l.warning("getActiveNetworkState by unknown");
            return actual;
        }
        l.warning("getActiveNetworkState by default");
        return NetworkState.EMPTY_STATE;
    }

    /**
     * Only logged. The state is changed by onLost, not here.
     */
    @Override
    public synchronized void onLosing(@NonNull Network network, int maxMsToLive) {
        l.info("onLosing: network=" + network + ", maxMsToLive=" + maxMsToLive);
    }

    @Override
    public synchronized void onUnavailable() {
        l.info("onUnavailable");
    }
}
